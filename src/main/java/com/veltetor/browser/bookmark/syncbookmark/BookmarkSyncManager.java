/*
 * Runs a bookmark sync against the account server as a chain of asynchronous HTTP callbacks that
 * report progress to a caller-supplied Handler. startSync sends a request through authCallback,
 * which compares the server version with the local one and then either runs AllSyncTask directly
 * or first creates the sync folder. AllSyncTask sends every added and edited item through
 * editCallback and counts them in pendingCount. The last edit reply, or AllSyncTask itself when
 * nothing was sent, moves on to deletions one item at a time through deleteCallback and finally to
 * a full download through downloadCallback. Login failures trigger AccountLoginTask, and
 * retryLogin, together with loginAttempts, limits how often startSync may restart itself.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.account.api.AccountRequester;
import com.veltetor.account.api.AccountResponseHandler;
import com.veltetor.account.session.AccountLoginTask;
import com.veltetor.account.session.AccountManager;
import com.veltetor.base.util.LogUtil;
import com.veltetor.browser.bookmark.syncbookmark.model.BookmarkItem;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import network.http.request.callback.JsonCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkSyncManager {
	/**
	 * Codes sent as empty messages to the caller's Handler: MSG_SUCCESS after a finished download
	 * or a matching server version, MSG_FAILED after a network error or empty body.
	 */
	public static final int MSG_SUCCESS = 0;
	public static final int MSG_FAILED = 1;
	/**
     * 发生了登录错误，需重新登录
     * */
    public static final int MSG_LOGIN_ERROR = 2;
    /**
     * Sent only by authCallback when isServerError reports true for the reply.
     */
    public static final int MSG_SESSION_EXPIRED = 3;
    public static final int MSG_STEP_DONE = 4;
	private static final String LOG_TAG = "AllChangeSyncTask";
	/**
	 * Filled by AllSyncTask from the "add", "del" and "edit" entries of
	 * BookmarkSyncHelper.getChanges; any of them may be null.
	 */
	private ArrayList<BookmarkItem> addList;
	private ArrayList<BookmarkItem> deleteList;
	private ArrayList<BookmarkItem> editList;
	/**
	 * Holds an UploadTask bound to deleteCallback, so each delete reply can send the next item
	 * through the same task.
	 */
	private UploadTask currentUpload;
	/**
	 * Ids of every added or edited item sent by AllSyncTask; they are marked synced only once
	 * pendingCount reaches zero.
	 */
	ArrayList<String> syncedIds = new ArrayList<String>();
	/**
	 * Number of add/edit requests still waiting for a successful reply, raised in AllSyncTask and
	 * lowered in editCallback, both under the editCallback lock.
	 */
	int pendingCount = 0;
	/**
	 * 调用用户中心API创建移动书签文件夹
	 * */
	AbsCallback createFolderCallback = new JsonCallback() {
		@Override
		public void onError(Response<JSONObject> response) {
			super.onError(response);
			if(handler != null){
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}
		@Override
		public void onSuccess(Response<JSONObject> response) {
			super.onSuccess(response);
			JSONObject jsonObject = response.body();
			LogUtil.d(LOG_TAG, "请求创建移动文件夹结束");
			if (jsonObject == null) {
				if(handler != null){
					handler.sendEmptyMessage(MSG_FAILED);
				}
				return;
			}
			String status = null;
			try {
				status = jsonObject.getString("status");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (status != null) {
				if (status.equals("true")) {
					String data;
					try {
						data = jsonObject.getString("data");
						// An empty data field ends the flow here without any message to the
						// handler.
						if (!TextUtils.isEmpty(data)) {
							// 把id保存到本地
							BrowserSettings.getInstance().setSyncFolderId(data);
							// With the folder id stored, uploading starts the same way as when
							// authCallback finds matching versions.
							new AllSyncTask(BookmarkSyncManager.this).execute("allsync");
						}
					} catch (Exception e) {
						e.printStackTrace();
						if(handler != null){
							handler.sendEmptyMessage(MSG_LOGIN_ERROR);
						}
						new AccountLoginTask().startAndLogin();
					}
				}
				else {
					if(handler != null){
						handler.sendEmptyMessage(MSG_LOGIN_ERROR);
					}
					new AccountLoginTask().startAndLogin();
				}
			}else{
				if(handler != null){
					handler.sendEmptyMessage(MSG_LOGIN_ERROR);
				}
				new AccountLoginTask().startAndLogin();
			}

		}

	};

	AbsCallback downloadCallback = new StringCallback() {

		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			LogUtil.d(LOG_TAG, "下载错误："+(response != null ? response.message() : ""));
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}

		@Override
		public void onSuccess(Response<String> response) {
			final String body = response.body();
			if (body != null && !TextUtils.isEmpty(body)) {
				// Parsing runs on a new thread, and MSG_SUCCESS is sent only after
				// handleFavSyncResponse returns; a missing "uid" preference is passed as the
				// string "null".
				new Thread(new Runnable() {
					@Override
					public void run() {
						SharedPreferences pPrefs = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
						String uid = pPrefs.getString("uid", "null");
						BookmarkCodec.handleFavSyncResponse(body, uid, null);
						if (handler != null) {
							handler.sendEmptyMessage(MSG_SUCCESS);
						}
					}
				}).start();
			} else {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_FAILED);
				}
			}
		}
	};
	/**
	 * Used when there is nothing to upload or delete: a server version equal to the local sync
	 * version ends the sync with MSG_SUCCESS, and any other version is stored and followed by a
	 * full download.
	 */
	AbsCallback versionCallback = new JsonCallback() {

		@Override
		public void onError(Response<JSONObject> response) {
			super.onError(response);
			LogUtil.d(LOG_TAG, "版本获取错误:"+(response != null ? response.message() : ""));
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}

		@Override
		public void onSuccess(Response<JSONObject> response) {
			super.onSuccess(response);
			JSONObject jsonObject = response.body();
			try {
				if (jsonObject == null) {
					handler.sendEmptyMessage(MSG_FAILED);
					return;
				}
				String status = jsonObject.getString("status");
				if ("true".equals(status)) {
					String version = jsonObject.getString("version");
					if (version != null
							&& version.equals(BookmarkCodec.getSyncVersion())) {
						handler.sendEmptyMessage(MSG_SUCCESS);
						LogUtil.d(LOG_TAG, "与本地版本完全一致，不下载");
						BrowserSettings.getInstance().setLastSyncTime(System.currentTimeMillis());
					} else {
						BookmarkCodec.setSyncVersion(version);
						BookmarkCodec.setBookmarkVersion(version);
						BookmarkSync.downloadBookmarks(downloadCallback);
						LogUtil.d(LOG_TAG, "与本地版本不一致，现在开始下载");
					}

				} else {
					if(handler != null){
						handler.sendEmptyMessage(MSG_LOGIN_ERROR);
					}
					new AccountLoginTask().startAndLogin();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};
	/**
	 * Reached through checkBookmarks. Stores the server version, then starts the delete chain, or
	 * downloads everything when deleteList is null or empty.
	 */
	AbsCallback uploadCallback = new JsonCallback() {

		@Override
		public void onError(Response<JSONObject> response) {
			super.onError(response);
			
			LogUtil.d(LOG_TAG, "版本获取错误:"+(response != null ? response.message() : ""));
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}
		
		@Override
		public void onSuccess(Response<JSONObject> response) {
			super.onSuccess(response);
			JSONObject jsonObject = response.body();
			try {
				if (jsonObject == null) {
					if(handler != null){
						handler.sendEmptyMessage(MSG_FAILED);
					}
					return;
				}
				String status = jsonObject.getString("status");
				if ("true".equals(status)) {
					String version = jsonObject.getString("version");
					// The server version is stored as both the sync and the bookmark version
					// before deleting, and deleteCallback later overwrites only the sync version.
					BookmarkCodec.setSyncVersion(version);
					BookmarkCodec.setBookmarkVersion(version);
					if (deleteList != null && deleteList.size() > 0) {
						BookmarkItem item = deleteList.get(0);
						// A new UploadTask replaces any earlier one, so the delete chain always
						// starts at the head of deleteList.
						currentUpload = new UploadTask(deleteCallback);
						currentUpload.upload(item);
					} else { // 没有要删除的数据，则直接进行下一步断本更新
						BookmarkSync.downloadBookmarks(downloadCallback);
					}
				} else {
					if(handler != null){
						handler.sendEmptyMessage(MSG_LOGIN_ERROR);
					}
					new AccountLoginTask().startAndLogin();
				}

			} catch (Exception e) {
				
				e.printStackTrace();
			}

		}

	};

	/**
	 * Works through deleteList from its head: each successful reply marks and removes item 0, then
	 * sends the new head or downloads once the list is empty. With deleteList [a, b], a is sent,
	 * its reply removes a and sends b, and b's reply empties the list and starts the download.
	 */
	AbsCallback deleteCallback = new JsonCallback() {

		@Override
		public void onError(Response<JSONObject> response) {
			super.onError(response);
			LogUtil.d(LOG_TAG, "删除数据错误"+(response != null ? response.message() : ""));
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}

		@Override
		public void onSuccess(Response<JSONObject> response) {
			super.onSuccess(response);	
			JSONObject jsonObject = response.body();
			if (jsonObject == null) {
				if(handler != null){
					handler.sendEmptyMessage(MSG_FAILED);
				}
				return;
			}
			String status = null;
			try {
				status = jsonObject.getString("status");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (status != null) {
				if (status.equals("true")) {
					try {
						BookmarkCodec.setSyncVersion(jsonObject
								.getString("version"));
						// The head item is the one just sent, so it is marked and removed before
						// the next one is read.
						BookmarkSyncHelper.markSynced(deleteList.get(0).id);
						deleteList.remove(0);
						if (deleteList.size() > 0) {
							BookmarkItem item = deleteList.get(0);
							currentUpload.upload(item);
						} else {
							BookmarkSync.downloadBookmarks(downloadCallback);
						}

					} catch (Exception e) {
						
						// If the reply lacks a usable version, the item still counts as done and
						// the chain restarts through uploadCallback with the remaining items.
						BookmarkSyncHelper.markSynced(deleteList.get(0).id);
						deleteList.remove(0);
						BookmarkSync.checkBookmarks(uploadCallback);
						e.printStackTrace();
					}

				} else {
					// A status other than "true" only logs, so no further request is made and the
					// handler gets no message.
					LogUtil.d(LOG_TAG, "删除一个没成功");
				}

			} else {
				if(handler != null){
					handler.sendEmptyMessage(MSG_LOGIN_ERROR);
				}
				new AccountLoginTask().startAndLogin();
			}
		}
	};


	/**
	 * Final because the object doubles as the lock for pendingCount; all add and edit requests
	 * share this one callback.
	 */
	final AbsCallback editCallback = new JsonCallback() {

		@Override
		public void onError(Response<JSONObject> response) {
			super.onError(response);
			LogUtil.d(LOG_TAG, "增加或编辑数据错误："+(response != null ? response.message() : ""));
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}

		@Override
		public void onSuccess(Response<JSONObject> response) {
			super.onSuccess(response);			
			JSONObject jsonObject = response.body();
			if (jsonObject == null) {
				if(handler != null){
					handler.sendEmptyMessage(MSG_FAILED);
				}
				return;
			}
			String status = null;
			try {
				status = jsonObject.getString("status");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (status != null) {
				if ("true".equals(status)) {
					LogUtil.d("SYNC", "第四步操作成功的");
					// 有一条成功就减1
					synchronized (BookmarkSyncManager.this.editCallback) {
						// Replies may arrive on another thread while AllSyncTask is still raising
						// pendingCount, hence the shared lock.
						pendingCount--;
					}
					LogUtil.d(LOG_TAG, "结束一条，还剩" + pendingCount + "条");
					// Only the reply that brings the count to zero continues; with 2 adds and 1
					// edit, the count goes 3, 2, 1, 0 and the third reply moves on to marking,
					// deleting and downloading.
					if (pendingCount == 0) {
						LogUtil.d(LOG_TAG, "全部结束");
						LogUtil.d("SYNC", "第五步");
						// 全部结束
						for (String id : syncedIds) {
							BookmarkSyncHelper.markSynced(id);
						}
						String version;
						// If reading the version throws, the fallback
						// checkBookmarks(uploadCallback) still leads to the same
						// delete-or-download step.
						try {
							version = jsonObject.getString("version");
							LogUtil.d(LOG_TAG, "version:" + version);
							BookmarkCodec.setSyncVersion(version);
							if (deleteList != null && deleteList.size() > 0) {
								BookmarkItem item = deleteList.get(0);
								currentUpload = new UploadTask(deleteCallback);
								currentUpload.upload(item);
							} else { // 没有要删除的数据，则直接进行下一步断本更新
								BookmarkSync.downloadBookmarks(downloadCallback);
							}
						} catch (Exception e) {
							// 走补救
							BookmarkSync.checkBookmarks(uploadCallback);
							e.printStackTrace();
						}

					}

				} else {
					if (handler != null) {
						handler.sendEmptyMessage(MSG_LOGIN_ERROR);
					}
					new AccountLoginTask().startAndLogin();
				}

			} else {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_LOGIN_ERROR);
				}
				new AccountLoginTask().startAndLogin();
			}
		}
	};
	/**
	 * May be null; most paths check it before sending, but authCallback and versionCallback send
	 * to it directly.
	 */
	private Handler handler;
	/**
	 * Raised only by retryLogin; startSync stops once it exceeds 1.
	 */
	private int loginAttempts = 0;
	private AutoLoginHandler autoLoginHandler = new AutoLoginHandler(this);
	/**
	 * 静态内部类， 避免内存泄露
	 *
	 */
	private static class AutoLoginHandler extends Handler {
		/**
		 * Holds the manager strongly so that a successful automatic login can call startSync
		 * again.
		 */
		BookmarkSyncManager manager;
		AutoLoginHandler(BookmarkSyncManager manager){
			this.manager = manager;
		}
		@Override
		public void handleMessage(Message msg) {
			// The login result comes as a JSON string under "RESPONSE"; only code 200 with an "I"
			// entry in data saves the cookie and restarts the sync, and any other code shows the
			// server's "msg" as a toast.
			String response = msg.getData().getString("RESPONSE");
			try {
				org.json.JSONObject responseObj = new org.json.JSONObject(response);
				int code = responseObj.getInt("code");
				if (code == 200) {
					org.json.JSONObject data = responseObj.getJSONObject("data");
					if (data != null && data.has("I")) {
						String cookie = data.getString("I");
						AccountManager.saveUserCookie(cookie);
						AccountRequester.setCookie(cookie);
						manager.startSync();
					}

				} else {
					LogUtil.d("UserCenter", "auto login failed! code: " + code);
					String msgStr = responseObj.getString("msg");
					CustomToast.show(CompatBrowser.getApplication(), msgStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Reply to the request sent by startSync; it decides whether the session is usable and whether
	 * the sync folder must be created before uploading.
	 */
	AbsCallback authCallback = new AccountResponseHandler() {
		@Override
		public void onError(Response<JSONObject> response) {
			super.onError(response);
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
		}
		@Override
		public void onSuccess(Response<JSONObject> response) {
			super.onSuccess(response);
			JSONObject jsonObject = response.body();
			if (jsonObject == null) {
				handler.sendEmptyMessage(MSG_FAILED);
				return;
			}
			if(isServerError(jsonObject)){
				handler.sendEmptyMessage(MSG_SESSION_EXPIRED);
				return;
			} else {
				String status = jsonObject.getString("status");

				// A matching version lets AllSyncTask start at once, while a different version is
				// stored locally and leads to folder creation through createFolderCallback.
				if ("true".equals(status)) {
					String version = jsonObject.getString("version");
					if (version != null
							&& version.equals(BookmarkCodec.getSyncVersion())) {
						LogUtil.d(LOG_TAG, "与本地版本完全一致，可以直接提交数据........");
						BrowserSettings.getInstance().setLastSyncTime(System.currentTimeMillis());
						// 本地版本正确，现在正式开始AllSync
						new AllSyncTask(BookmarkSyncManager.this).execute("allsync");
					} else {
						LogUtil.d(
								LOG_TAG,
								"(一般情况下就是首次)与本地版本不一致，可能文件夹被删除，尝试创建移动文件夹.....");
						BookmarkCodec.setSyncVersion(version);
						BookmarkCodec.setBookmarkVersion(version);
						BookmarkSync.syncFolders(createFolderCallback);
					}

				} else {
					LogUtil.e(LOG_TAG, "比较版本失败:"
							+ jsonObject.toString() + " 增加登陆帐号验证逻辑......");
					// An expired session is handed to handleSessionExpired without a retry; any
					// other refusal goes through retryLogin, which counts toward the loginAttempts
					// limit.
					if(isSessionExpired(jsonObject)){
						handleSessionExpired(handler, jsonObject);
						handler.sendEmptyMessage(MSG_LOGIN_ERROR);
					}else{
						retryLogin();
					}
				}
			}
		}
	};

	/**
	 * Keeps only a weak reference to the manager, so both steps return quietly once the manager
	 * has been collected.
	 */
	private static class AllSyncTask extends
	AsyncTask<Object, String, Integer> {
		private static final String TAG = "AllChangeSyncTask";
		private WeakReference<BookmarkSyncManager> managerRef;

		AllSyncTask(BookmarkSyncManager manager){
			this.managerRef = new WeakReference<BookmarkSyncManager>(manager);
		}
		@Override
		protected void onPostExecute(Integer result) {
			if (managerRef.get() == null)
				return;
			BookmarkSyncManager manager = managerRef.get();

			if (result == 1) {
				// When add or edit requests are pending, editCallback continues the chain;
				// otherwise this step picks deletions via uploadCallback, or a plain version check
				// via versionCallback.
				if (manager.pendingCount == 0) {
					if (manager.deleteList != null && manager.deleteList.size() > 0) {
						LogUtil.d(TAG, "没有要上传的数据但是有数据删除");
						BookmarkSync.checkBookmarks(manager.uploadCallback);
					} else {
						LogUtil.d(TAG, "没有要上传的数据就对比版本下载全部数据");
						BookmarkSync.checkBookmarks(manager.versionCallback);
					}

				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Object... params) {
			if (managerRef.get() == null)
				return 0;
			BookmarkSyncManager manager = managerRef.get();

			LogUtil.d("SYNC", "第三步");
			// Only the "allsync" argument does any work; any other argument returns 1 without
			// sending requests.
			if ("allsync".equals(params[0].toString())) {

				// A false result aborts the sync with MSG_FAILED and returns 0, so onPostExecute
				// starts nothing.
				if (!BookmarkSyncHelper3.syncDirtyLinks(CompatBrowser.getApplication(),
						(System.currentTimeMillis() + ""))) {

					if (manager.handler != null) {
						manager.handler.sendEmptyMessage(MSG_FAILED);
					}
					return 0;
				}
				HashMap<String, ArrayList<BookmarkItem>> map = BookmarkSyncHelper
						.getChanges(CompatBrowser.getApplication());
				manager.addList = map.get("add");
				manager.deleteList = map.get("del");
				manager.editList = map.get("edit");

				// Null lists count as zero; with 2 adds, a null del list and 1 edit, pendingCount
				// rises by 3 before any request is sent.
				int total = (manager.addList != null ? manager.addList.size() : 0)
						+ (manager.editList != null ? manager.editList.size() : 0);
				// The count is raised before the requests go out, so editCallback cannot reach
				// zero early.
				synchronized (manager.editCallback) {
					manager.pendingCount += total;
				}
				if (manager.addList != null && manager.addList.size() > 0) {
					for (BookmarkItem item : manager.addList) {
						if (manager.syncedIds != null) {
							manager.syncedIds.add(item.id);
						}
						BookmarkSync.addLink(CompatBrowser.getApplication(), item,
								manager.editCallback);
						LogUtil.d(TAG, "ADD:" + item.toString());
					}
				}
				if (manager.editList != null && manager.editList.size() > 0) {

					for (BookmarkItem item : manager.editList) {
						if (manager.syncedIds != null) {
							manager.syncedIds.add(item.id);
						}
						BookmarkSync.updateBookmark(CompatBrowser.getApplication(), item,
								manager.editCallback);
						LogUtil.d(TAG, "EDIT:" + item.toString());
					}
				}

			}

			return 1;
		}

	}

	/**
	 * A null handler is accepted, and loginAttempts starts at zero for each new manager.
	 */
	public BookmarkSyncManager(Handler handler) {
		this.handler = handler;
		loginAttempts = 0;
	}

	/**
	 * Sends one item through BookmarkSync.modifyBookmark with the callback given at construction;
	 * deletions use it with deleteCallback.
	 */
	public class UploadTask {
		AbsCallback callback;

		UploadTask(AbsCallback callback) {
			this.callback = callback;
		}

		public void upload(BookmarkItem item) {
			BookmarkSync.modifyBookmark(item, callback);
		}
	}
	/**
	 * 已登录但权限不足时，尝试重新登录
	 */
	private void retryLogin() {
		// After the first retry the count is 1 and startSync still runs; after the second it is 2,
		// and the next startSync returns at once, so at most two automatic logins restart the
		// sync.
		loginAttempts++;
		handler.sendEmptyMessage(MSG_LOGIN_ERROR);
		new AccountLoginTask(autoLoginHandler).startAndLogin();
		
	}

	public void startSync() {
		// Returns without sending anything or messaging the handler once more than one retryLogin
		// has occurred.
		if(loginAttempts > 1){
			LogUtil.d(LOG_TAG, "出现了1次以上的账户认证错误");
			return;
		}
		BookmarkSync.checkBookmarks(authCallback);


	}
}
