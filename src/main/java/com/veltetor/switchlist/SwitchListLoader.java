/*
 * Requests the switch list from the server and, on success, stores it on a background thread. The
 * default callback writes the JSON to the key-value store under "switch_list" and updates the
 * in-memory cache. It then notifies the homepage refresher and copies the launch-record,
 * voice-search and hot-search switches into preferences and the store. The overload that takes a
 * callback does none of this storing and only forwards the request.
 */
package com.veltetor.switchlist;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwordloader.HomepageRefresher;
import com.veltetor.kvstore.KVStoreEntity;
import com.veltetor.kvstore.KVStoreManager;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.model.Response;
import network.http.request.callback.BaseJsonCallback;

public class SwitchListLoader {

    public static void fetchSwitchList(){
        SwitchListCallback callback = new SwitchListCallback();

        BrowserApi.requestSwitchList(callback);

    }

    public static void fetchSwitchList(BaseJsonCallback callback){

        BrowserApi.requestSwitchList(callback);

    }

    /**
     * Handles a successful switch-list response. A null response or a null body returns without
     * changing any stored state.
     */
    private static class SwitchListCallback extends BaseJsonCallback<SwitchListBean> {
        @Override
        public void onSuccess(Response<SwitchListBean> response) {
            if(response==null){
                return;
            }
            final SwitchListBean switchList = response.body();
            if (switchList != null) {
                // The store is saved before the cache is set, so a later lazy load in
                // SwitchListCache reads the same data. The cache is set before
                // onSwitchListUpdated, so anything it triggers that calls getCachedBean sees the
                // new bean.
                BackgroundExecutor.execute(new Runnable(){
                    @Override
                    public void run() {
                        KVStoreEntity storeEntity=new KVStoreEntity();
                        storeEntity.setKey("switch_list");
                        storeEntity.setValue(JSON.toJSONString(switchList));
                        KVStoreManager.getInstance().save(storeEntity);

                        SwitchListCache.setCachedBean(switchList);

                        HomepageRefresher.onSwitchListUpdated();

                        if(switchList != null && switchList.data != null){
                            // The server value is written as is; isLaunchRecordEnabled treats only
                            // 1 as on.
                            SwitchListCache.setLaunchRecordSwitch(switchList.data.launcherRecordSwith);
                        }

                        // These preference writes do not change SwitchListCache's in-memory search
                        // flags. Those flags change only when refreshSearchSwitches reads the
                        // preferences again.
                        if(switchList != null &&  switchList.data != null && switchList.data.voiceSearchSwitch != null){
                            //语音搜索开关状态
                            PreferenceUtils.putInt(CompatBrowser.getApplication(), SwitchListCache.KEY_CAN_USE_SPEECH_SEARCH, switchList.data.voiceSearchSwitch.status);
                            //百度语音识别转文字开关状态
                            PreferenceUtils.putInt(CompatBrowser.getApplication(), SwitchListCache.KEY_USE_BAIDU_SEARCH, switchList.data.voiceSearchSwitch.useSearch);
                        }

                        if(switchList != null &&  switchList.data != null && switchList.data.h5Search != null){
                            // If serializing or saving throws, the exception is printed and
                            // swallowed and the two preference writes below are skipped. Writes
                            // made earlier in this run stay in place.
                            try{
                                KVStoreEntity hotSearchEntity=new KVStoreEntity();
                                hotSearchEntity.setKey("hot_search_open_browser");
                                hotSearchEntity.setValue(JSON.toJSONString(switchList.data.h5Search));
                                KVStoreManager.getInstance().save(hotSearchEntity);

                                PreferenceUtils.putInt(CompatBrowser.getApplication(), SwitchListCache.KEY_SHOW_HOT_SEARCH, switchList.data.h5Search.searchPageSwitch);
                                PreferenceUtils.putInt(CompatBrowser.getApplication(), SwitchListCache.KEY_SHOW_HOT_SEARCH_VIDEO, switchList.data.h5Search.videoBarSwitch);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        }
    }

}
