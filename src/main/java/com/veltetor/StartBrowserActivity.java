/*
 * Acts as the launch entry point that dispatches the incoming intent once the user has agreed to
 * the privacy terms. onCreate only creates a StartPageController and asks it to check privacy.
 * onAgreed and onCancel, the IBrowserStartView callbacks, decide what happens next. onAgreed sends
 * the launching intent to the deep-link handler, the push handler, the local video player, or
 * BrowserActivity, in that order. For BrowserActivity it may first rewrite the intent's data from
 * a query parameter. Both callbacks finish this activity.
 */
package com.veltetor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veltetor.base.CommonWebActivity;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.deeplink.DeepLinkHelper;
import com.veltetor.jump.JumpBean;
import com.veltetor.push.Push2345Helper;
import com.veltetor.startpage.IBrowserStartView;
import com.veltetor.startpage.StartPageController;
import com.veltetor.utils.BrowserApi;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.LoadJsUtil;
import com.veltetor.videosupport.VideoPlayerForBrowserActivity;

public class StartBrowserActivity extends FragmentActivity implements IBrowserStartView {

    /**
     * Created in onCreate with this activity as its view, so onCreate must run before the
     * controller is used.
     */
    private StartPageController startPresenter;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPresenter = new StartPageController(this);
        // No routing happens here; it waits for onAgreed or onCancel.
        startPresenter.checkPrivacy();
    }

    /**
     * 解析targetUrl
     */
    private void resolveTargetUrl(Intent intent){
        // Only an ACTION_VIEW intent whose URI has a non-empty targeurladdress query parameter is
        // changed; every other case returns and leaves the intent as it was.
        if(intent == null){
            return;
        }
        String action = intent.getAction();
        if(!Intent.ACTION_VIEW.equals(action)){
            return;
        }
        Uri uri = intent.getData();
        if(uri == null){
            return;
        }
        String targeurladdress = null;
        // getQueryParameter throws on a non-hierarchical URI such as a mailto: link; the catch
        // leaves the value null, so the method returns at the emptiness check.
        try {
            targeurladdress = uri.getQueryParameter("targeurladdress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(targeurladdress)){
            return;
        }
        // Reported once the parameter is known to be non-empty, before any nested unwrapping.
        StatisticsReporter2.reportEvent(new String[]{"transfer_success"});
        String[] result;
        //前缀含有browser2345时取第二段作为目标地址
        result = targeurladdress.split("targeurladdress=");
        if(result.length == 2 && result[0].contains("browser2345")){
            targeurladdress = result[1];
        }
        // Sets both the data URI and the urlAddress extra, so either one carries the target to the
        // started activity.
        intent.setData(Uri.parse(targeurladdress));
        intent.putExtra("urlAddress", targeurladdress);
    }

    @Override
    public void onAgreed() {
        Intent intent = getIntent();
        // Checked in order: a deep link wins over a push, and a push wins over the local video
        // action.
        if(DeepLinkHelper.isDeepLinkIntent(intent)){
            DeepLinkHelper.handleDeepLink(this, intent);
        }else if (Push2345Helper.isNewsPush(intent)) {
            Push2345Helper.handlePushIntent(this, intent);
        }else if(intent != null && "local_video_player".equals(intent.getAction())){
            // Reuses the launch intent with its action, data and extras, and changes only the
            // target class.
            intent.setClass(this, VideoPlayerForBrowserActivity.class);
            startActivity(intent);
        }else{
            if(intent == null){
                intent = new Intent(StartBrowserActivity.this, BrowserActivity.class);
            }else{
                intent.setClass(this, BrowserActivity.class);
            }

            // Runs after setClass, so the rewritten URL lands on the intent that is actually
            // started.
            resolveTargetUrl(intent);
            // Always false here, but the method is public and not final, so a subclass can
            // override it.
            boolean showWelcome = isShowWelcome();
            intent.putExtra("key_show_welcome_page_v10_1", showWelcome);
            if (BrowserFlavor.isKsBrowser()) {
                LoadJsUtil.fetchJsConfig();
                // The flag is set before the novel page starts, so that page opens only on the
                // first run in this flavor. On that run the BrowserActivity intent is not started
                // at all.
                if (!PreferenceUtils.getBoolean(CompatBrowser.getApplication(), "hasOpenNovelH5", false)) {
                    PreferenceUtils.putBoolean(CompatBrowser.getApplication(), "hasOpenNovelH5", true);
                    JumpBean jb = new JumpBean();
                    String channelId = AppInfoUtils.getChannelId(CompatBrowser.getApplication());
                    jb.url = BrowserApi.novelTransitUrl + channelId;
                    jb.extraData = "{\"hasTitleBar\":true,\"backStyle\":0,\"closeStyle\":1}";
                    Intent intent2 = new Intent();
                    intent2.setClass(this, CommonWebActivity.class);
                    intent2.putExtra("param_page_jump_bean", jb);
                    intent2.putExtra("param_page_no_enter_anim", true);
                    intent2.putExtra("param_page_launch_target", true);
                    // Needed because the launching activity finishes right after this call.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } else {
                    startActivity(intent);
                }
            } else {
                startActivity(intent);
            }
        }
        // Runs after every branch, so this activity fades out and leaves the back stack whichever
        // target was started.
        StartBrowserActivity.this.overridePendingTransition(0,R.anim.fake_alpha_out);
        finish();
    }

    @Override
    public void onCancel() {
        // Cancelling starts nothing and only closes the launcher.
        finish();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    public boolean isShowWelcome() {
        return false;
    }
}
