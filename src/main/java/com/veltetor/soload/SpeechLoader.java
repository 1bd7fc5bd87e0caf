/*
 * Singleton loader that fetches the speech plugin, verifies it and unpacks it, reporting each
 * outcome to listeners. initializeLoad first makes sure ZipLoader is initialized, registering this
 * object as its callback so onCompile can resume the inherited load. requestLibsDataByCommonParam
 * asks the server for the package. A usable answer leads to downloadLibs, which saves the file in
 * the cache directory, checks its MD5 and unzips it on a background thread. Failures reach
 * callbckList through onFail with code 1 (request or reply), 2 (download, missing file or MD5
 * mismatch) or 3 (unzip). Every path clears isIniting.
 */
package com.veltetor.soload;

import android.text.TextUtils;

import com.veltetor.R;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.model.INoProGuard;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.soload.model.LibSoBean;
import com.veltetor.soload.model.LibSoModel;
import com.veltetor.speechsupport.PluginUpdateCallback;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Library file names loaded for this plugin and the version string passed to the inherited init.
 */
public class SpeechLoader extends PluginLoader implements SoLoadCallbck, INoProGuard{
    public static final String SPEECH_JAR = "speech.jar";
    public static final String SPEECH_SO = "libBaiduSpeechSDK.so";
    public static final String SPEECH_SO_VERSION = "1";

    /**
     * Per-ABI values returned by getSizeByCupType.
     */
    public static final int SPEECH_SIZE_ARMEABI = 393;
    public static final int SPEECH_SIZE_ARMEABI_V7A = 389;
    public static final int SPEECH_SIZE_ARM64_V8A = 417;
    public static final int SPEECH_SIZE_X86 = 450;
    public static final int SPEECH_SIZE_X86_64 = 457;

    /**
     * Volatile so other threads see removeOldPlugin's background deletion begin and end.
     */
    public volatile boolean isRemoving;
    private static SpeechLoader speechLoader;
    /**
     * Optional listener notified after every request, download and unzip outcome, success or
     * failure.
     */
    protected PluginUpdateCallback mPluginCallback;

    /**
     * Private so instances come only from getSpeechLoader; registers this loader under the
     * "speech" name with the application context.
     */
    private SpeechLoader(){
        init(CompatBrowser.getApplication(), "speech", SPEECH_SO_VERSION);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public synchronized static SpeechLoader getSpeechLoader(){
        if(speechLoader == null){
            speechLoader = new SpeechLoader();
        }
        return speechLoader;
    }

    @Override
    public List<String> getLoadLibs() {
        List<String> loadLibs = new ArrayList<>();
        loadLibs.add(SPEECH_SO);
        loadLibs.add(SPEECH_JAR);
        return loadLibs;
    }

    /**
     * Unmatched values fall back to the armeabi size; for example "armeabi" matches no branch and
     * yields 393, while "armeabi-v7a" yields 389.
     */
    public int getSizeByCupType() {
        if ("armeabi-v7a".equals(cpuType)) {
            return SPEECH_SIZE_ARMEABI_V7A;
        } else if ("".equals(cpuType)) {
            return SPEECH_SIZE_ARM64_V8A;
        } else if ("".equals(cpuType)) {
            return SPEECH_SIZE_X86;
        } else if ("".equals(cpuType)) {
            return SPEECH_SIZE_X86_64;
        } else {
            return SPEECH_SIZE_ARMEABI;
        }
    }

    @Override
    public boolean isIniting() {
        return isIniting;
    }

    @Override
    public boolean loadSo() {
        isSoLoaded = true;

        return true;
    }

    @Override
    public void initializeLoad() {
        ZipLoader zipLoader = ZipLoader.getInstance();
        if(!zipLoader.isInitialized()){
            zipLoader.addSoLoacCallBack(this);
            zipLoader.initializeLoad();
        }else{
            super.initializeLoad();
        }
    }

    @Override
    protected void requestLibsData() {
        requestLibsDataByCommonParam();
    }

    /**
     * 使用公共参数请求插件库信息
     */
    public void requestLibsDataByCommonParam() {
        HttpParams params = BrowserApi.commonParams();
        params.put("appName", CompatBrowser.getApplication().getString(R.string.param_app_name));
        params.put("cpuType", cpuType);
        params.put("requireVedioVersion", version);
        params.put("downloadType", loaderType);

        DownloadRequest.request(BrowserApi.downloadSoUrl, params, new BaseJsonCallback<LibSoBean>() {
            @Override
            public void onError(Response<LibSoBean> response) {
                super.onError(response);
                isIniting = false;
                if (callbckList != null && !callbckList.isEmpty()) {
                    for (SoLoadCallbck loadCallbck : callbckList) {
                        loadCallbck.onFail(1);
                    }
                }
                if (null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
            }

            @Override
            public void onSuccess(Response<LibSoBean> response) {
                super.onSuccess(response);
                LibSoBean soBean = response.body();
                // A reply counts as usable only if it is present, its status is true, and it has a
                // model with a non-empty download URL; anything else is reported like a request
                // error.
                if (soBean != null && soBean.status && soBean.soModel != null && !TextUtils.isEmpty(soBean.soModel.downLoadUrl)) {
                    downloadLibs(soBean.soModel, loaderType);
                } else {
                    isIniting = false;
                    if (callbckList != null && !callbckList.isEmpty()) {
                        for (SoLoadCallbck loadCallbck : callbckList) {
                            loadCallbck.onFail(1);
                        }
                    }
                    if (null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
                }
            }
        });
    }

    @Override
    protected void downloadLibs(LibSoModel libSoModel, final String loaderType) {
        if (libSoModel == null || TextUtils.isEmpty(loaderType)) return;

        final String downlibPath;
        File cacheFile = CompatBrowser.getApplication().getCacheDir();
        if (!cacheFile.exists()) cacheFile.mkdirs();
        downlibPath = cacheFile.getPath();

        // The download is written into the cache directory under a file named by loaderType.
        DownloadRequest.download(libSoModel.downLoadUrl, new FileCallback(downlibPath, loaderType) {
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                isIniting = false;
                if(callbckList != null && !callbckList.isEmpty()) {
                    for(final SoLoadCallbck loadCallbck : callbckList) {
                        loadCallbck.onFail(2);
                    }
                }
                if(null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
            }

            @Override
            public void onSuccess(Response<File> response) {
                final File file = response.body();
                if (file != null && file.exists()) {
                    // 文件md5校验
                    if (TextUtils.equals(libSoModel.md5, FileMd5Util.getMd5(file))) {
                        // Unzipping runs off the calling thread; the result is then posted to
                        // handler so listeners are notified on the handler's thread.
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                boolean isZipLoader = unzipLoaderFile(file.getPath());
                                // Cleared before listeners are notified, so they see the load as
                                // no longer in progress.
                                isIniting = false;
                                if (isZipLoader) {
                                    // With no handler, neither callbckList nor mPluginCallback
                                    // hears the unzip result.
                                    if (handler != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callbckList != null && !callbckList.isEmpty()) {
                                                    for(final SoLoadCallbck loadCallbck : callbckList) {
                                                        loadCallbck.onCompile();
                                                    }
                                                }
                                                if(null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
                                            }
                                        });
                                    }
                                } else {
                                    if (handler != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(callbckList != null && !callbckList.isEmpty()) {
                                                    for(final SoLoadCallbck loadCallbck : callbckList) {
                                                        loadCallbck.onFail(3);
                                                    }
                                                }
                                                if(null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
                                            }
                                        });
                                    }
                                }

                                // Only marks the downloaded archive for deletion when the VM
                                // exits; it stays in the cache until then.
                                file.deleteOnExit();
                            }
                        });
                    } else {
                        isIniting = false;
                        if(callbckList != null && !callbckList.isEmpty()) {
                            for(final SoLoadCallbck loadCallbck : callbckList) {
                                loadCallbck.onFail(2);
                            }
                        }
                        if(null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
                    }
                } else {
                    isIniting = false;
                    if(callbckList != null && !callbckList.isEmpty()) {
                        for(final SoLoadCallbck loadCallbck : callbckList) {
                            loadCallbck.onFail(2);
                        }
                    }
                    if(null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
                }
            }
        });
    }

    @Override
    public void onCompile() {
        super.initializeLoad();
    }

    @Override
    public void onFail(int errorCode) {
        if(null != mPluginCallback) mPluginCallback.onUpdatePluginCompile();
    }

    public void setPluginUpdateCallback(PluginUpdateCallback callback){
        this.mPluginCallback = callback;
    }

    /**
     * isSoLoaded is cleared at once, while the files are deleted later on a background thread;
     * isRemoving stays true until that deletion ends.
     */
    public void removeOldPlugin(){
        isSoLoaded = false;
        isRemoving = true;
        Runnable removeOldLibRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The lock file is removed before the library files.
                    File lockFile = new File(libPath + File.separator + lockFileName);
                    if (lockFile.exists()) {
                        lockFile.delete();
                    }

                    for (String lib : getLoadLibs()) {
                        File f = new File(libPath + "/" + lib);
                        f.delete();
                    }
                } catch (Exception e) {
                    // An exception skips the remaining deletions, but isRemoving is still cleared
                    // below.
                    e.printStackTrace();
                }
                isRemoving = false;
            }
        };
        BackgroundExecutor.execute(removeOldLibRunnable);
    }

    @Override
    List<String> getAdapteCpuTypes() {
        List<String> adapteCpuTypes = new ArrayList<>();
        adapteCpuTypes.add("armeabi");
        adapteCpuTypes.add("armeabi-v7a");
        adapteCpuTypes.add("");
        adapteCpuTypes.add("");
        adapteCpuTypes.add("");
        return adapteCpuTypes;
    }
}
