package com.veltetor.soload;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.FileMd5Util;
import com.veltetor.compats.ISoLoader;
import com.veltetor.soload.model.LibSoBean;
import com.veltetor.soload.model.LibSoModel;
import com.veltetor.utils.BrowserApi;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import network.http.request.DownloadRequest;
import network.http.request.callback.BaseJsonCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches a set of native libraries on demand: asks the server for the zip of this loader's type,
 * cpu and version, downloads it, checks its md5, unzips it into the loader's folder and records
 * the version in a lock file there; then loads the libraries.
 */
public abstract class PluginLoader implements ISoLoader {

    protected Context context;
    protected String loaderType;
    protected String version;
    protected String cpuType;
    protected String libPath;
    protected String lockFileName = "lib.lock";
    protected volatile boolean isIniting;
    protected volatile boolean isSoLoaded;
    protected final List<SoLoadCallbck> callbckList = new CopyOnWriteArrayList<>();
    protected Handler handler;

    protected void init(Context context, String loaderType, String version) {
        this.context = context;
        this.loaderType = loaderType;
        this.version = version;
        this.handler = new Handler(Looper.getMainLooper());
        this.libPath = SoLoadHelper.getLibPath(context, loaderType);
        List<String> cpuTypes = getAdapteCpuTypes();
        cpuType = cpuTypes.isEmpty() ? "" : cpuTypes.get(0);
        // SUPPORTED_ABIS came with API 21; the app starts from API 19.
        String[] abis = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        for (String abi : abis) {
            if (!TextUtils.isEmpty(abi) && cpuTypes.contains(abi)) {
                cpuType = abi;
                break;
            }
        }
    }

    public abstract List<String> getLoadLibs();

    abstract List<String> getAdapteCpuTypes();

    public boolean isIniting() {
        return isIniting;
    }

    public boolean isSoLoaded() {
        return isSoLoaded;
    }

    public void addSoLoacCallBack(SoLoadCallbck callbck) {
        if (callbck != null && !callbckList.contains(callbck)) {
            callbckList.add(callbck);
        }
    }

    /** The version recorded by the last unzip, or null when none is there. */
    public String getInstalledVersion() {
        File lockFile = new File(libPath, lockFileName);
        if (!lockFile.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(lockFile))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    /** True when this version's libraries all lie in the loader's folder. */
    public boolean isLibsReady() {
        if (!TextUtils.equals(version, getInstalledVersion())) {
            return false;
        }
        for (String lib : getLoadLibs()) {
            if (!new File(libPath, lib).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Loads the libraries when they are there, else fetches them first. */
    @Override
    public void initializeLoad() {
        if (isLibsReady()) {
            boolean loaded = isSoLoaded || loadSo();
            for (SoLoadCallbck callbck : callbckList) {
                if (loaded) {
                    callbck.onCompile();
                } else {
                    callbck.onFail(4);
                }
            }
            return;
        }
        if (isIniting) {
            return;
        }
        isIniting = true;
        requestLibsData();
    }

    @Override
    public boolean loadSo() {
        try {
            for (String lib : getLoadLibs()) {
                if (lib.endsWith(".so")) {
                    System.load(new File(libPath, lib).getPath());
                }
            }
            isSoLoaded = true;
        } catch (Throwable e) {
            isSoLoaded = false;
        }
        return isSoLoaded;
    }

    protected void requestLibsData() {
        HttpParams params = BrowserApi.commonParams();
        params.put("cpuType", cpuType);
        params.put("requireVedioVersion", version);
        params.put("downloadType", loaderType);
        DownloadRequest.request(BrowserApi.downloadSoUrl, params, new BaseJsonCallback<LibSoBean>() {
            @Override
            public void onError(Response<LibSoBean> response) {
                super.onError(response);
                fail(1);
            }

            @Override
            public void onSuccess(Response<LibSoBean> response) {
                super.onSuccess(response);
                LibSoBean soBean = response.body();
                if (soBean != null && soBean.status && soBean.soModel != null && !TextUtils.isEmpty(soBean.soModel.downLoadUrl)) {
                    downloadLibs(soBean.soModel, loaderType);
                } else {
                    fail(1);
                }
            }
        });
    }

    protected void downloadLibs(final LibSoModel libSoModel, String loaderType) {
        if (libSoModel == null || TextUtils.isEmpty(loaderType)) return;
        DownloadRequest.download(libSoModel.downLoadUrl, new FileCallback(context.getCacheDir().getPath(), loaderType) {
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                fail(2);
            }

            @Override
            public void onSuccess(Response<File> response) {
                final File file = response.body();
                if (file == null || !file.exists() || !TextUtils.equals(libSoModel.md5, FileMd5Util.getMd5(file))) {
                    fail(2);
                    return;
                }
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean unzipped = unzipLoaderFile(file.getPath());
                        file.delete();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isIniting = false;
                                if (unzipped) {
                                    initializeLoad();
                                } else {
                                    fail(3);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void fail(int errorCode) {
        isIniting = false;
        for (SoLoadCallbck callbck : callbckList) {
            callbck.onFail(errorCode);
        }
    }

    /** Unzips the downloaded zip into the loader's folder and records the version; true when every library came out. */
    protected boolean unzipLoaderFile(String zipPath) {
        File dir = new File(libPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String dirPath = dir.getCanonicalPath() + File.separator;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            for (String lib : getLoadLibs()) {
                if (!new File(dir, lib).exists()) {
                    return false;
                }
            }
            try (FileWriter writer = new FileWriter(new File(dir, lockFileName))) {
                writer.write(version);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
