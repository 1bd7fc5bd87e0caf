/*
 * A lazily created singleton that sits in front of an IPlanetManager. The manager is loaded by
 * reflection from PlanetSDKManager, or is a logging-only default for dev-build flavors or when
 * loading fails. Work that needs the SDK goes through runWhenReady or checkLogin: before init
 * succeeds, it is queued in PendingTaskQueue and initSdk is triggered. The queue is flushed when a
 * planet login result arrives, or when initPlanetLogin finds the manager already logged in. The
 * appHelper callbacks carry SDK events back into the browser: init success sets sdkReady, starts
 * ads, syncs login and replaces OkGo's client, and login results are posted as LoginStateEvent on
 * the bus.
 */
package com.veltetor.planetsdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veltetor.Browser;
import com.veltetor.R;
import com.veltetor.ads.AdSdkHelper;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.statistics.StatisticsReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.structure.Callback;
import com.veltetor.base.util.AppInfoUtils;
import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.compats.planetsdk.IAppPlanetHelper;
import com.veltetor.compats.planetsdk.IPlanetManager;
import com.veltetor.compats.planetsdk.PlanetCallBackCompat;
import com.veltetor.starunion.adswitch.StarSwitchManager;
import com.veltetor.starunion.taskcenter.StarTaskCenterManager;
import com.veltetor.starunion.taskcenter.TaskCenterRequest;
import com.veltetor.usercenter.UserCenterManager;
import com.veltetor.utils.AppHelper;
import com.veltetor.utils.BrowserFlavor;
import com.veltetor.utils.eventmodel.LoginStateEvent;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import network.http.request.DownloadRequest;

public class PlanetSDKHelper {

	static final String TAG = "PlanetSDKHelper";

	/**
	 * True for the daohang and both OEM flavors; it forces the no-op manager and makes
	 * isSdkEnabled return false.
	 */
	public static final boolean isDevBuild = BrowserFlavor.isDaohang() || BrowserFlavor.isOemBrowser() || BrowserFlavor.isXxOemBrowser();
	/**
	 * Set only by the init-success callback and never reset here; it decides whether work runs at
	 * once or is queued.
	 */
	private static volatile boolean sdkReady;
	private static volatile PlanetSDKHelper instance;
	/**
	 * Set before any check in initSdk, so an attempt that skipped init because the switch was off
	 * or app was null is not retried on this instance.
	 */
	private volatile boolean initStarted = false;



	private IPlanetManager planetManager;

	/**
	 * Passed to the reflected manager in the constructor; the default manager ignores it, so none
	 * of these callbacks fire for dev builds.
	 */
	IAppPlanetHelper appHelper = new IAppPlanetHelper() {

		@Override
		public String getWlbUUid() {
			return StatisticsReporter.getUuid(CompatBrowser.getApplication());
		}

		@Override
		public void onTJEvent(String eventSign) {
			StatisticsReporter2.report(new String[]{eventSign});
		}

		@Override
		public boolean checkSDK() {
			return isSdkEnabled();
		}

		@Override
		public String getAppChannel() {
			return AppInfoUtils.getChannel(CompatBrowser.getApplication());
		}

		@Override
		public void onPlanetLoginCallBackSuccess(boolean isSuccess) {
			// Flushes queued work whatever the login result; saveUserState is called only on
			// success.
			getTaskQueue().flush();
			if (isSuccess) {
				StarTaskCenterManager.getInstance().saveUserState(isSuccess);
			}
			BusProvider.getInstance().post(new LoginStateEvent(isSuccess));
			StarTaskCenterManager.getInstance().notifyUserLoginComplete();
		}

		@Override
		public void onPlanetLoginCallBackError() {
			// Unlike the success path, this does not flush the queue, so queued tasks keep
			// waiting.
			StarTaskCenterManager.getInstance().notifyUserLoginComplete();
			BusProvider.getInstance().post(new LoginStateEvent(false));
		}

		@Override
		public void onBrowserPlanetCookieListenerError() {
			// A cookie listener error signs the user out of both the account manager and the user
			// center, then shows a toast.
			AccountManager.getInstance().logout();
			UserCenterManager.logout();
			CustomToast.show(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.planet_cookie_error));
		}

		@Override
		public void onPlanetQrcodeCallBackError(SHARE_MEDIA media) {
			// The share-failure toast appears only if the target share app is installed.
			if (AppHelper.checkShareAppInstalled(media)) {
				CustomToast.show(CompatBrowser.getApplication(), ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_share_fail));
			}
		}

		@Override
		public String getShareTitleForWx() {
			return ResourceUtils.getString(CompatBrowser.getApplication(), R.string.share_weixin_circle_title);
		}

		@Override
		public Bitmap createQRCode(String content, int widthPix, int heightPix) {
			return QrCodeGenerator.createQrBitmap(content, widthPix, heightPix);
		}

		@Override
		public void onPlanetSDKInitCallbackSuccess() {
			// Set first, so any runWhenReady call from here on runs immediately instead of being
			// queued.
			sdkReady = true;
			LogUtil.d(TAG, "planet has init sucess");
			// Ad init is posted to the main thread and happens only if the ad SDK is already
			// ready.
			Browser.runOnMainThread(() -> {
				if (AdSdkHelper.isAdSdkReady()) {
					PlanetSDKHelper.this.initMobileAds2();
				}
			});
			PlanetSDKHelper.this.initPlanetLogin(CompatBrowser.getApplication());

			// Success and failure both install the same client from
			// DownloadRequest.createClient(30 * 1000) into OkGo.
			OkGo.getInstance().setOkHttpClient(DownloadRequest.createClient(30 * 1000));
		}

		@Override
		public void onPlanetSDKInitCallbackfail() {
			OkGo.getInstance().setOkHttpClient(DownloadRequest.createClient(30 * 1000));
		}
	};


	/**
	 * For example, a dev build returns false even when StarSwitchManager supports the SDK.
	 */
	public boolean isSdkEnabled(){
		boolean result = StarSwitchManager.isSdkSupported();
		return isDevBuild ? false: result;
	}

	/**
	 * Fallback whose methods only log; isLogin always returns false, so loadDeeplink never takes
	 * its logged-in branch with it.
	 */
	private static IPlanetManager createDefaultManager() {
		return new IPlanetManager() {
			@Override
			public void init(Application application) {
				LogUtil.i(TAG, "DefPlanetManager - init");
			}

			@Override
			public void setAppPlanetHelper(IAppPlanetHelper appPlanetHelper) {
				LogUtil.i(TAG, "DefPlanetManager - setAppPlanetHelper");
			}

			@Override
			public void initMobileAds(Context applicationContext, String uid) {
				LogUtil.i(TAG, "DefPlanetManager - initMobileAds");
			}

			@Override
			public void initPlanerLogin(Application application, String loginCookie, String phoneNum) {
				LogUtil.i(TAG, "DefPlanetManager - initPlanerLogin");
			}

			@Override
			public void logout() {
				LogUtil.i(TAG, "DefPlanetManager - logout");
			}

			@Override
			public boolean isLogin() {
				LogUtil.i(TAG, "DefPlanetManager - isLogin");
				return false;
			}

			@Override
			public void login(Context context, String token, String phoneNum, boolean isClick) {
				LogUtil.i(TAG, "DefPlanetManager - login");
			}

			@Override
			public void login(Context context, String token, String phoneNum, Callback loginCallback) {
				LogUtil.i(TAG, "DefPlanetManager - login with callback");
			}

			@Override
			public void getTaskList(Context context, PlanetCallBackCompat callback) {
				LogUtil.i(TAG, "DefPlanetManager - getTaskList");
			}

			@Override
			public void loadSDKDeeplink(Context context, String deepLink) {
				LogUtil.i(TAG, "DefPlanetManager - loadSDKDeeplink");
			}
		};
	}

	private PendingTaskQueue taskQueue;

	private PlanetSDKHelper() {
		boolean useDefManager = isDevBuild;
		if (!useDefManager) {
			try {
				// Any of the three caught exceptions leaves planetManager null, and it is then
				// replaced by the default manager below.
				planetManager = (IPlanetManager) Class.forName("com.veltetor.planetsdk.PlanetSDKManager").newInstance();
				planetManager.setAppPlanetHelper(appHelper);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (planetManager == null) {
				planetManager = createDefaultManager();
			}
		}else{
			planetManager = createDefaultManager();
		}
	}

	private PendingTaskQueue getTaskQueue() {
		if (taskQueue == null) {
			taskQueue = new PendingTaskQueue();
		}
		return taskQueue;
	}

	/**
	 * instance is volatile, so the second check, made under the class lock, sees a fully
	 * constructed helper; only one instance is created.
	 */
	public static PlanetSDKHelper getInstance() {
		if (instance == null) {
			synchronized (PlanetSDKHelper.class) {
				if (instance == null) {
					instance = new PlanetSDKHelper();
				}
			}
		}
		return instance;
	}

	public static boolean isSdkReady() {
		return sdkReady;
	}

	public void logout2() {
		if (!isSdkEnabled()) return;

		// Queued until the SDK is ready. It then re-requests the task list, clears the star task
		// user state, notifies logout, and finally logs out the manager.
		runWhenReady(() -> {
			TaskCenterRequest.requestTaskList(new TaskCenterRequest.TaskListCallback());
			StarTaskCenterManager.getInstance().clearUserState();
			StarTaskCenterManager.getInstance().notifyLogout();
			if (planetManager != null) {
				planetManager.logout();
			}
		});
	}

	/**
	* @Description: 通过浏览器账号状态，初始化SDK登录状态
	*/
	private void initPlanetLogin(Application application) {

		if(isDevBuild){
			return;
		}

		if (planetManager == null) return;

		// When the SDK is not logged in, the browser account's cookie and phone are passed to it.
		// When it already is, the queue is flushed here because no login result callback would do
		// it.
		if (!planetManager.isLogin()) {
			String phone = AccountManager.getInstance().getPhone();
			String userCookie = AccountManager.getInstance().getUserCookie();
			if(planetManager != null){
				planetManager.initPlanerLogin(application, userCookie, phone);
			}
		} else {
			getTaskQueue().flush();
		}
	}

	public void initSdk(Application app){
		if (initStarted) {
			return;
		} else {
			initStarted = true;
		}
		LogUtil.d("initBrowser", "init PlanetSDK");
		// When the switch is off or the build is a dev flavor, nothing is initialized; sdkReady
		// then stays false and queued tasks are never run.
		if (StarSwitchManager.isSdkSupported() && !isDevBuild) {
			if (app == null) return;
			if (planetManager != null) {
				planetManager.init(app);
			}
		}
	}

	public void initMobileAds2() {
		if (!isSdkEnabled()) return;
		if (!isSdkReady()) return;

		// uid stays empty unless the browser account has credentials and a non-empty phone; for
		// example, a logged-in account with a phone number passes that number.
		String uid = "";
		if (AccountManager.getInstance().hasCredentials()) {
			// 用户已经登录了浏览器的账号，传入手机号
			String phone = AccountManager.getInstance().getPhone();
			if (!TextUtils.isEmpty(phone)) {
				uid = phone;
			}
		}
		if (planetManager != null) {
			planetManager.initMobileAds(CompatBrowser.getApplication().getApplicationContext(), uid);
		}
	}

	public interface CheckPlanetSdkLoginCallback {
		void isLogin(final boolean isLogin);
	}

	public void checkLogin(CheckPlanetSdkLoginCallback callback) {
		if (!isSdkEnabled()) return;

		//等待SDK初始化完再执行
		if (isSdkReady()) {
			if (planetManager != null && callback != null) {
				callback.isLogin(planetManager.isLogin());
			}
		} else {
			// Same queue-and-init path as runWhenReady; the callback receives the login state once
			// the queue is flushed.
			getTaskQueue().enqueue(new Runnable() {
				@Override
				public void run() {
					if (planetManager != null && callback != null) {
						callback.isLogin(planetManager.isLogin());
					}
				}
			});
			initSdk(CompatBrowser.getApplication());
		}
	}

	public void login2(Context context, String cookie, String phoneNum, boolean isClick) {
		if (!isSdkEnabled()) return;

		// Unlike runWhenReady, the call is simply dropped when the SDK is not ready; nothing is
		// queued and init is not triggered.
		if (!isSdkReady()) return;
		if (planetManager == null) return;
		if (!isSdkReady()) return;

		planetManager.login(context, cookie, phoneNum, isClick);
	}



	public void loginWithCallback(Context context, String cookie, String phoneNum, Callback loginCallback) {
		if (!isSdkEnabled()) return;

		// Also dropped rather than queued when the SDK is not ready, so loginCallback is never
		// invoked in that case.
		if (!isSdkReady()) return;
		if (planetManager == null) return;
		if (!isSdkReady()) return;

		planetManager.login(context, cookie, phoneNum, loginCallback);
	}

	public void getTaskList2(Context context, PlanetCallBackCompat callback) {
		if (!isSdkEnabled()) return;

		// A null context returns before anything is queued, so the callback gets no result.
		if (context == null) return;
		runWhenReady(() -> {
			if (planetManager != null) {
				planetManager.getTaskList(context, callback);
			}
		});
	}

	/**
	 * Runs at once when ready. Otherwise it enqueues the task and calls initSdk, which does
	 * nothing after its first call on this instance.
	 */
	private void runWhenReady(Runnable runnable) {
		if (isSdkReady()) {
			runnable.run();
		} else {
			getTaskQueue().enqueue(runnable);
			initSdk(CompatBrowser.getApplication());
		}
	}

	public boolean loadDeeplink(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) return false;
		if (!isSdkEnabled()) return false;

		// If not logged in, login is started from the browser account and the deeplink is loaded
		// right away, without waiting for a login result. Returning true means the request was
		// accepted or queued, not that it ran.
		runWhenReady(() -> {
			// SDK已登录，直接执行操作
			if (planetManager != null && planetManager.isLogin()) {
				planetManager.loadSDKDeeplink(context, url);
			}
			// SDK未登录，先初始化login
			else {
				initPlanetLogin(CompatBrowser.getApplication());
				if (planetManager != null) {
					planetManager.loadSDKDeeplink(context, url);
				}
			}
		});

		return true;
	}
}
