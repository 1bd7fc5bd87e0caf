package com.veltetor.base;

import android.support.v4.app.Fragment;

import com.veltetor.base.util.ActivityUtils;

/**
 * The app's fragment base: keeps the night mode it was given and takes the back key from
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean nightMode;
    private String mTabIndex;

    public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode != null && nightMode;
    }

    /** The back key, passed on by BaseActivity while this fragment is its current one. */
    protected void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Added, not being removed, and its activity alive. */
    public boolean isFragmentActive() {
        return ActivityUtils.isAlive(this);
    }

    /** The page index that setTabIndex gave, else the fragment's tag; pagers read it as the page index. */
    public String getBaseTag() {
        return mTabIndex != null ? mTabIndex : getTag();
    }

    public void setTabIndex(String tabIndex) {
        mTabIndex = tabIndex;
    }
}
