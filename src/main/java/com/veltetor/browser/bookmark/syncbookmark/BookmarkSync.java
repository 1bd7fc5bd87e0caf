/*
 * Sends the browser's bookmark changes to a remote service and fetches the stored set back. Each
 * operation reads the user's "uid" from default SharedPreferences and joins key=value fields with
 * "|\t|" separators into one string. That string is passed through
 * BookmarkCodec.encodeBookmarkSimple and, except in downloadBookmarks, URL-encoded before being
 * posted as the "postdata" form field. Posts go through postAuthenticated or
 * postAuthenticatedLegacy, which first store the account cookie for the base host. startFolderInit
 * chooses between a full sync via BookmarkSyncManager and creating the sync folder via
 * FolderCreateTask, based on the sync folder id and folder init time kept in BrowserSettings.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.veltetor.base.util.LogUtil;
import com.veltetor.base.util.NetworkUtils2;
import com.veltetor.browser.bookmark.syncbookmark.model.BookmarkItem;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.utils.EnvUrls;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.account.api.AccountApi;
import com.veltetor.account.session.AccountManager;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.http.request.RequestHelper;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class BookmarkSync {
	final static String LOG_TAG = "BookMarkClient";

	/**
	 * Read once when the class initializes; every endpoint URL below and the cookie host in
	 * setCookie derive from it, so a later change in EnvUrls is not seen here.
	 */
	private final static String BASE_URL = EnvUrls.getMyIeUrl();

	private final static String DO_URL = BASE_URL + "/mobilefav/browser/do.php";
	private final static String DOWNLOAD_URL = BASE_URL
			+ "/mobilefav/browser/download.php";
	private final static String UPLOAD_URL = BASE_URL
			+ "/mobilefav/browser/upload.php";
	private final static String FOLDER_URL = BASE_URL
			+ "/mobilefav/browser/folder.php";
	private final static String LINK_URL = BASE_URL
			+ "/mobilefav/browser/link.php";

	/**
	 * 先写入登录cookie，再提交请求。
	 */
	private static void postAuthenticated(String url, HttpParams params, AbsCallback callBack) {
		// String concatenation turns the cookie object into text, so a null cookie becomes the
		// four characters "null" rather than throwing.
		String ret = "";
		Object cookieObj = AccountManager.getInstance()
				.getUserCookie();
		ret += "" + cookieObj;
		// The cookie is saved through setCookie before the post is issued, so it is already stored
		// when the request is made.
		setCookie(ret);
		RequestHelper.post(url, params, callBack);

	}

	/**
	 * Performs the same steps as postAuthenticated; checkBookmarks and syncFolders go through this
	 * one.
	 */
	private static void postAuthenticatedLegacy(String url, HttpParams params, AbsCallback callBack){
		String ret = "";
		Object cookieObj = AccountManager.getInstance()
				.getUserCookie();
		ret += "" + cookieObj;
		setCookie(ret);
		RequestHelper.post(url, params, callBack);
	}

	/**
	 * Returns at once and runs downloadBookmarks on a new thread after a 5000 ms pause; if the
	 * thread is interrupted during the sleep, the download is skipped and only the stack trace is
	 * printed.
	 */
	public static void downloadBookmarksDelayed(final AbsCallback callBack) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					downloadBookmarks(callBack);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

		};
		thread.start();
	}

	public static void downloadBookmarks(AbsCallback callBack) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CompatBrowser.getApplication());
		// With no stored uid the literal text "null" is used, so a request is still sent.
		final String uid = prefs.getString("uid", "null");
		String fav = ("uid=" + uid);
		// The payload holds only "uid=<uid>", and unlike the other calls the codec output is sent
		// without URL-encoding, together with uid and passid.
		String postdata = BookmarkCodec.encodeBookmarkSimple(fav);
		// When the codec returns null or empty nothing is posted and callBack is never invoked.
		if (!TextUtils.isEmpty(postdata)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("postdata", postdata);
			params.put("passid", AccountManager.getPref("passid"));

			HttpParams httpParams = new HttpParams();
			httpParams.put(params);
			postAuthenticated(DOWNLOAD_URL, httpParams, callBack);
		}
	}

	/***
	 * 向cookie中设置值
	 * 
	 * @param cookie
	 */
	public static void setCookie(String cookie) {
		// If BASE_URL does not parse, nothing is stored; otherwise the cookie text is parsed
		// against that host and saved as a one-element list.
		HttpUrl httpUrl = HttpUrl.parse(BASE_URL);
		if (httpUrl != null) {
			List<Cookie> cookies = new ArrayList<>();
			Cookie serverCookie = Cookie.parse(httpUrl, cookie);
			cookies.add(serverCookie);
			AccountApi.saveCookies(httpUrl, cookies);
		}
	}

	public static void checkBookmarks(AbsCallback callBack) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CompatBrowser.getApplication());
		final String uid = prefs.getString("uid", "null");
		// For uid 42 the plain payload is "uid=42|\t|act=check".
		String visuandroid = "uid="
				+ uid
				+ "|\t|"
				+ "act=check";
		String postdata = BookmarkCodec.encodeBookmarkSimple(visuandroid);
		if (!TextUtils.isEmpty(postdata)) {
			// The one-argument URLEncoder.encode uses the platform default charset, unlike the
			// explicit UTF-8 used by the move, update and modify calls.
			String postdataEncode = URLEncoder.encode(postdata);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("postdata", postdataEncode);
			String passid = AccountManager.getPref("passid");
			params.put("passid", passid);

			LogUtil.log(LOG_TAG, "" + uid + " postdata:" + postdataEncode);

			HttpParams httpParams = new HttpParams();
			httpParams.put(params);
			postAuthenticatedLegacy(DO_URL, httpParams, callBack);

		}
	}

	/**
	 * Returns true as soon as the request is handed to RequestHelper, and false when no local
	 * bookmarks are exported or the codec yields nothing; true says nothing about the server's
	 * reply.
	 */
	public static boolean uploadBookmarks(Context context, AbsCallback callBack) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String uid = prefs.getString("uid", "null");
		String fav = BookmarkCodec.exportLocalBookmarks(context);
		if (!TextUtils.isEmpty(fav)) {
			// Appending the boolean literal renders "isrecover=false", matching the plain
			// isrecover form field.
			String visuandroid = "uid=" + uid + "|\t|" + "isrecover=" + false + "|\t|" + "fav=" + fav;
			String postdata = BookmarkCodec.encodeBookmarkSimple(visuandroid);
			if (!TextUtils.isEmpty(postdata)) {
				String postdataEncode = URLEncoder.encode(postdata);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("isrecover", "false");
				params.put("postdata", postdataEncode);

				HttpParams httpParams = new HttpParams();
				httpParams.put(params);
				postAuthenticated(UPLOAD_URL, httpParams, callBack);
				return true;
			}
		}
		return false;
	}

	/**
	 * 将书签移动到其父文件夹信息所指的位置
	 *
	 * @param bookmarkItem
	 * @param callBack
	 */
	public static void moveBookmark(Context context, BookmarkItem bookmarkItem, AbsCallback callBack) {
		// A null item is ignored and callBack never runs.
		if (bookmarkItem == null) {
			return;
		}
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		final String uid = prefs.getString("uid", "null");
		final String version = BookmarkCodec.getSyncVersion();

		String newFolderTitle = "";
		String newPath = "";
		// A null parentId sends nothing. "0" leaves both path strings empty. "10000" is replaced
		// by the sync folder id and title, "10001" is reset to "0" with empty paths, and any other
		// id uses the item's own title. The item's fields are changed in place, so the caller sees
		// the rewritten parentId and parentTitle.
		String newFolderParentId = bookmarkItem.parentId;
		if (newFolderParentId != null) {
			boolean isRootFolder = TextUtils.equals(newFolderParentId, "0");
			if (!isRootFolder) {
				if (TextUtils.equals(bookmarkItem.parentId, "10000")) {
					bookmarkItem.parentId = BrowserSettings.getInstance().getSyncFolderId();
					newFolderParentId = bookmarkItem.parentId;
					bookmarkItem.parentTitle = BrowserSettings.getInstance().getSyncFolderTitle();
					// For sync folder id "57" titled "Phone", both strings become "57\tPhone".
					newFolderTitle = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
					newPath = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
				} else if(TextUtils.equals(bookmarkItem.parentId, "10001")){
					bookmarkItem.parentId = "0";
					newFolderParentId = bookmarkItem.parentId;
					newFolderTitle = "";
					newPath = "";
				}else {
					newFolderTitle = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
					newPath = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
				}
			}

			// to_path joins the folder text, the parent id twice and the sync version with no
			// separators; with the values above it reads "57\tPhone5757" followed by the version.
			String fav = (""
					+ "uid="
					+ uid
					+ "|\t|"
					+ "act=move"
					+ "|\t|"
					+ "path="
					+ newPath
					+ "|\t|"
					+ "to_path="
					+ newFolderTitle
					+ ""
					+ newFolderParentId
					+""
					+ newFolderParentId
					+ "" + version
					+ "|\t|"
					+ "to_index="
					+ bookmarkItem.index
					+ "|\t|" + "title="
					+ bookmarkItem.title
					+ "|\t|" + "url="
					+ bookmarkItem.url
					);
			LogUtil.log(LOG_TAG, "" + fav);

			String postData = BookmarkCodec.encodeBookmarkSimple(fav);
			if (!TextUtils.isEmpty(postData)) {
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// expected to run; if it did, the un-encoded codec output would be posted.
				try {
					postData = URLEncoder.encode(postData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogUtil.log(LOG_TAG, " 加密后结果是： " + postData);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("postdata", postData);
				params.put("passid", AccountManager.getPref("passid"));

				HttpParams httpParams = new HttpParams();
				httpParams.put(params);
				postAuthenticated(LINK_URL, httpParams, callBack);
			}
		}

	}

	/**
	 * Builds an edit request for a bookmark: parent ids are rewritten exactly as in moveBookmark,
	 * mutating the item, and the payload carries the new url and title plus oldurl and oldtitle to
	 * identify the previous entry.
	 */
	public static void updateBookmark(Context context, BookmarkItem bookmarkItem, AbsCallback callBack) {
		if (bookmarkItem == null) {
			return;
		}
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		final String uid = prefs.getString("uid", "null");
		final String version = BookmarkCodec.getSyncVersion();
		String newPath = "";
		String newFolderParentId = bookmarkItem.parentId;
		if (newFolderParentId != null) {
			boolean isRootFolder = TextUtils.equals(newFolderParentId, "0");
			if (!isRootFolder) {
				if (TextUtils.equals(bookmarkItem.parentId, "10000")) {
					bookmarkItem.parentId = BrowserSettings.getInstance().getSyncFolderId();
					bookmarkItem.parentTitle = BrowserSettings.getInstance().getSyncFolderTitle();
					newPath = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
				}else if(TextUtils.equals(bookmarkItem.parentId, "10001")){
					bookmarkItem.parentId = "0";
					newPath = "";
				}else  {
					newPath = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
				}

			}

			// uid, sync version and parent id are concatenated without separators; for uid 42 and
			// parent "57" the payload starts "uid=42", then the version, then "57|\t|path=".
			String fav = ( "uid="
					+ uid
					+""
					+ version
					+ ""
					+ bookmarkItem.parentId
					+ "|\t|"
					+ "path="
					+ newPath
					+ "|\t|"
					+ "url="
					+ bookmarkItem.url
					+ "|\t|"
					+ "title="
					+ bookmarkItem.title
					+ "|\t|"
					+ "oldurl="
					+ bookmarkItem.oldUrl
					+ "|\t|"
					+ "oldtitle="
					+ bookmarkItem.oldTitle
					);
			LogUtil.log(LOG_TAG, "" + fav);

			String postData = BookmarkCodec.encodeBookmarkSimple(fav);
			if (!TextUtils.isEmpty(postData)) {
				try {
					postData = URLEncoder.encode(postData, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogUtil.log(LOG_TAG, " 加密后结果是： " + postData);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("postdata", postData);
				params.put("passid",
						AccountManager.getPref("passid"));

				HttpParams httpParams = new HttpParams();
				httpParams.put(params);
				postAuthenticated(LINK_URL, httpParams, callBack);
			}
		}

	}

	/**
	 * Uses getBookmarkVersion rather than getSyncVersion and sends to folder.php via the legacy
	 * path without a passid field.
	 */
	public static void syncFolders(AbsCallback callBack) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CompatBrowser.getApplication());
		final String uid = prefs.getString("uid", "null");
		final String version = BookmarkCodec.getBookmarkVersion();
		// The folder title is URL-encoded before the codec runs and the whole codec output is
		// URL-encoded again afterwards, so the title passes through URL-encoding twice.
		String postDataBeforeEncode = ("uid=" + uid + "" + version + "" + URLEncoder.encode(BrowserSettings.getInstance().getSyncFolderTitle()));
		LogUtil.log(LOG_TAG, " 加密前结果是： " + postDataBeforeEncode);
		String postData = BookmarkCodec.encodeBookmarkSimple(postDataBeforeEncode);
		LogUtil.log(LOG_TAG, " 加密后结果是： " + postData);
		if (!TextUtils.isEmpty(postData)) {
			postData = URLEncoder.encode(postData);
			LogUtil.log(LOG_TAG, " 加密后encode结果是： " + postData);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("isrecover", "false");
			params.put("postdata", postData);

			HttpParams httpParams = new HttpParams();
			httpParams.put(params);
			postAuthenticatedLegacy(FOLDER_URL, httpParams, callBack);
		}
	}

	/**
	 * 将书签的旧地址和旧标题添加到同步初始文件夹中
	 *
	 * @param context
	 * @param folderTitleOrBookmarkItem
	 * @param callBack
	 */
	public static void addLink(Context context, BookmarkItem folderTitleOrBookmarkItem, AbsCallback callBack) {
		// A null item is ignored and callBack never runs.
		if (folderTitleOrBookmarkItem == null) {
			return;
		}
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String uid = prefs.getString("uid", "null");
		final String version = BookmarkCodec.getBookmarkVersion();
		// The target is always the sync folder from BrowserSettings; the item's parentId is not
		// read, only its oldUrl and oldTitle.
		String folderId = BrowserSettings.getInstance().getSyncFolderId();
		String path = folderId + "\t" + BrowserSettings.getInstance().getSyncFolderTitle();
		// While the sync folder id is still "10000", the same value isInitialFolderExists treats
		// as absent, only a log line is written and callBack is not invoked.
		if (!TextUtils.equals(folderId, "10000")) {
			String fav = ("" + "uid=" + uid + "" + version + "" + folderId
					+ "|\t|" + "path=" + path
					+ "|\t|" + "url="
					+ folderTitleOrBookmarkItem.oldUrl + "|\t|" + "title=" + folderTitleOrBookmarkItem.oldTitle);
			LogUtil.log(LOG_TAG, " 加密前结果是： " + fav);

			String postData = BookmarkCodec.encodeBookmarkSimple(fav);
			if (!TextUtils.isEmpty(postData)) {

				postData = URLEncoder.encode(postData);
				LogUtil.log(LOG_TAG, " 加密后encode结果是： " + postData);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("isrecover", "false");
				params.put("postdata", postData);
				params.put("passid", AccountManager.getPref("passid"));

				HttpParams httpParams = new HttpParams();
				httpParams.put(params);
				postAuthenticated(LINK_URL, httpParams, callBack);
			}
		} else {
			LogUtil.log(LOG_TAG, "没有移动文件夹，添加出错");
		}
	}

	private static Boolean isInitialFolderExists() {
		// Any id other than "10000", including null, counts as existing, since
		// TextUtils.equals(null, "10000") is false.
		return TextUtils.equals(BrowserSettings.getInstance().getSyncFolderId(), "10000") ? false : true;
	}

	public static Boolean isSyncEnabled() {
		// Both a network connection and stored account credentials are needed; either missing
		// makes startFolderInit do nothing.
		return NetworkUtils2
				.isNetworkAvailable(CompatBrowser.getApplication(),
						false) && AccountManager.getInstance().hasCredentials();
	}

	/**
	 * Applies the same parent-id rewriting as moveBookmark, mutating the item, but reads
	 * preferences from the application context instead of a passed one.
	 */
	public static void modifyBookmark(BookmarkItem bookmarkItem, AbsCallback callBack) {
		if (bookmarkItem == null) {
			return;
		}
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(CompatBrowser.getApplication());
		final String uid = prefs.getString("uid", "null");
		final String version = BookmarkCodec.getSyncVersion();
		String newPath = "";
		String newFolderParentId = bookmarkItem.parentId;
		if (newFolderParentId != null) {
			boolean isRootFolder = TextUtils.equals(newFolderParentId, "0");
			if (!isRootFolder) {
				if (TextUtils.equals(bookmarkItem.parentId, "10000")) {
					bookmarkItem.parentId = BrowserSettings.getInstance().getSyncFolderId();
					bookmarkItem.parentTitle = BrowserSettings.getInstance().getSyncFolderTitle();
					newPath = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
				}else if(TextUtils.equals(bookmarkItem.parentId, "10001")){
					bookmarkItem.parentId = "0";
					newPath = "";
				} else  {
					newPath = bookmarkItem.parentId + "\t" + bookmarkItem.parentTitle;
				}

			}

			// The bookmark id follows the path text with no separator; for uid 42, parent "57",
			// title "Phone" and id "9" this gives "uid=42", the version,
			// "57|\t|path=57\tPhone9|\t|url=…".
			String onlyLink = ("uid="
					+ uid + "" + version + "" + bookmarkItem.parentId + "|\t|"
					+ "path=" + newPath + "" + bookmarkItem.id
					+ "|\t|" + "url=" + bookmarkItem.url
					+ "|\t|" + "title=" + bookmarkItem.title);
			String onlyLinkData = BookmarkCodec.encodeBookmarkSimple(onlyLink);
			if (!TextUtils.isEmpty(onlyLinkData)) {

				try {
					onlyLinkData = URLEncoder.encode(onlyLinkData, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("postdata", onlyLinkData);

				HttpParams httpParams = new HttpParams();
				httpParams.put(params);
				postAuthenticated(LINK_URL, httpParams, callBack);
			}
		}

	}

	public static boolean startFolderInit(Context context, Handler handler) {
		// A null context falls back to the application, so callers may pass null.
		if(context==null){
			context = CompatBrowser.getApplication();
		}

		// Returns false without doing anything when sync is disabled, otherwise true right after a
		// task is started, before it finishes.
		if (isSyncEnabled()) {
			// A zero init time or a sync folder id of "10000" both lead to FolderCreateTask; only
			// when both checks pass does BookmarkSyncManager start a sync.
			if (hasSyncedBefore()) {
				if (isInitialFolderExists()) {
					LogUtil.logI(LOG_TAG, "初始文件夹已经存在.....");
					BookmarkSyncManager bookmarkSyncManager = new BookmarkSyncManager(handler);
					bookmarkSyncManager.startSync();
				} else {
					LogUtil.logI(LOG_TAG, "初始文件夹不存在.....");
					// The task is given the application context rather than the caller's, and the
					// same handler as the sync path.
					FolderCreateTask folderCreateTask = new FolderCreateTask(context.getApplicationContext(), handler);
					folderCreateTask.start2();
				}
			} else {
				LogUtil.logI(LOG_TAG, "上一次初始化未成功.....");
				FolderCreateTask folderCreateTask = new FolderCreateTask(context.getApplicationContext(), handler);
				folderCreateTask.start2();
			}
			return true;
		}
		return false;
	}

	private static Boolean hasSyncedBefore() {

		// A stored init time of 0 means initialisation never completed; any nonzero value counts
		// as done.
		return BrowserSettings.getInstance().getFolderInitTime() == 0 ? false : true;
	}

}
