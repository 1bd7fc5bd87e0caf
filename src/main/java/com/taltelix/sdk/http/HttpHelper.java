/*
 * Sets up a shared OkGo client and sends POST requests through it after a connectivity check.
 * initOkGo must run before post or isNetworkAvailable, because both read the application context
 * that OkGo stores at init. A post that fails the check never reaches the network: the callback
 * gets an error and then a finish call directly.
 */
package com.taltelix.sdk.http;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpHelper {
	public static void initOkGo(Application application) {
		HttpHeaders headers = new HttpHeaders();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Connect, read and write each get their own ten-second limit, and OkHttp may retry a
		// failed connection on its own.
		builder.retryOnConnectionFailure(true)
				.readTimeout(10000, TimeUnit.MILLISECONDS)
				.writeTimeout(10000, TimeUnit.MILLISECONDS)
				.connectTimeout(10000, TimeUnit.MILLISECONDS);
		// Rewraps anything thrown down the chain that is not an IOException as one, so callers of
		// the chain only see IOException.
		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				try {
					Response response = chain.proceed(chain.request());
					return response;
				} catch (Throwable t) {
					// 统一处理异常
					if (t instanceof IOException) {
						throw (IOException) t;
					} else {
						throw new IOException(t);
					}
				}
			}
		});

		// On top of OkHttp's own retry, OkGo retries a failed call twice; caching is off and the
		// common headers added here are empty.
		OkGo.getInstance().init(application)
				.setOkHttpClient(builder.build())
				.setCacheMode(CacheMode.NO_CACHE)
				.setCacheTime(-1L)
				.setRetryCount(2)
				.addCommonHeaders(headers);
	}

	public static void post(String url, Map<String, String> apiParams, AbsCallback callback){
		if (!isNetworkAvailable() || TextUtils.isEmpty(url)) {
			if (callback != null) {
				// Delivered synchronously on the calling thread; a plain IOException falls into
				// NormalJsonCallback's catch-all code 208.
				callback.onError(com.lzy.okgo.model.Response.error(new IOException("no network or no url"), null, null));
				callback.onFinish();
			}
			return;
		}
		PostRequest request = (PostRequest)OkGo.post(url).params(apiParams);
		request.execute(callback);
	}

	/**
	 * True as soon as any network the system lists is CONNECTED; false if there is no context, no
	 * service, or the lookup throws.
	 */
	public static boolean isNetworkAvailable() {
		Context con = OkGo.getInstance().getContext();
		if(con == null) return false;
		ConnectivityManager conMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] netInfo = null;
			try {
				netInfo = conMgr.getAllNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i] != null && netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
