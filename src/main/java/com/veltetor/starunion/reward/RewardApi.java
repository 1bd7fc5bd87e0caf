/*
 * Sends reward-task completion requests to the shared finishTaskUrl. Each public method checks its
 * inputs and returns at once. On the BackgroundExecutor thread it builds BrowserApi.commonParams
 * plus an encrypted "data" field. It then posts the request to the main looper through a Handler
 * made for that call. The methods differ only in how "data" is built: the search, click and read
 * methods use RewardDataUtils encoders, and the others use a task id or a fixed type code. Results
 * reach the caller only through the AbsCallback it passed in.
 */
package com.veltetor.starunion.reward;

import android.os.Handler;
import android.os.Looper;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.starunion.reward.model.RewardInfo;
import com.veltetor.starunion.utils.HttpUtils;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import network.http.request.DownloadRequest;

/**
 * 积分接口
 */
public class RewardApi {
    /**
     * 搜索
     */
    public static void submitSearchTask(final RewardInfo rewardInfo, final AbsCallback callback) {
        // A null model or callback returns before any work is scheduled, so the caller never gets
        // a callback for that request.
        if (rewardInfo == null || callback == null) {
            return;
        }
        // The Handler is built on the calling thread but bound to the main looper, so the posted
        // request runs on the UI thread whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Building and encrypting the parameters runs off the main thread. The result is
                // final so the posted runnable can capture it.
                final HttpParams params = BrowserApi.commonParams();
                // encodeSearchReward tags the payload with TYPE_THIRTEEN (13).
                params.put("data", RewardDataUtils.encodeSearchReward(rewardInfo));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DownloadRequest) null).request(BrowserApi.finishTaskUrl, params, callback);
                        // This Handler belongs to this one call, so clearing its queue drops
                        // nothing queued by other requests.
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });
    }

    /**
     * 点击
     */
    public static void submitClickTask(final RewardInfo rewardInfo, final AbsCallback callback) {
        if (rewardInfo == null || callback == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpParams params = BrowserApi.commonParams();
                // encodeClickReward tags the payload with TYPE_ELEVEN (11).
                params.put("data", RewardDataUtils.encodeClickReward(rewardInfo));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DownloadRequest) null).request(BrowserApi.finishTaskUrl, params, callback);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });

    }

    /**
     * 阅读时长(2)
     */
    public static void submitReadTask(final RewardInfo rewardInfo, final AbsCallback callback) {
        if (rewardInfo == null || callback == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpParams params = BrowserApi.commonParams();
                // encodeReadReward tags the payload with TYPE_TWO (2). SearchTaskRewardHelper uses
                // this method for its search-duration reward.
                params.put("data", RewardDataUtils.encodeReadReward(rewardInfo));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DownloadRequest) null).request(BrowserApi.finishTaskUrl, params, callback);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });

    }

    /**
     * 按传入类型的请求
     */
    public static void submitCpcTest(final AbsCallback callback, final int taskId, final String taskCpcTestType) {
        if (callback == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpParams params = BrowserApi.commonParams();
                // The payload carries only taskId with a null JSON body. taskCpcTestType is added
                // as a plain parameter outside the encrypted payload.
                params.put("data", BrowserApi.encryptParams(HttpUtils.buildParams(taskId, null, true)));
                params.put("taskCpcTestType", taskCpcTestType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DownloadRequest) null).request(BrowserApi.finishTaskUrl, params, callback);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });
    }

    /**
     * type为6的请求
     */
    public static void submitTypeSix(final AbsCallback callback) {
        if (callback == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpParams params = BrowserApi.commonParams();
                // Fixed type 6 with a null body, so the request depends on no caller data.
                params.put("data", BrowserApi.encryptParams(HttpUtils.buildParams(RewardDataUtils.TYPE_SIX, null, true)));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DownloadRequest) null).request(BrowserApi.finishTaskUrl, params, callback);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });
    }

    /**
     * type为8的请求
     */
    public static void submitTypeEight(final AbsCallback callback) {
        if (callback == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpParams params = BrowserApi.commonParams();
                // Fixed type 8, the only value RewardDataUtils.isCpcType accepts.
                params.put("data", BrowserApi.encryptParams(HttpUtils.buildParams(RewardDataUtils.TYPE_EIGHT, null, true)));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((DownloadRequest) null).request(BrowserApi.finishTaskUrl, params, callback);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        });
    }
}
