/*
 * Checks page URLs against a remote query service and keeps the ones reported as blocked in an
 * in-memory set. checkUrl tells the listener about the URL, then sends the encoded URL to the
 * service. The static callback looks up the singleton again when the reply arrives, adds the URL
 * to blackUrls on a true status, and picks one of three listener calls depending on the result.
 * isBlackUrl answers only from that set, so a URL counts as blocked only after its query has come
 * back with a true status.
 */
package com.veltetor.blacklist;

import android.text.TextUtils;

import com.veltetor.base.util.LogUtil;
import com.veltetor.utils.EnvUrls;
import com.veltetor.webframe.UrlUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class BlackListHelper {

    private static volatile BlackListHelper instance = null;
    /**
     * Built once when the class loads, so the host is fixed for the life of the process.
     */
    private static final String QUERY_URL = EnvUrls.getNameIeUrl() + "/query_mobile.php";
    private ArrayList<String> urlList = new ArrayList<String>();
    private static final String WHITE_SITES_DIR = "data/white_sites";
    public static final String BLACKLIST_PAGE_URL = "file:///android_asset/html/blacklist_page.html";
    /**
     * Filled only by BlackUrlCallback and never emptied here, so a URL once reported stays blocked
     * until clearInstance drops this instance.
     */
    public HashSet<String> blackUrls = new HashSet<String>();
    /**
     * Held weakly, so the caller must keep its own strong reference or the callbacks silently stop
     * arriving.
     */
    private WeakReference<OnResponseListener> listenerRef;

    private BlackListHelper() {

    }

    /**
     * Uses double-checked locking on the volatile field, so concurrent first calls still share one
     * instance.
     */
    public static BlackListHelper getInstance() {
        if (instance == null) {
            synchronized (BlackListHelper.class) {
                if (instance == null) {
                    instance = new BlackListHelper();
                }
            }
        }
        return instance;
    }


    public static boolean isBlackUrl(String url) {
        BlackListHelper instance = getInstance();
        if (instance == null) {
            return false;
        }
        return instance.isInBlackSet(url);
    }

    /**
     * The next getInstance builds a fresh instance with an empty set and no listener. A reply
     * still in flight then writes to that new instance.
     */
    public static void clearInstance() {
        instance = null;
    }

    public void setOnResponseListener(OnResponseListener listener) {
        listenerRef = new WeakReference<OnResponseListener>(listener);
    }


    public void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

                // Only the query parameter is encoded. The callback keeps the raw URL, so
                // blackUrls holds the same form that isBlackUrl is later given.
                String encodeUrl = UrlUtils.encodeUrl(url);
                LogUtil.d("", "encode url:" + encodeUrl);
                try {
                    if (listenerRef != null) {
                        OnResponseListener onResponseListener = listenerRef.get();
                        if (onResponseListener != null) {
                            // The listener is told before the query is sent, so it can treat the
                            // URL as pending until the callback reports on it.
                            onResponseListener.onHandleAddUrlToMap(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpParams params = new HttpParams("url", encodeUrl);
        DownloadRequest.request(QUERY_URL, params, new BlackUrlCallback(url));
    }

    public interface OnResponseListener {
        void onHandleBlacklist();
        void onHandleAddUrlToMap(String url);
        void onHandleRemoveUrlFromMap(String url);
    }

    /**
     * 判断url是否被拦截
     */
    private boolean isInBlackSet(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.length() < 1) {
            return false;
        }
        return blackUrls.contains(url) || blackUrls.contains(url + "/") || blackUrls.contains(url.substring(0, url.length() - 1));
    }

    /**
     * Static, so it keeps only the URL and resolves the current singleton when the response
     * arrives, not the instance that sent the request.
     */
    static class BlackUrlCallback extends BaseJsonCallback<BlackUrlResponse> {
        String url;

        public BlackUrlCallback(String urlPage) {
            super();
            this.url = urlPage;
        }

        @Override
        public void onSuccess(Response<BlackUrlResponse> response) {
            super.onSuccess(response);
            try {
                BlackListHelper blackListHelper = BlackListHelper.getInstance();
                if (blackListHelper == null) {
                    return;
                }
                // An empty body is treated like a failure: the listener is told to drop the URL
                // and the set is left unchanged.
                BlackUrlResponse object = response.body();
                if (object == null) {
                    OnResponseListener onResponseListener = blackListHelper.listenerRef.get();
                    if (onResponseListener != null) {
                        onResponseListener.onHandleRemoveUrlFromMap(url);
                    }
                    return;
                }
                // A true status means blocked. The URL is added to the set before the listener is
                // told, so isBlackUrl already returns true inside onHandleBlacklist.
                if (object.isStatus()) {
                    blackListHelper.blackUrls.add(url);
                    try {
                        if (blackListHelper.listenerRef != null) {
                            OnResponseListener onResponseListener = blackListHelper.listenerRef.get();
                        if (onResponseListener != null) {
                            onResponseListener.onHandleBlacklist();
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A false status means allowed, and the URL is reported again through
                    // onHandleAddUrlToMap rather than removed.
                    try {
                        if (blackListHelper.listenerRef != null) {
                            OnResponseListener onResponseListener = blackListHelper.listenerRef.get();
                        if (onResponseListener != null) {
                                onResponseListener.onHandleAddUrlToMap(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Response<BlackUrlResponse> response) {
            // Network or parse errors leave the set unchanged and only ask the listener to drop
            // the URL.
            super.onError(response);
            try {
                BlackListHelper blackListHelper = BlackListHelper.getInstance();
                if (blackListHelper == null) {
                    return;
                }
                try {
                    if (blackListHelper.listenerRef != null) {
                        OnResponseListener onResponseListener = blackListHelper.listenerRef.get();
                    if (onResponseListener != null) {
                        onResponseListener.onHandleRemoveUrlFromMap(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
