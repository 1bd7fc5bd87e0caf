package com.veltetor.commwebsite;

import com.veltetor.base.BaseFragment;

/**
 * A tab of the add-site page (bookmarks, history): a picked entry goes to the page's inputs.
 */
public abstract class QuickLinksBaseFrament extends BaseFragment {

    /**
     * The add-site page, which takes the picked site.
     */
    public interface ParentActivityImpInf {
        void addQuickLinks(CommWebsite commSite);

        void addQuickLinks(String title, String url);
    }

    protected void pick(String title, String url) {
        if (getActivity() instanceof ParentActivityImpInf) {
            ((ParentActivityImpInf) getActivity()).addQuickLinks(title, url);
        }
    }
}
