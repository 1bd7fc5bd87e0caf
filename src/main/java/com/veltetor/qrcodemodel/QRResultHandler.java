/*
 * Turns a scan plugin result code and its text into an action. Codes 4, 6, 7 and 8 return early: 4
 * shows an error toast, and 6, 7 and 8 only send statistics. Codes 2, 3 and 5 act on the text.
 * Those codes and any code not listed then reach the end, which finishes the activity with no
 * transition. URLs are opened through openInBrowser, which looks up the homepage control service
 * in ServiceManager.
 */
package com.veltetor.qrcodemodel;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltetor.IHomeControlService;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.statistics.PropEvent;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.search.searchengine.SearchEngineManager;
import com.veltetor.services.ServiceManager;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.webframe.UrlUtils;
import com.veltetor.widget.CustomToast;

public class QRResultHandler {
    private Activity mActivity;

    public QRResultHandler(Activity activity) {
        mActivity = activity;
    }

    public void handleResult(String result, int cmd) {
        // If the handler was built with a null activity, no code does anything.
        if (null == mActivity) return;
        // Returning here skips the finish at the end, so the scan page stays open behind the
        // toast.
        if (cmd == 4) {
            CustomToast.makeText(mActivity.getString(R.string.qr_msg_error_pic),
                    Toast.LENGTH_LONG).show();
            return;
        } else if (cmd == 6) {
            // 从相册选取图片进行扫描
            StatisticsReporter2.onEvent(new String[]{"toptitlebar_qrcode_pic"});
            StatisticsReporter.reportPropEvent(PropEvent.ofEventId("click").type("scan").position("album"));
            return;
        } else if (cmd == 7) {
            // 展示扫码文本结果页
            StatisticsReporter2.onEvent(new String[]{"toptitlebar_qrcode_textPage"});
            StatisticsReporter.reportPropEvent(PropEvent.ofEventId("show").type("scan").pageName("text"));
            return;
        } else if (cmd == 8) {
            // 点击扫码页的手电筒
            StatisticsReporter.reportPropEvent(PropEvent.ofEventId("click").type("scan").position("light"));
            return;
        } else if (cmd == 2) {
            if (!TextUtils.isEmpty(result)) {
                // Text starting with "http" is opened as it is. Any other text, for example
                // "hello", is first made into a search URL with the current search engine's url,
                // and that case also sends a search statistic.
                if (result.startsWith("http")) {
                    String url = result;
                    openInBrowser(url);
                } else {
                    String searchUrl = UrlUtils.getSearchUrl(CompatBrowser.getApplication(), result, true,
                            SearchEngineManager.getCurrentSearchEngine(mActivity).url);
                    openInBrowser(searchUrl);
                    StatisticsReporter2.onEvent(new String[]{"toptitlebar_qrcode_textPage_search"});
                    StatisticsReporter.reportPropEvent(PropEvent.ofEventId("click").type("scan").pageName("text").position("search"));
                }
            }

        } else if (cmd == 3) {
            // Empty text skips the copy and the toast, but the method still finishes the activity.
            if (!TextUtils.isEmpty(result)) {
                ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), result);
                StatisticsReporter2.onEvent(new String[]{"toptitlebar_qrcode_textPage_copy"});
                CustomToast.makeText(mActivity.getString(R.string.text_copy_success), Toast.LENGTH_LONG).show();
                StatisticsReporter.reportPropEvent(PropEvent.ofEventId("click").type("scan").pageName("text").position("copy"));
            }
        } else if (cmd == 5) {
            if (!TextUtils.isEmpty(result)) {
                // Code 5 always searches with the engine whose code is "Sogou", whatever engine
                // the user has chosen.
                String searchSogouUrl = UrlUtils.getSearchUrl(CompatBrowser.getApplication(), result, true,
                        SearchEngineManager.findEngineByCode(mActivity, "Sogou").url);
                openInBrowser(searchSogouUrl);
            }

        }
        if (cmd == 7) {
            return;
        }
        // Reached for codes 2, 3 and 5 and for unlisted codes, even when the text was empty and
        // nothing was opened.
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    private void openInBrowser(String url) {
        IHomeControlService refService = ServiceManager.getInstance()
                .getService("BrowserActivity_Homepage",
                        IHomeControlService.class);
        // If the service is not registered, the URL is dropped without notice and the caller still
        // finishes the activity.
        if (refService != null) {
            refService.showWeb(url, 0);
        }
    }
}
