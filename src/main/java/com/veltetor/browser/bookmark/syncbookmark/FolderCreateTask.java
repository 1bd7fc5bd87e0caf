/*
 * Runs a bookmark sync chain in which each HTTP step starts from the previous step's success
 * callback. The steps are: check the cloud bookmarks, create a folder on the server, upload local
 * bookmarks into it, then download everything and rewrite the local table. The upload step is
 * skipped when uploadBookmarks returns false. Progress reaches the constructor's handler only as
 * SYNCING_ERROR or SYNCING_FINISHED. Versions from responses are stored through BookmarkCodec.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.veltetor.base.util.LogUtil;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomToast;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import network.http.request.callback.JsonCallback;

public class FolderCreateTask {
    Context context;

    Handler handler;
    /**
     * Log tag used for every step of the chain.
     */
    protected static final String TAG_BOOKMARK_SYNC = "IniSyncBookMarks";

    public FolderCreateTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Entry point that starts the check request. No SYNCING_STARTED message is sent.
     */
    public void start2() {
        LogUtil.log(TAG_BOOKMARK_SYNC, "");//启动执行接口请求
        BookmarkSync.checkBookmarks(folderRequestCallback);
    }

    /**
     * Last step. An empty body sends an error. Otherwise the body is parsed and written on a new
     * thread, using the stored uid (or the text "null" if none) as the account name.
     * SYNCING_FINISHED is then sent even if handleFavSyncResponse returned early, since it reports
     * nothing back.
     */
    AbsCallback downloadCallback = new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
        }

        @Override
        public void onSuccess(Response<String> response) {
            final String content = response.body();
            LogUtil.log(TAG_BOOKMARK_SYNC, " downlaodResponse onSuccess content:" + content);
            if (content == null || TextUtils.isEmpty(content)) {
                FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
                    String uid = preferences.getString("uid", "null");
                    BookmarkCodec.handleFavSyncResponse(content, uid, null);
                    FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_FINISHED);
                }
            }).start();
        }
    };

    /**
     * Upload result. On status "true" it resets the local sync state, stores the response version
     * in both keys, then starts the download. Any other status shows the server's msg as a toast
     * and sends an error.
     */
    AbsCallback uploadCallback = new JsonCallback() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject object = response.body();
            LogUtil.log(TAG_BOOKMARK_SYNC, "\u8bf7\u6c42\u4e0a\u4f20\u6570\u636e\u5230\u79fb\u52a8\u6587\u4ef6\u5939\u7ed3\u675f");
            try {
                if (object != null) {
                    String status = object.getString("status");
                    if (TextUtils.equals(status, "true")) {
                        BookmarkSyncHelper.resetLocalSyncState(FolderCreateTask.this.context);

                        String version = object.getString("version");

                        BookmarkCodec.setSyncVersion(version);//云端书签版本标记
                        BookmarkCodec.setBookmarkVersion(version);

                        LogUtil.log(TAG_BOOKMARK_SYNC, "\u4e0b\u8f7d\u6240\u6709\u6570\u636e");
                        BookmarkSync.downloadBookmarks(downloadCallback);
                    } else {
                        String msg = object.getString("msg");
                        CustomToast.show(CompatBrowser.getApplication(), msg);
                        //上传失败，给出toast提示
                        FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
                    }
                } else {
                    FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
                }
            } catch (Exception e) {
                // Exceptions here are only logged, so no message reaches the handler for them.
                e.printStackTrace();
            }
        }
    };

    /**
     * 创建文件夹结束
     * 上传本地书签到云端书签，本地书签作为移动文件夹
     */
    AbsCallback createFolderCallback = new JsonCallback() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject object = response.body();
            LogUtil.log(TAG_BOOKMARK_SYNC, "\u8bf7\u6c42\u521b\u5efa\u79fb\u52a8\u6587\u4ef6\u5939\u7ed3\u675f");
            if (object != null) {
                String status = null;
                try {
                    status = object.getString("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status != null && status.equals("true")) {
                    try {
                        String data = object.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            BrowserSettings.getInstance().setRootFolderData(data);//保存移动书签自json
                            LogUtil.log(TAG_BOOKMARK_SYNC, "data:" + data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String version = object.getString("version");
                        BookmarkCodec.setSyncVersion(version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Upload starts on a new thread. A false return from uploadBookmarks means
                    // nothing was sent, so the download starts directly.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.log(TAG_BOOKMARK_SYNC, "\u8bf7\u6c42\u4e0a\u4f20\u6570\u636e\u5230\u79fb\u52a8\u6587\u4ef6\u5939");
                            if (!BookmarkSync.uploadBookmarks(context, uploadCallback)) {//上传本地书签到移动文件夹
                                LogUtil.log(TAG_BOOKMARK_SYNC, "\u6ca1\u6709\u8981\u4e0a\u4f20\u7684\u6570\u636e ");
                                BookmarkSync.downloadBookmarks(downloadCallback);//无上传数据，直接下载
                            }
                        }
                    }).start();

                } else {
                            FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
                }
            } else {
                FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
            }

        }
    };

    /**
     * 检查云端书签，成功后请求创建移动文件夹
     */
    AbsCallback folderRequestCallback = new JsonCallback() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject object = response.body();
            if (object != null) {
                String status = null;
                try {
                    status = object.getString("status");
                } catch (Exception e) {//接口解析异常
                    // When reading status throws, this sends an error and status stays null. The
                    // else branch below then sends a second SYNCING_ERROR.
                    FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
                    e.printStackTrace();
                }
                if (status != null && "true".equals(status)) {//接口请求成功
                    String version = object.getString("version");
                    BookmarkCodec.setSyncVersion(version);//云端书签同步版本号
                    BookmarkCodec.setBookmarkVersion(version);//更新书签标记

                    LogUtil.log(TAG_BOOKMARK_SYNC, "\u8bf7\u6c42\u521b\u5efa\u79fb\u52a8\u6587\u4ef6\u5939");
                    BookmarkSync.syncFolders(createFolderCallback);//创建文件夹
                } else {
                    FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
                }
            } else {
                FolderCreateTask.this.handler.sendEmptyMessage(SYNCING_ERROR);
            }
        }
    };

    /**
     * What codes sent to the handler mean; this class sends only SYNCING_FINISHED and
     * SYNCING_ERROR.
     */
    public static final int SYNCING_FINISHED = 0;
    public static final int SYNCING_ERROR = 1;
    public static final int SYNCING_STARTED = 2;
    public static final int SYNCING_CANCELED = 3;
}
