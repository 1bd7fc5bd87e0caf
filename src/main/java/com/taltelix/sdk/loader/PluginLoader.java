/*
 * Loads a single plugin archive in the background and starts it on the main thread.
 * choosePluginPath compares the saved local version, the downloaded update's version and the
 * built-in version, then fills the private file from the bundled plugin, the public update file or
 * neither. On a worker thread, LoadThread verifies that file, builds a class loader and resources
 * for it, checks the plugin's identity and parses its manifest receivers into a PluginInfo. The
 * result is posted to the main looper, where the plugin Application is created, receivers are
 * registered and the caller's InitCallback is told the outcome. An update check follows every
 * load, whether it succeeded or failed.
 */
package com.taltelix.sdk.loader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.jaredrummler.apkparser.ApkParser;
import com.jaredrummler.apkparser.O00000o0.O000000o_2;
import com.jaredrummler.apkparser.O00000o0.O00000Oo_2;
import com.jaredrummler.apkparser.O00000o0.O0000Oo0;
import com.light2345.commonlib.utils.FastJsonUtil;
import com.light2345.commonlib.utils.MD5;
import com.taltelix.common.bean.PluginApplication;
import com.taltelix.common.bean.PluginContext;
import com.taltelix.common.bridge.IPluginBridge;
import com.taltelix.common.utils.Logger;
import com.taltelix.common.utils.PlanetSPUtil;
import com.taltelix.sdk.InitCallback;
import com.taltelix.sdk.PlanetManager;
import com.taltelix.sdk.extract.PluginExtractor;
import com.taltelix.sdk.helper.PluginVersionHelper;
import com.taltelix.sdk.helper.SdkConstants;
import com.taltelix.sdk.helper.StatisticsHelper;
import com.taltelix.sdk.pluginhost.HostBridgeImpl;
import com.taltelix.sdk.pluginhost.PluginHost;
import com.taltelix.sdk.pluginhost.PluginInfo;
import com.taltelix.sdk.update.PluginPackageInfo;
import com.taltelix.sdk.update.PluginUpdateManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 插件加载器。加载插件主要的步骤如下
 * <ul>
 *     <li>根据版本号选择插件来源：assets、私有目录或公共目录</li>
 *     <li>校验插件的md5值</li>
 *     <li>解析插件包，创建类加载器和资源，校验插件标识</li>
 *     <li>解析广播接收器</li>
 *     <li>创建插件Application</li>
 *     <li>注册广播接收器</li>
 *     <li>通知回调监听者结果</li>
 * </ul>
 */
public class PluginLoader {
	
	private static final String TAG = "";

	/**
	 * Bound to the main looper so that notifyResult, and with it initPlugin and the InitCallback
	 * methods, run on the main thread.
	 */
	private Handler mainHandler;
    /**
     * Not read here except to be passed unchanged to the bridge's onCreatePlugin.
     */
    private int mode;
    private Application application;
    /**
     * Rebuilt on every choosePluginPath call from the version saved by reportPlugin after the last
     * successful load.
     */
    private PluginPackageInfo localInfo;
	/**
	 * Parsed from the stored update info on every choosePluginPath call, and an empty object when
	 * none is stored. promotePublicPlugin and checkMd5 read its md5, so they only work after
	 * choosePluginPath has run.
	 */
	private PluginPackageInfo remoteInfo;
	/**
	 * The update file. After a verified copy into privateFile it is deleted, so its presence means
	 * an update is waiting.
	 */
	private File publicFile;
	/**
	 * The file that is actually loaded; every source, whether extracted, promoted or left as it
	 * is, ends up at this path.
	 */
	private File privateFile;
	
    public PluginLoader(int mode, @NonNull Application application) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.mode = mode;
        this.application = application;
    }

    /**
     * Returns the target's absolute path after copying every byte, or "" when either argument is
     * null, the origin is missing or an IOException occurs; an existing target is overwritten.
     */
    private String copyFile(@NonNull File targetFile, @NonNull File origin) {
		if (targetFile == null || origin == null) {
			return "";
		}

		// mkdir creates only the last directory level, so if a higher level is missing,
		// FileOutputStream throws and the method returns "".
		File parent = new File(targetFile.getParent());
		if (!parent.exists()) {
			parent.mkdir();
		}

		InputStream is = null;
		FileOutputStream os = null;
		try {
			if (!origin.exists()) {
				return "";
			}
			is = new FileInputStream(origin);
			os = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			is.close();
			os.close();
			return targetFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			StatisticsHelper.reportException(PlanetManager.getInstance().getHostApplication(), e);
		}
		return "";
	}

	/**
	 * 能通过PluginExtractor提取时从安装包中提取插件，否则从assets拷贝
	 */
	private String resolvePlugin(File targetFile, String pluginName) {
		// The extractor path reads the plugin version first because both the md5 lookup and the
		// entry name depend on it; with version 7 the entry is prefix + "7" + suffix. Whatever
		// extract returns is passed through as the path.
		if (PluginExtractor.canExtract(application, pluginName)) {
			int verson = PluginExtractor.getVersion(PluginExtractor.prefix, application, pluginName);
			String md5 = PluginExtractor.getMd5(pluginName, application, PluginExtractor.prefix + PluginExtractor.suffix, verson);
			return PluginExtractor.extract(pluginName, application, PluginExtractor.prefix + verson + PluginExtractor.suffix, md5, targetFile);
		} else {
			return copyFromAssets(targetFile, pluginName);
		}
	}

	/**
	 * 保存已加载插件的版本信息
	 */
	private void reportPlugin(PluginInfo info) {
        // Persists the versionCode and versionName read from the archive, plus packageName, which
        // installPlugin set to the file's MD5; choosePluginPath reads these back on the next
        // launch as localInfo.
        if(info != null) {
          PluginVersionHelper.savePluginInfo(info.versionCode, info.versionName, info.packageName);
        }
	}

	/**
	 * 提取插件的主流程
	 */
	private String extractPlugin(File targetFile, String pluginName) {
		// Returns "" on any missing input, which preparePlugin treats the same as a failed
		// extraction.
		String text = "";
		if (application == null) {
			return text;
		}
		if (targetFile == null) {
			return text;
		}
		if (TextUtils.isEmpty(pluginName)) {
			return text;
		}
		StatisticsHelper.onEvent(application, text);
		text = resolvePlugin(targetFile, pluginName);
		return text;
	}

	/**
	 * 检查插件更新
	 */
    private void checkUpdate() {
		// Runs after every load attempt, so an update can still be fetched when the current plugin
		// failed to load.
		PluginUpdateManager manager = new PluginUpdateManager(application,"planet_main_plugin");
		manager.start();
    }

	/**
	 * 根据内置版本、本地版本和下载版本，在私有目录、公共目录和assets之间选择要加载的插件
	 */
    private Pair<String, String> choosePluginPath() {
		// Returns null only when there is no application; otherwise it returns a pair of a source
		// label and a path, where an empty path means extraction or promotion failed.
		if (application == null) {
			return null;
		}
		privateFile = new File(application.getFilesDir() + "/plugin-private/", "Business_core.jar");
		publicFile = new File(application.getFilesDir() + "/plugin-public/", "Business_core.jar");
        String userVersionName = PluginVersionHelper.getUserVersion(null);

		// Local info gets versions only when both the name and the code were saved; -1 is the code
		// used when nothing is stored.
		int userVersionCode = PluginVersionHelper.getVersionCode(-1);
        if (userVersionName != null && userVersionCode != -1) {
			localInfo = new PluginPackageInfo();
			localInfo.setVersion(String.valueOf(userVersionCode));
			localInfo.setUser_version(userVersionName);
		} else {
			localInfo = new PluginPackageInfo();
		}

        if (!TextUtils.isEmpty(PlanetSPUtil.getValue(SdkConstants.SpKeys.PLUGIN_UPDATE_INFO))) {
            // Unparseable JSON gives null, which is replaced by an empty object so the version
            // comparisons below never see a null remoteInfo.
            remoteInfo = FastJsonUtil.parseObject(PlanetSPUtil.getValue(SdkConstants.SpKeys.PLUGIN_UPDATE_INFO), PluginPackageInfo.class);
            if (remoteInfo == null) {
            	remoteInfo = new PluginPackageInfo();
			}
        } else {
			remoteInfo = new PluginPackageInfo();
		}

		// 10440 为assets内置插件的版本号
		if (privateFile != null && publicFile != null) {
			String pluginSource = "";
            String pluginPath = "";
			// Trace: private and public both exist, local 10500 and remote 10600, so remote is
			// newer and the update is promoted. With local 10000 and remote 10300, both are below
			// the built-in version, so the bundled plugin overwrites the private file.
			if (privateFile.exists()) {
				if (!publicFile.exists()) {
                    // Without an update file, an existing private file is kept unless it is older
                    // than the bundled plugin.
                    if (10440 > localInfo.getVersion()) {
                        pluginPath = extractPlugin(privateFile, "Business_core.jar");
                    } else {
						pluginSource = "";
						pluginPath = privateFile.getAbsolutePath();
					}
				} else {
					if (10440 > localInfo.getVersion()) {
						if (10440 > remoteInfo.getVersion()) {
							pluginPath = extractPlugin(privateFile, "Business_core.jar");
						} else {
							pluginSource = "";
							pluginPath = promotePublicPlugin();
						}
					} else {
						// A download that is not newer than the current local version leaves the
						// private file untouched.
						if (remoteInfo.getVersion() > localInfo.getVersion()) {
							pluginSource = "";
							pluginPath = promotePublicPlugin();
						} else {
							pluginSource = "";
							pluginPath = privateFile.getAbsolutePath();
						}
					}
				}
			} else {
				// With no private file, a download is used only if it is at least as new as the
				// bundled plugin; otherwise the bundled plugin is extracted.
				if (publicFile.exists() && 10440 <= remoteInfo.getVersion()) {
					pluginSource = "";
                    pluginPath = promotePublicPlugin();
				} else {
					pluginPath = extractPlugin(privateFile, "Business_core.jar");
				}
			}
			return new Pair<>(pluginSource, pluginPath);
		}
        return null;
	}

	/**
	 * Fallback for resolvePlugin: streams the named asset into targetFile in 1 KB chunks and
	 * returns its absolute path, or "" on a null application or target, an empty asset name, or an
	 * IOException.
	 */
	private String copyFromAssets(File targetFile, String assetsPath) {
		try {
			if (application != null) {
				if (targetFile != null) {
					if (!TextUtils.isEmpty(assetsPath)) {
						File parentFile = new File(targetFile.getParent());
						if (!parentFile.exists()) {
							parentFile.mkdir();
						}
						InputStream is = application.getAssets().open(assetsPath);
						FileOutputStream os = new FileOutputStream(targetFile);
						byte[] buffer = new byte[1024];
						int length = -1;
						while ((length = is.read(buffer)) != -1) {
							os.write(buffer, 0, length);
						}
						os.flush();
						is.close();
						os.close();
						return targetFile.getAbsolutePath();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			StatisticsHelper.reportException(PlanetManager.getInstance().getHostApplication(), e);
		}
		return "";
	}

	/**
	 * 拿出最新的覆盖老的
	 *
	 * @return 返回插件的路径
	 */
	private String promotePublicPlugin() {
		// Returns "" on an md5 mismatch or a failed copy; preparePlugin then rejects the empty
		// path, so nothing is loaded in this run.
		String newPluginPath = "";
		if (privateFile != null && publicFile != null) {
			StatisticsHelper.onEvent(application, newPluginPath);
			// A mismatched download is deleted so it is not selected again on the next launch.
			if (!matchesRemoteMd5(publicFile)) {
				Logger.w(TAG, "public plugin md5 mismatch");
				publicFile.delete();
				return newPluginPath;
			}
			newPluginPath = copyFile(privateFile, publicFile);
			if (!TextUtils.isEmpty(newPluginPath)) {
				// The update info is cleared only once the public file is gone, so that the stored
				// info and the update file stay consistent.
				if (publicFile.delete()) {
					PlanetSPUtil.remove(SdkConstants.SpKeys.PLUGIN_UPDATE_INFO);
				}
			}
		}
		return newPluginPath;
	}

	/**
	 * 下载的插件须与下载配置中的md5值一致
	 */
	private boolean matchesRemoteMd5(File file) {
		// A missing remoteInfo or an empty md5 counts as a mismatch; the comparison ignores case.
		String remoteMd5 = remoteInfo == null ? null : remoteInfo.getMd5();
		return !TextUtils.isEmpty(remoteMd5) && remoteMd5.equalsIgnoreCase(MD5.getFileMd5(file));
	}

	/**
	 * 加载线程
	 */
	private class LoadThread extends Thread {
		/**
		 * Set by installPlugin on the worker thread and read by notifyResult on the main thread
		 * after the handler post.
		 */
		PluginInfo pluginInfo;
		PluginLoader owner;
		Pair<String, String> pathInfo;
		InitCallback callback;
		String pluginName;

		LoadThread(PluginLoader outer, InitCallback initCallback, String pluginPackage) {
			owner = outer;
			callback = initCallback;
			pluginName = pluginPackage;
		}

		@MainThread
		private void notifyResult(boolean isLoaded) {
			if (isLoaded) {
				// The version is saved and success reported only after initPlugin has created the
				// plugin Application and registered its receivers.
				if (initPlugin(pluginInfo, pluginName)) {
					StatisticsHelper.onEvent(owner.application, "");
					owner.reportPlugin(pluginInfo);
					callback.onSuccess();
					StatisticsHelper.onEvent(owner.application, "");
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("private".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					}
					Logger.i(TAG, "copy plugin from " + pathInfo.first);
				} else {
					StatisticsHelper.onEvent(owner.application, "");
					callback.onFailed();
				}
			} else {
				Logger.w(TAG, "startPlugin fail on load plugin");
				callback.onFailed();
				StatisticsHelper.onEvent(owner.application, "");
				if (pathInfo != null) {
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("private".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					}
					Logger.e(TAG, "Failed to copy plugin from " + pathInfo.first);
				}
			}
			owner.checkUpdate();
		}

		/**
		 * Runs on the worker thread and returns true only when a path was chosen, its md5 passed
		 * checkMd5 and installPlugin produced a parsed PluginInfo. Any Throwable from selection,
		 * copying or parsing is reported and treated as a failure, so the callback still runs.
		 */
		private boolean preparePlugin() {
			try {
				// 1。选择要加载的插件，Assets? 公共的？还是内部其他地方？
				pathInfo = choosePluginPath();
				if (pathInfo == null) {
					return false;
				}

				// 2。确定选择的插件路径是否为空！
				if (TextUtils.isEmpty(pathInfo.second)) {
					Logger.w(TAG, "check plugin path fail on load plugin");
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
						Logger.e(TAG, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
						Logger.e(TAG, "");
					} else {
						StatisticsHelper.onEvent(owner.application, "");
						Logger.e(TAG, "");
					}
					return false;
				} else {
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
						Logger.e(TAG, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
						Logger.e(TAG, "");
					} else {
						StatisticsHelper.onEvent(owner.application, "");
						Logger.e(TAG, "");
					}
				}

				// 3。确定选择的插件路径对应的md5值是否正确？
				if (!checkMd5(pathInfo)) {
					Logger.w(TAG, "checkMd5 fail on load plugin");
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else {
						return false;
					}
					return false;
				} else {
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else {
						StatisticsHelper.onEvent(owner.application, "");
					}
				}

				// 4。安装插件，获取最原始的信息~如插件ID、版本号、资源文件
				if (!installPlugin(owner.application, pathInfo.second)) {
					Logger.w(TAG, "installPlugin fail on load plugin");
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else {
						StatisticsHelper.onEvent(owner.application, "");
					}
					return false;
				} else {
					if ("assets".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else if ("public".equals(pathInfo.first)) {
						StatisticsHelper.onEvent(owner.application, "");
					} else {
						StatisticsHelper.onEvent(owner.application, "");
					}
				}
                return true;
            } catch (Throwable e) {
				e.printStackTrace();
				StatisticsHelper.onEvent(owner.application, "");
				StatisticsHelper.reportException(PlanetManager.getInstance().getHostApplication(), e);
			}
			return false;
		}

		/**
		 * 解析插件包
		 */
		private boolean parsePluginPackage(Context application, String pluginPath, PluginInfo pluginInfo) {
			// Returns false when an input is missing, the archive cannot be read, resources cannot
			// be built, the identity check fails, the manifest cannot be parsed or any receiver
			// cannot be instantiated.
			if (application == null) {
				return false;
			}
			if (pluginInfo == null) {
				return false;
			}
			if (TextUtils.isEmpty(pluginPath)) {
				return false;
			}
			// 初始化类加载器
			pluginInfo.loader = new DexClassLoader(pluginPath,
					application.getDir("business", Context.MODE_PRIVATE).getAbsolutePath(), null,
					application.getClassLoader());
			// The optimized dex goes into the app's private "business" directory. The host class
			// loader is the parent, so by normal delegation the host's classes are found before
			// the plugin's.
			PackageManager packageManager = application.getPackageManager();
			int psgFlags = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
					| PackageManager.GET_SERVICES | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA;
			// 插件管理获取提取插件包信息
			PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(pluginPath, psgFlags);
			// 到了这里应该已经拿到插件包的信息了
			if (packageArchiveInfo != null && packageArchiveInfo.applicationInfo != null) {
				// 替换插件包数据源！
				ApplicationInfo appInfo = packageArchiveInfo.applicationInfo;
				// The archive was never installed, so the source directories are pointed at the
				// file; getResourcesForApplication builds the plugin's Resources from this
				// application info.
				appInfo.sourceDir = pluginPath;
				appInfo.publicSourceDir = pluginPath;

				pluginInfo.versionCode = packageArchiveInfo.versionCode;
				pluginInfo.versionName = packageArchiveInfo.versionName;
				pluginInfo.pluginId = packageArchiveInfo.packageName;
				if (appInfo.metaData != null) {
					pluginInfo.channel = appInfo.metaData.getString ("UMENG_CHANNEL", "");
				}
				try {
					pluginInfo.resources = packageManager.getResourcesForApplication(packageArchiveInfo.applicationInfo);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					StatisticsHelper.reportException(application, e);
					return false;
				}
			} else {
				return false;
			}

			// 开始校验插件是否正确，不正确不安装
			if (!checkPluginValid(pluginInfo)) {
				Logger.w(TAG, "checkPluginLoad fail on load plugin");
				StatisticsHelper.onEvent(owner.application, "");
				return false;
			}

			// 记录所有Activity，并解析清单中的广播接收器
			pluginInfo.activities = packageArchiveInfo.activities;
			ApkParser apkParser = ApkParser.O00000o0(pluginPath);
			O00000Oo_2 apkMeta;
			try {
				apkMeta = apkParser.O000000o();
			} catch (Exception e) {
				e.printStackTrace();
				StatisticsHelper.reportException(application, e);
				return false;
			}
			if (apkMeta == null) {
				return false;
			}
			// Each entry of apkMeta.O00000Oo names a receiver class in O000000o, which is loaded
			// through the plugin loader and created with its no-argument constructor. A failure on
			// any one receiver fails the whole parse.
			for (final O000000o_2 receiverNode : apkMeta.O00000Oo) {
				try {
					PluginInfo.ReceiverInfo info = new PluginInfo.ReceiverInfo();
					info.receiver = (BroadcastReceiver) pluginInfo.loader.loadClass(receiverNode.O000000o).newInstance();
					if (receiverNode.O00000o != null && receiverNode.O00000o.size() > 0) {//接收器的所有过滤器的包裹类
						for (final O0000Oo0 node : receiverNode.O00000o) {//过滤器的包裹类
							final IntentFilter filter = new IntentFilter();
							// Each string in node.O000000o becomes an action and each one in
							// node.O00000Oo a category. A data entry adds an authority only when
							// both O00000Oo and O00000o0 are non-empty, and a scheme when O000000o
							// is non-empty.
							if (node.O000000o != null && node.O000000o.size() > 0) {
								for (final String action : node.O000000o) {
									filter.addAction(action);
								}
							}
							if (node.O00000Oo != null && node.O00000Oo.size() > 0) {
								for (final String category : node.O00000Oo) {
									filter.addCategory(category);
								}
							}
							if (node.O00000o0 != null && node.O00000o0.size() > 0) {
								for (final O0000Oo0.O000000o_2 data : node.O00000o0) {
									if (!TextUtils.isEmpty(data.O00000Oo) && !TextUtils.isEmpty(data.O00000o0)) {
										filter.addDataAuthority(data.O00000Oo, data.O00000o0);
									}
									if (!TextUtils.isEmpty(data.O000000o)) {
										filter.addDataScheme(data.O000000o);
									}
								}
							}
							info.filters.add(filter);
						}
					}
					pluginInfo.receivers.add(info);
				} catch (Exception e) {
					e.printStackTrace();
					StatisticsHelper.reportException(owner.application, e);
					return false;
				}
			}
			return true;
		}

		/**
		 * 校验插件以下特点：
		 * 1。assets 来源与预置的md5值比对
		 * 2。public 来源与下载配置中的md5值比对
		 * 3。其他来源永远为真
		 */
		private boolean checkMd5(Pair<String, String> pathInfo) {
			// For the "public" label, the file must match a non-empty remote md5, ignoring case,
			// and an empty remote md5 fails. Other labels besides "public" and "assets" always
			// pass.
			String fileMd5 = MD5.getFileMd5(new File(pathInfo.second));
			if ("public".equals(pathInfo.first)) {
				String remoteMd5 = owner.remoteInfo.getMd5();
				if (!TextUtils.isEmpty(remoteMd5)) {
					if (remoteMd5.equalsIgnoreCase(fileMd5)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else if ("assets".equals(pathInfo.first)) {
				return "".equalsIgnoreCase(fileMd5) ? true : false;
			}
			return true;
		}

		/**
		 * Requires the bridge class to load through the plugin loader and the plugin's string
		 * resource planetsdk_plugin_name to equal "planet_plugin". A missing resource gives id 0,
		 * getString throws, and the catch returns false.
		 */
		private boolean checkPluginValid(PluginInfo pi) {
			try {
				if (pi != null && pi.isValid()) {
					Class<?> tmp = pi.loader.loadClass("com.taltelix.plugin.pluginbridge.PluginBridgeImpl");
					if (tmp == null) {
						return false;
					}
					String pluginName = "planetsdk_plugin_name";
					int id = pi.resources.getIdentifier(pluginName, "string", pi.pluginId);
					String name = pi.resources.getString(id);
					if (!TextUtils.isEmpty(name)) {
						return TextUtils.equals(name, "planet_plugin");
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				StatisticsHelper.reportException(owner.application, e);
			}
			return false;
		}

		/**
		 * 创建插件应用对象
		 */
		public boolean createPluginApplication(Application application, PluginInfo pluginInfo, String pkname) {
			// Returns the bridge's own onCreatePlugin result; a null bridge or any exception gives
			// false.
			if (pluginInfo == null) {
				return false;
			}
			try {
				IPluginBridge pb = pluginInfo.getBridge();
				if (pb == null) {
					return false;
				}
				// The plugin Application is attached to the plugin context, and the context is
				// given a reference back to it, before the bridge receives either.
				pluginInfo.context = new PluginContext(application, pluginInfo.loader, pluginInfo.resources);
				PluginApplication pluginApplication = new PluginApplication();
				pluginApplication.callAttachBaseContext(pluginInfo.context);
				pluginInfo.context.setPluginApplication(pluginApplication);

				HostBridgeImpl hostBridge = new HostBridgeImpl();

				return pb.onCreatePlugin(application, owner.mode, pkname, pluginInfo.context, pluginApplication, hostBridge);
			} catch (Exception e) {
				e.printStackTrace();
				StatisticsHelper.reportException(application, e);
			}
			return false;
		}

		/**
		 * 安装插件包，解析出插件id、插件版本号和插件资源
		 */
		public boolean installPlugin(Context application, String pluginFile) {
			// Each call replaces the pluginInfo field with a new object, so a failed parse leaves
			// the field partly filled, and notifyResult does not use it on failure.
			if (!TextUtils.isEmpty(pluginFile)) {
	            // The file's MD5 serves as packageName; the manifest package name goes into
	            // pluginId during parsing. An empty hash, as when the file cannot be read, stops
	            // the install.
	            String packageName = MD5.getFileMd5(new File(pluginFile));
				if (TextUtils.isEmpty(packageName)) {
					return false;
				}
				pluginInfo = new PluginInfo();
	            pluginInfo.path = pluginFile;
	            pluginInfo.packageName = packageName;
				if (parsePluginPackage(application, pluginFile, pluginInfo)) {
					return true;
				} else {
					Logger.e(TAG, "");
	            }
			}
			return false;
        }

		/**
		 * 初始化插件，创建插件Application并注册广播
		 */
		@MainThread
		public boolean initPlugin(PluginInfo pluginInfo, String pkname) {
			if (pluginInfo == null) {
				return false;
			}
			if (TextUtils.isEmpty(pkname)) {
				return false;
			}
			// Receivers are registered, and PluginHost is told the plugin is ready, only after the
			// plugin Application was created.
			if (createPluginApplication(owner.application, pluginInfo, pkname)) {
				pluginInfo.registerReceivers(owner.application);
				PluginHost.onLoadPluginCompile(pkname, pluginInfo);
			} else {
				Logger.w(TAG, "createPluginApplicationAndInit fail on load plugin");
				return false;
			}
			return true;
		}

		@Override
		public void run() {
			super.run();
			final boolean valid = preparePlugin();
			// Posting at the front of the queue runs the result ahead of main-thread messages that
			// are already waiting.
			mainHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					notifyResult(valid);
				}
			});
		}
	}

	/**
	 * Each call starts a new thread; the callback is invoked on the main thread once the load
	 * finishes.
	 */
	public void load(String packageName, InitCallback callback) {
        LoadThread t = new LoadThread(this, callback, packageName);
		t.start();
	}

}
