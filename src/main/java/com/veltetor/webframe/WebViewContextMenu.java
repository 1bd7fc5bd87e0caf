/*
 * Builds the long-press menus for web page content. showLongClickMenu and createContextMenu read
 * the WebView's hit test result, anchor a WebViewLongClickControl at the recorded touch point and
 * choose a menu layout by hit type. Its buttons can view, save or share an image, copy a link,
 * open it in a new or background tab, or mark an element as an ad. For image links the link target
 * is not in the hit result, so requestFocusNodeHref is asked for it. Its reply Message comes back
 * through the MessageHandler to handlerMessage, which uses the webViewController stored by
 * showLongClickMenu.
 */
package com.veltetor.webframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.Button;
import android.widget.Toast;

import com.veltetor.PhotoViewPagerActivity;
import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.HandlerUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.database.BrowserDatabase;
import com.veltetor.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.js.adblock.AdBlockApiForJs;
import com.veltetor.js.adblock.AdBlockManager;
import com.veltetor.js.adblock.AdBlockManager2;
import com.veltetor.services.ServiceManager;
import com.veltetor.share.ShareImageTask;
import com.veltetor.utils.ClipboardHelper;
import com.veltetor.view.TitleBar;
import com.veltetor.webframe.base.IWebViewController;
import com.veltetor.webview_checkmode.BrowserWebView;
import com.veltetor.widget.CustomToast;

import java.util.ArrayList;

/**
 * 页面内容的长按菜单
 */
public class WebViewContextMenu implements HandlerUtils.OnReceiveMessageListener{

    /**
     * The what code for the href reply; arg1 carries the id of the button that chose the action.
     */
    private static final int MSG_OPEN_URL = 101;
    
    /**
     * Delivers the Messages filled by requestFocusNodeHref to handlerMessage through the
     * OnReceiveMessageListener interface.
     */
    private HandlerUtils.MessageHandler handler = new HandlerUtils.MessageHandler(this);
    
    /**
     * Set only by showLongClickMenu. handlerMessage drops every reply until it is set.
     */
    private IWebViewController webViewController;
    
    @Override
    public void handlerMessage(Message msg) {
        if (webViewController == null) {
            return;
        }
        if (msg == null || msg.getData() == null) {
            return;
        }
        if (msg.what == MSG_OPEN_URL) {
            // requestFocusNodeHref fills "url" with the link href and "src" with the image source,
            // so the href is preferred and the image source is used when there is no href.
            String url = (String) msg.getData().get("url");
            String src = (String) msg.getData().get("src");
            if (TextUtils.isEmpty(url)) {
                url = src;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            WebView webView = null;
            // obj is the WebView given to obtainMessage; background loading needs it.
            if (msg.obj instanceof WebView) {
                webView = (WebView) msg.obj;
            }
            switch (msg.arg1) {
                case R.id.button_openwin:
                    webViewController.openTab(url, true, false, 0);
                    break;
                case R.id.button_openbackground:
                    webViewController.loadUrlInBackground(webView, url);
                    break;
                default:
                    break;
            }
        }
    }

    public void showLongClickMenu(final Activity activity,IWebViewController webViewController, View view) {
        // A TitleBar long press never gets a page menu, even though the next check would reject
        // any non-WebView as well.
        if (view instanceof TitleBar) {
            return;
        }
        if (!(view instanceof WebView)) {
            return;
        }
        final WebView webView = (WebView) view;
        final HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return;
        }
        final int type = result.getType();
        if (LogUtil.isDebug()) {
            LogUtil.d("log2345","long click type :"+type);
        }
        // Unknown targets and text fields get no custom menu.
        if (type == HitTestResult.UNKNOWN_TYPE) {
            return;
        }
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return;
        }

        // Stored so that the asynchronous href reply can reach the controller later.
        this.webViewController = webViewController;

        final WebViewLongClickControl longClickControl = new WebViewLongClickControl(activity);
        // The cast assumes every WebView passed in is a BrowserWebView, which records the touch
        // coordinates.
        BrowserWebView webviewv = (BrowserWebView) webView;
        longClickControl.setClickPoint((int) webviewv.getClickX(), (int) webviewv.getClickY());
        // The title bar height is set only when the address bar service is registered.
        AddressController.IAddressBarService addressBarService = ServiceManager.getInstance().getService("BrowserActivity_Addressbarservice", AddressController.IAddressBarService.class);
        if (addressBarService != null) {
            longClickControl.setTitleBarHeight(addressBarService.getTitleBarHeight());
        }
        longClickControl.setWebView(webView);
        // For image types the extra is the image source, and for a plain link it is the href.
        final String url = result.getExtra();

        switch (type) {
            case HitTestResult.IMAGE_TYPE:
                showImageMenu(activity, longClickControl, url, webView, false);
                break;
            case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // A local copy of the image source captured for the view button.
                final String imageUrl = "" + url;

                // menu type 3: image link
                View dialog = longClickControl.showMenu(3);
                if (dialog != null) {
                    (dialog.findViewById(R.id.button_viewimage)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            longClickControl.dismiss();
                            viewImage(activity, imageUrl, false);
                        }
                    });
                    (dialog.findViewById(R.id.button_saveimage)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Saving happens only for http or https URLs; for any other URL the
                            // menu stays open.
                            if (url != null && URLUtil.isNetworkUrl(url)) {
                                downloadImage(activity,url);
                                longClickControl.dismiss();
                            }
                        }
                    });
                    (dialog.findViewById(R.id.button_openwin)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (handler != null) {
                                // The href of an image link is fetched asynchronously;
                                // handlerMessage then opens it in a new tab.
                                Message message = handler.obtainMessage(MSG_OPEN_URL, R.id.button_openwin, 0, webView);
                                webView.requestFocusNodeHref(message);
                            }
                            longClickControl.dismiss();
                        }
                    });
                    (dialog.findViewById(R.id.button_openbackground)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (handler != null) {
                                Message message = handler.obtainMessage(MSG_OPEN_URL, R.id.button_openbackground, 0, webView);
                                webView.requestFocusNodeHref(message);
                            }
                            longClickControl.dismiss();
                        }
                    });
                    Button adBlockButton = (Button) (dialog.findViewById(R.id.button_ad_mark));
                    setupAdBlockButton(activity, adBlockButton, dialog, webView, url, longClickControl);
                }

                break;
            case HitTestResult.SRC_ANCHOR_TYPE:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // A link that UrlUtils rejects gets no menu.
                if(UrlUtils.isValidUrl(url)){
                    // menu type 0: text link
                    View dialog2 = longClickControl.showMenu(0);
                    if (dialog2 != null) {
                        (dialog2.findViewById(R.id.button_openwin)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                webViewController.openTab(url, true, false, 0);
                                longClickControl.dismiss();
                            }
                        });
                        (dialog2.findViewById(R.id.button_openbackground)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                webViewController.loadUrlInBackground(webView, url);//为【在后台打开】 设置一个不激活此tab的loadUrl
                                longClickControl.dismiss();
                            }
                        });
                        (dialog2.findViewById(R.id.button_copylink)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                copyToClipboard(activity,url);
                                longClickControl.dismiss();
                            }
                        });
                        Button adBlockButton = (Button) (dialog2.findViewById(R.id.button_ad_mark));
                        setupAdBlockButton(activity, adBlockButton, dialog2, webView, url, longClickControl);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both image hit types get the image menu with isNews set to true, while links get no menu on
     * this path. Unlike showLongClickMenu, this method does not set webViewController.
     */
    public void createContextMenu(Activity activity, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (activity == null) {
            return;
        }
        if (!(view instanceof WebView)) {
            return;
        }
        final WebView webView = (WebView) view;
        final WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return;
        }
        final int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return;
        }
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return;
        }

        final WebViewLongClickControl longClickControl = new WebViewLongClickControl(activity);
        BrowserWebView webview = (BrowserWebView) webView;
        longClickControl.setClickPoint((int) webview.getClickX(), (int) webview.getClickY());
        longClickControl.setWebView(webView);
        String url = result.getExtra();

        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                showImageMenu(activity, longClickControl, url, webView, true);
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                showImageMenu(activity, longClickControl, url, webView, true);
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                break;
            default:
                break;
        }
    }

    /**
     * Shows menu layout 1. isNews selects the statistics label and is passed on to the image
     * viewer.
     */
    private void showImageMenu(Activity activity, final WebViewLongClickControl longClickControl, final String url, final WebView webView, final boolean isNews) {
        if (longClickControl == null || url == null)
            return;

        // menu type 1: image
        View dialog = longClickControl.showMenu(1);
        (dialog.findViewById(R.id.button_viewimage)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                longClickControl.dismiss();
                viewImage(activity, url, isNews);

                if (isNews) {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_view", "news_page"});
                } else {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_view", "web_page"});
                }
            }
        });
        (dialog.findViewById(R.id.button_saveimage)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                longClickControl.dismiss();
                // The menu is dismissed either way, but only http or https images are downloaded.
                if (URLUtil.isNetworkUrl(url)) {
                    downloadImage(activity,url);
                }

                if (isNews) {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_save", "news_page"});
                } else {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_save", "web_page"});
                }
            }
        });
        (dialog.findViewById(R.id.button_shareimage)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ShareImageTask(activity,url);
                longClickControl.dismiss();
                if (isNews) {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_share", "news_page"});
                } else {
                    StatisticsReporter2.onEvent(new String[]{"longpress_pic_share", "web_page"});
                }
            }
        });
        Button adBlockButton = (Button) (dialog.findViewById(R.id.button_ad_mark));
        setupAdBlockButton(activity, adBlockButton, dialog, webView, url, longClickControl);
    }

    /**
     * 广告标记设置
     * @param adBlockButton    按钮
     * @param dialog    菜单List视图
     * @param webView    对应webView 对象
     * @param url        图片\链接的URL
     */
    private void setupAdBlockButton(final Activity activity, Button adBlockButton, View dialog, final WebView webView, final String url , final WebViewLongClickControl longClickControl) {
        // The ad-mark button and its divider are hidden when ad blocking is off or the page's
        // domain is whitelisted; otherwise the button gets a click handler. The divider is hidden
        // only when the dialog is non-null.
        if (!AdBlockManager2.isAdBlockEnabled()) {
            if (adBlockButton != null) {
                adBlockButton.setVisibility(View.GONE);
            }
            if (dialog != null) {
                dialog.findViewById(R.id.divider_above_ad_mark).setVisibility(View.GONE);
            }
        }else if (webView != null && AdBlockManager.getInstance().isWhiteDomain(webView.getUrl())) {
            if (adBlockButton != null) {
                adBlockButton.setVisibility(View.GONE);
            }
            if (dialog != null) {
                dialog.findViewById(R.id.divider_above_ad_mark).setVisibility(View.GONE);
            }
        } else {
            if (adBlockButton != null) {
                adBlockButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Marks are capped at 2000 stored entries. At or above the cap a toast
                        // asks the user to delete marks in settings first.
                        if(BrowserDatabase.getInstance().getAdMarkCount()<2000){
                            if (webView != null) {
                                webView.addJavascriptInterface(new AdBlockApiForJs(),"");
                                StatisticsReporter2.onCountEvent(new String[]{});
                                // The script looks for the first anchor whose unescaped href
                                // equals the target or the target plus "/", and falls back to
                                // images matched by src. It climbs parent nodes until one has four
                                // or more element children, keeping the highest ancestor that has
                                // an id or class. It builds a "#id" or ".class" selector, hides
                                // that element and records the page URL, host, target, selector
                                // and true. With no match it records the WebView URL with a null
                                // host and selector and false. Every inserted value is escaped
                                // because it sits inside single quotes.
                                webView.loadUrl(new StringBuilder("javascript:")
                                        .append("url=unescape('"+escapeJsString(url)+"');")
                                        .append("var ls=document.getElementsByTagName(\"a\");var el=null;")
                                        .append("for(var i=0,l=ls.length;i<l;i++){el=ls[i];if(unescape")
                                        .append("(el.href)==url||unescape(el.href)==(url+\"/\")){break}")
                                        .append("else{el=null}}if(!el){ls=document.getElementsByTagName")
                                        .append("(\"img\");el=null;for(var i=0,l=ls.length;i<l;i++){")
                                        .append("el=ls[i];if(unescape(el.src)==url||unescape(el.src)==")
                                        .append("(url+\"/\")){break}else{el=null}}}")
                                        .append("if(el){var el2=el;while(true){el2=el2.parentNode;")
                                        .append("if(!el2||el2.childElementCount>=4){break}if(el2.id||")
                                        .append("el2.className){el=el2}}el2=el;var elk=(el2.id?\"#\"+")
                                        .append("el2.id.replace(/^\\\\s+|\\\\s+$/gm,\"\"):\".\"+el2")
                                        .append(".className.replace(/^\\\\s+|\\\\s+$/gm,\"\"));")
                                        .append("el2.style.display=\"none\";var ht=location.host;")
                                        .append("var url=location.href;")
                                        .append("window.browser2345adb.record(url,ht,'" + escapeJsString(url) + "',elk,el2.style.display==\"none\")}")
                                        .append("else{")
                                        .append("window.browser2345adb.record('" + escapeJsString(webView.getUrl()) + "',null,'" + escapeJsString(url) + "',null,false)};")
                                        .toString());
                            }
                        }else{
                            Toast.makeText(activity,"已经达到广告标识上限，请在设置中删除后再进行标记",Toast.LENGTH_SHORT).show();
                        }
                        // The menu is dismissed whether or not the mark was attempted.
                        if (longClickControl != null) {
                            longClickControl.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * 转义为单引号包裹的JS字符串内容
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '%':
                case '<':
                case '>':
                case '&':
                case '\u2028':
                case '\u2029':
                    sb.append(String.format("\\u%04X", (int) c));
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 把链接copy到系统剪贴板
     */
    private void copyToClipboard(Activity activity, CharSequence text) {
        // Empty or null text is ignored and no toast is shown.
        if (TextUtils.isEmpty(text))
            return;
        ClipboardHelper.copyToClipboard(CompatBrowser.getApplication(), text);
        // The copied text is also saved under an internal preference key, using the application
        // context.
        PreferenceUtils.putString(CompatBrowser.getApplication(), "CLIPBOARD_URL_INTERNAL", text.toString());
        CustomToast.show(activity, CompatBrowser.getApplication().getString(R.string.copy_toast_text));
    }

    private void downloadImage(Activity activity, String url) {
        DownloadHelpers.downloadImageChecked(activity, url, "");
    }

    public void viewImage(Activity activity, String url, boolean fromNews) {
        if (activity == null) {
            return;
        }

        // The viewer receives a one-item URL list starting at position 0, plus the from_news flag.
        Intent intent = new Intent();
        intent.setClass(activity, PhotoViewPagerActivity.class);

        ArrayList<String> urlLists = new ArrayList<String>();
        urlLists.add(url);
        intent.putStringArrayListExtra("urls", urlLists);
        intent.putExtra("position", 0);
        intent.putExtra("from_news", fromNews);
        // A failure to start the viewer is logged instead of being thrown to the click handler.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }   
}
