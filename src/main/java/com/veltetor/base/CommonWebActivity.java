/*
 * Hosts a bridged web page in a single fragment. start packs a JumpBean into an intent and
 * launches this activity from the application context, and onCreate unpacks it. onCreate builds
 * the page URL, adding fixed channel parameters for types 3001 to 3003 and the signed-in user's
 * profile unless extraData turns that off. It then derives the title-bar style and binds a
 * BaseBridgeWebViewFragment. A noAnim marker in extraData chooses between no transition and a
 * slide, both on entry and in finish.
 */
package com.veltetor.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.BrowserActivity;
import com.veltetor.R;
import com.veltetor.account.session.AccountManager;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.jsbridge.BaseBridgeWebViewFragment;
import com.veltetor.jsbridge.H5UrlConfig;
import com.veltetor.jsbridge.bean.TitleBarStyleBean;
import com.veltetor.jump.JumpBean;
import com.veltetor.webframe.UrlUtils;

import java.util.HashMap;

/**
 * 通用web容器
 */
public class CommonWebActivity extends BaseActivity {

    public static final  String   PARAM_PAGE_JUMP_BEAN   = "param_page_jump_bean";
    public static final  String   PARAM_PAGE_NO_ENTER_ANIM = "param_page_no_enter_anim";
    /**
     * When this extra is true, finish opens BrowserActivity before closing the page. start never
     * sets it.
     */
    public static final  String   PARAM_PAGE_LUANCH_TARGET = "param_page_launch_target";
    private BaseBridgeWebViewFragment webFragment;
    private ViewGroup rootLayout;

    public static void start(JumpBean bean) {
        if (null == bean) {
            return;
        }
        // For type 3001, bean.url is always replaced with H5UrlConfig.getNovelUrl. The bean is
        // changed before it is parcelled, so the caller's object changes too.
        if(bean.type == 3001){
            bean.url = H5UrlConfig.getNovelUrl();
        }
        Intent newIntent = new Intent();
        newIntent.setClass(CompatBrowser.getApplication(), CommonWebActivity.class);
        newIntent.putExtra(PARAM_PAGE_JUMP_BEAN, bean);
        String extraData = bean.extraData;
        // This is a plain substring test on the raw JSON, so only the exact text "noAnim":1
        // matches. Text such as "noAnim": 1 with a space, or "noAnim":true, keeps the slide
        // animation.
        if(extraData != null && extraData.contains("\"noAnim\":1")){
            newIntent.putExtra(PARAM_PAGE_NO_ENTER_ANIM, true);
        }
        // The launch goes through the application context, not an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CompatBrowser.getApplication().startActivity(newIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        if(getIntent() != null && getIntent().getBooleanExtra(PARAM_PAGE_NO_ENTER_ANIM,false)){
            overridePendingTransition(0,0);
        }else{
            overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right);
        }

        JumpBean jumpBean = null;
        if(getIntent() != null){
            jumpBean = getIntent().getParcelableExtra(PARAM_PAGE_JUMP_BEAN);
        }
        // Without a JumpBean there is nothing to load, so the page closes at once.
        if (null == jumpBean) {
            finish();
            return;
        }

        String pageUrl = jumpBean.url;
        String pageEventId = "";
        int type = jumpBean.type;
        // Only these three types get the fixed query parameters and a page event id; every other
        // type passes an empty id to the fragment.
        if (type == 3001 || type == 3002 || type == 3003) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("channelName", "examplebrowser");
            paramMap.put("promoterId", "YOUR_PROMOTER_ID");
            paramMap.put("browserTaskId", String.valueOf(14));
            pageUrl = UrlUtils.appendParams(pageUrl, paramMap);
            pageEventId = "novel_module_show_time";
        }

        TitleBarStyleBean titleBarStyleBean = null;
        // 拼接个人用户信息到url
        try {
            JSONObject parse = null;
            // Malformed extraData is printed and leaves parse null. The title bar then keeps
            // TitleBarStyleBean's defaults, and user info is still appended.
            if(!TextUtils.isEmpty(jumpBean.extraData)) {
                try {
                    parse = JSON.parseObject(jumpBean.extraData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            titleBarStyleBean = new TitleBarStyleBean();
            // Type 3002 ignores extraData and forces a title bar with back and close style 1.
            // Other types read the three keys from extraData, where a missing key gives false or
            // 0.
            if (jumpBean.type == 3002) {
                titleBarStyleBean.hasTitleBar = true;
                titleBarStyleBean.backStyle = 1;
                titleBarStyleBean.closeStyle = 1;
            } else if (parse != null) {
                titleBarStyleBean.hasTitleBar = parse.getBooleanValue("hasTitleBar");
                titleBarStyleBean.backStyle = parse.getIntValue("backStyle");
                titleBarStyleBean.closeStyle = parse.getIntValue("closeStyle");
            }
            titleBarStyleBean.title = jumpBean.title;
            boolean removeUserInfo = false;
            // User info is appended by default. Only removeUserInfo set to true in extraData
            // suppresses it, and nothing is appended without stored credentials.
            if (parse != null && parse.containsKey("removeUserInfo")) {
                removeUserInfo = parse.getBooleanValue("removeUserInfo");
            }

            if (!removeUserInfo && AccountManager.getInstance().hasCredentials()) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("t_userid", AccountManager.getInstance().getUid());
                paramMap.put("t_headpic", AccountManager.getInstance().getAvatar());
                paramMap.put("t_nickname", AccountManager.getInstance().getNickname());
                paramMap.put("t_sex", AccountManager.getInstance().getGender());
                pageUrl = UrlUtils.appendParams(pageUrl, paramMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binding has to follow setContentView, because R.id.contain_web is in that layout. The
        // mask and background then match the night flag read in BaseActivity.onCreate.
        webFragment = BaseBridgeWebViewFragment.newInstanceWithTitleBar(pageUrl, titleBarStyleBean, 1);
        webFragment.setPageEventId(pageEventId);
        webFragment.setJumpBean(jumpBean);
        bindFragment(R.id.contain_web, webFragment);
        createMask();
        rootLayout = (ViewGroup) findViewById(R.id.root_layout_web);
        setNightBackground(mIsModeNight);
    }

    @Override
    public void finish() {
        if(getIntent() != null && getIntent().getBooleanExtra(PARAM_PAGE_LUANCH_TARGET,false)){
            startActivity(new Intent(this, BrowserActivity.class));
        }

        super.finish();
        // Repeats the entry choice, so a noAnim page also closes with no transition and any other
        // page uses the slide pair.
        if(getIntent() != null && getIntent().getBooleanExtra(PARAM_PAGE_NO_ENTER_ANIM,false)){
            overridePendingTransition(0,0);
        }else{
            overridePendingTransition(R.anim.slide_in_right, R.anim.hot_slide_out_right);
        }
    }

    /**
     * Needs rootLayout, which onCreate found. It uses B031 for night and B030 for day.
     */
    private void setNightBackground(boolean night) {
        rootLayout.setBackgroundResource(night?R.color.B031:R.color.B030);
    }
}
