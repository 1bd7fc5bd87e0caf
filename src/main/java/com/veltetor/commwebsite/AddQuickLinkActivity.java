/*
 * Screen for adding a quick link, either by typing a title and URL or by picking an entry from a
 * bookmark tab or a history tab. The picked entry arrives through one of the two addQuickLinks
 * overloads, which fill both fields. They also record on titleEdit's tags whether the entry came
 * as a CommWebsite ("1") or as a plain title and URL ("0"). submit validates the URL, stores the
 * link through QuickLinkManager, sends a local broadcast and closes the screen. A global layout
 * listener measures the soft keyboard's height so that the quick input bar can be placed just
 * above it while the URL field has focus.
 */
package com.veltetor.commwebsite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ActivityHelper;
import com.veltetor.base.util.AndroidVersion;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.base.widget.LockableViewPager;
import com.veltetor.base.widget.QuickLineBarLayout;
import com.veltetor.browser.bookmark.BookmarksPageLiteFragment;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.NavSiteConverter;
import com.veltetor.homepages.model.NavSite;
import com.veltetor.homepages.model.NavSitesEnvelop;
import com.veltetor.search.view.AbsUrlInputView;
import com.veltetor.search.view.UrlInputView;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.QuickInputListeners;
import com.veltetor.widget.CustomToast;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加快捷入口
 */

public class AddQuickLinkActivity extends BaseActivity implements QuickLinksBaseFrament.ParentActivityImpInf,AbsUrlInputView.PreImeKeyeventListener, View.OnFocusChangeListener{

    /**
     * Tab tags; the current tag is saved under the key "tab" in onSaveInstanceState and restored
     * in onCreate.
     */
    private static final String TAG_BOOKMARK = "BOOKMARK";
    private static final String TAG_RECOMMEND = "RECOMMEND";
    private static final String TAG_HISTORY = "HISTORY";
    private static final String TAG_HIS_FAV_ACTIVITY = "HisAndFavAndWebLitActivity";
    
    private LockableViewPager viewPager;
    private TabHost tabHost;
    private TabsAdapter tabsAdapter;
    private EditText titleEdit;
    private UrlInputView urlInput;
    private ImageButton backButton;
    private UnderlinePageIndicator indicator;
    private View rootView;
    private Button addButton;
    /**
     * Last values filled in by an addQuickLinks overload; submit compares the typed text with them
     * to tell whether a picked entry was left unchanged.
     */
    private String url, title;
    
    /**
     * Kept up to date by the two text watchers; the add button is enabled only when both are
     * false, i.e. both fields hold text.
     */
    boolean isTitleEmpty=true,isUrlEmpty=true;
    /**
     * Each tab gets an empty, zero-size view, because page content is shown by the ViewPager and
     * not by the TabHost.
     */
    private final class TabViewFactory implements TabHost.TabContentFactory {
        private final Context context;

        public TabViewFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
    /**
     * Links the TabHost and the pager: a tab's position is its order of addTab calls, and the same
     * index is the pager position of the fragment built from the stored class and args.
     */
    public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
        private final Context context;
        private final TabHost tabHost;
        private final LockableViewPager viewPager;
        private final ArrayList<FragmentInfo> fragmentInfos = new ArrayList<FragmentInfo>();
        
        final class FragmentInfo {
            private final Class<?> fragmentClass;
            private final Bundle args;
            /**
             * The tag is accepted but not kept; tabs are matched to pages by index only.
             */
            FragmentInfo(String tag, Class<?> fragmentClass, Bundle args) {
                this.fragmentClass = fragmentClass;
                this.args = args;
            }
        }
        public TabsAdapter(FragmentActivity activity, TabHost tabHost, LockableViewPager pager) {
            super(activity.getSupportFragmentManager());
            context = activity;
            this.tabHost = tabHost;
            this.viewPager = pager;
            // Registers itself with both widgets, so the TabHost must already have had setup()
            // called.
            this.tabHost.setOnTabChangedListener(this);
            this.viewPager.setAdapter(this);
        }
        /**
         * A null spec is ignored; otherwise the info list and the TabHost are appended together,
         * which keeps tab index and pager position equal.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            if (tabSpec == null) {
                return;
            }
            tabSpec.setContent(new TabViewFactory(context));
            String tag = tabSpec.getTag();
            FragmentInfo info = new FragmentInfo(tag, clss, args);
            fragmentInfos.add(info);
            tabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return fragmentInfos.size();
        }
        @Override
        public Fragment getItem(int position) {
            FragmentInfo info = fragmentInfos.get(position);
            // Builds the page by reflection from the class name, so each fragment class needs a
            // public no-argument constructor.
            return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
        }
        @Override
        public void onTabChanged(String tabId) {
            // tabId is ignored; this relies on the tab index matching the pager position.
            int position = tabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
        }
    }


    @Override
    public void addQuickLinks(CommWebsite commSite) {
        if(commSite==null)
            return;
        this.title=commSite.getTitle();
        this.url=commSite.getUrl();
        titleEdit.setText(title);
        urlInput.setText(url);
        titleEdit.setTag(commSite);
        titleEdit.setTag(R.id.add_commendsite, "1");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityHelper.handleOrientationChange(this);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quicklinks_layout);
        updateImmersionBar();
        rootView = findViewById(R.id.quicklinks_root);
        
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Needed before tabs are added to a TabHost found by id.
        tabHost.setup();

        tabHost.getTabWidget().setDividerDrawable(getResources().getDrawable(R.color.B010_4c));

        backButton = (ImageButton) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleEdit = (EditText) findViewById(R.id.text_edit);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnFocusChangeListener(this);
        urlInput = (UrlInputView) findViewById(R.id.url_edittext);
        urlInput.addTextChangedListener(urlWatcher);
        urlInput.setOnFocusChangeListener(this);
        // The quick input bar feeds the URL field; it is hidden further down until the layout
        // listener detects the keyboard.
        enterUrlBottom = (QuickLineBarLayout) findViewById(R.id.enter_url_bottom);
        enterUrlBottom.bindUrlInput(urlInput, QuickInputListeners.createQuickInputListener());
        addButton = (Button) findViewById(R.id.addurlbutton);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });


        viewPager = (LockableViewPager) findViewById(R.id.pager);
        tabsAdapter = new TabsAdapter(this, tabHost, viewPager);

        // Bookmarks become position 0 and history position 1.
        tabsAdapter.addTab(tabHost.newTabSpec(TAG_BOOKMARK).setIndicator(createTabIndicator("收藏")),
                BookmarksPageLiteFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec(TAG_HISTORY).setIndicator(createTabIndicator("历史")),
                BrowserHistoryPageLite.class, null);

        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator_history);
        indicator.setViewPager(viewPager);
        indicator.setFades(false);
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        setInputType();

        enterUrlBottom.setVisibility(View.GONE);
        // From here on every layout pass re-measures the keyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        createMask();
        View topLayout = findViewById(R.id.topcontainer);
        if (topLayout != null) {
            topLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.text_edit:
                if (hasFocus) {
                    showFastInputView(false);
                }
                break;
            case R.id.url_edittext:
                if (hasFocus) {
                    showFastInputView(true);
                }
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onPreImeKeyEvent(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Before Jelly Bean only the older method name exists.
                if (AndroidVersion.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
                enterUrlBottom.setVisibility(View.GONE);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }
    
    /**
     * Last measured keyboard height in pixels, used as the bar's bottom margin; at 0
     * showFastInputView(true) does nothing.
     */
    private int bottomOffset = 0;
    // 根据可见区域与根布局高度差判断软键盘是否弹出，并记录快捷输入栏的底部偏移
    ViewTreeObserver.OnGlobalLayoutListener layoutListener =  new ViewTreeObserver.OnGlobalLayoutListener() {
        Rect visibleFrame = new Rect();
        int totalHeight, visibleHeight;
        @Override
        public void onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            totalHeight = rootView.getHeight();
            // Example: root at y=0 with height 1920 and a frame of top 72, bottom 1920 gives total
            // 1848 and visible 1848, so no keyboard; a frame bottom of 1100 gives visible 1028 and
            // an offset of 820.
            visibleHeight = visibleFrame.bottom-visibleFrame.top;
            if(totalHeight!=0){
                    int[] loc = new int[2];
                    rootView.getLocationOnScreen(loc);
                    // When the root starts at or above the screen top, the status bar area (frame
                    // top) is removed from the total so that only a keyboard makes visible
                    // smaller.
                    totalHeight -= (loc[1] > 0 ? 0 : visibleFrame.top);
                // With no focused view there is no field to decide for.
                if(AddQuickLinkActivity.this.getCurrentFocus()==null){
                    return;
                }
                switch (AddQuickLinkActivity.this.getCurrentFocus().getId()) {
                    case R.id.url_edittext:
                        if (visibleHeight < totalHeight){
                                // The offset is recorded only while the bar is hidden, so a shown
                                // bar keeps the margin it was placed with.
                                if(!enterUrlBottom.isShown()){
                                    bottomOffset=totalHeight-visibleHeight;
                                    showFastInputView(true);
                                }
                        } else if (enterUrlBottom.isShown()) {
                            showFastInputView(false);
                        }
                        break;
                    case R.id.text_edit:
                        // For the title field the bar is only ever hidden here. The offset is
                        // still updated so that a later switch of focus to the URL field can show
                        // the bar at the right height.
                        if (visibleHeight >= totalHeight) {
                            if (enterUrlBottom.isShown()) {
                                showFastInputView(false);
                            }
                        }else{
                            bottomOffset=totalHeight-(visibleHeight);
                        }
                        break;
                    default:
                        break;
                }
            }
            }
    };

    TextWatcher titleWatcher = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
                
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            isTitleEmpty=TextUtils.isEmpty(s);
            addButton.setEnabled(!(isTitleEmpty||isUrlEmpty));
        }};
    TextWatcher urlWatcher = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
                
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            
            isUrlEmpty=TextUtils.isEmpty(s);
            addButton.setEnabled(!(isTitleEmpty||isUrlEmpty));
            // enterUrlBottom is assigned after this watcher is attached in onCreate, hence the
            // null check; text is forwarded only while the bar is visible.
            if(enterUrlBottom != null && enterUrlBottom.isShown()){
                enterUrlBottom.onUrlTextChanged(s);
            }
        }};
        
    @Override
    protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                    outState.putString("tab", tabHost.getCurrentTabTag());
            }
    }

    protected void setInputType() {
        // URI variation so the keyboard offers a URL layout.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }
    
    
    
    @SuppressLint("NewApi")
	public void showFastInputView(boolean show) {
            if (show&&bottomOffset>0) {
        		if(!enterUrlBottom.isShown()){
        			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) enterUrlBottom.getLayoutParams();
        			layoutParams.setMargins(0, 0, 0, bottomOffset);
        			enterUrlBottom.setLayoutParams(layoutParams);
        			enterUrlBottom.setVisibility(View.VISIBLE);
        		}
            } else {
                if(enterUrlBottom.isShown())
                    enterUrlBottom.setVisibility(View.GONE);
            }
    }

	protected QuickLineBarLayout enterUrlBottom;

    private void submit(){
        String title=titleEdit.getText().toString();
        String url=urlInput.getText().toString();
        if(!(URLUtil.isHttpUrl(url)||URLUtil.isHttpsUrl(url))){
            url="http://"+url;
        }
        if (URLUtil.isValidUrl(url)) {
            // The page's own add-grid URL cannot be added as a link.
            if(TextUtils.equals(url,BrowserApi.addGridUrl)){
                Toast.makeText(this, R.string.add_favurl_forbid,Toast.LENGTH_LONG).show();
                return ;
            }else{
                NavSitesEnvelop bean = NavSiteConverter.getNavSitesEnvelop();
                if(bean != null){
                    List<NavSite> sites = bean.data;
                    // With 84 or more sites stored the add is refused; at 83 it goes ahead and
                    // makes the 84th.
                    if(sites != null && sites.size() > 83) {
                            //总数上限为84个
                        CustomToast.makeText((CharSequence)ResourceUtils.getString(CompatBrowser.getApplication(), R.string.light_apps_quick_links_failure_full), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                boolean isAdd = false;
                // Title and URL equal those filled by addQuickLinks, so the picked entry is used
                // as it is, following the tag written by that overload.
                if(TextUtils.equals(title, this.title) && TextUtils.equals(url, this.url)){
                    String addCommendSite = titleEdit.getTag(R.id.add_commendsite).toString();
                    if(TextUtils.equals(addCommendSite, "0")){//如果位手动添加的
                        String favicon = QuickLinkManager.getFavicon(url);
                        isAdd = QuickLinkManager.addQuickLink(CompatBrowser.getApplication(), title, url, favicon, 0);
                    }else if(TextUtils.equals(addCommendSite, "1") && titleEdit.getTag() != null){//添加推荐的
                        CommWebsite site = (CommWebsite) titleEdit.getTag();
                        if(site != null)
                            isAdd = QuickLinkManager.addCommWebsite(CompatBrowser.getApplication(), site, 0);
                    }
                }else{//手动添加的网址
                    String favicon = QuickLinkManager.getFavicon(url);
                    isAdd = QuickLinkManager.addQuickLink(CompatBrowser.getApplication(), title, url, favicon, 0);
                }
                
                // On success: toast, statistics event, local broadcast with extra action=add, then
                // the screen closes. Any false result, including a recommended site with no tag,
                // shows the already-added message.
                if(isAdd){
                    CustomToast.makeText((CharSequence)ResourceUtils.getString(CompatBrowser.getApplication(), R.string.light_apps_quick_links_added_succ), Toast.LENGTH_SHORT).show();
                    StatisticsReporter2.onEvent(new String[]{"addFromCustom"});
                    Intent intent=new Intent();
                    intent.putExtra("action", "add");
                    intent.setAction("com.veltetor.ACTION_ADD_A_QUICK_LINK");
                    LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
                    finish();
                }else{
            		CustomToast.makeText((CharSequence)getString(R.string.light_apps_quick_links_added_failure_already_added), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            CustomToast.makeTextFromRes(R.string.add_favurl_errortoast, Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void addQuickLinks(String title, String url) {
        this.title=title;
        this.url=url;
        titleEdit.setText(title);
        urlInput.setText(url);
        titleEdit.setTag(R.id.add_commendsite, "0");
    }


    private View createTabIndicator(String title) {
        // Inflates the tab indicator layout and sets its label text.
        View view = View.inflate(this, R.layout.top_tab_indicator, null);
        TextView btn = (TextView) view.findViewById(android.R.id.title);
        btn.setText(title);
        return view;
    }
}
