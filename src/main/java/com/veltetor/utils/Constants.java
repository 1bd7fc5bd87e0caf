package com.veltetor.utils;

import com.veltetor.compats.CompatBrowser;

import java.io.File;

/**
 * 常量：应用缓存目录。每个目录以路径分隔符结尾，调用方直接拼接文件名；取用时目录已建好。
 */
public class Constants {

    private Constants() {
    }

    /**
     * 应用缓存目录下的子目录 name，以分隔符结尾。
     */
    static String cacheSubDir(String name) {
        File dir = new File(CompatBrowser.getApplication().getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    public static class Paths {
        /** 图片缓存（大图浏览、分享） */
        public static String getImageCacheDir() {
            return cacheSubDir("image");
        }

        /** 分享前下载的图片 */
        public static String getDownloadDir() {
            return cacheSubDir("download");
        }
    }

    public static class Dirs {
        /** 星球任务图片 */
        public static String getStarPicCacheDir() {
            return cacheSubDir("star_pic");
        }

        /** gif 图片 */
        public static String getGifDir() {
            return cacheSubDir("gif");
        }
    }

    /**
     * 运营广告图片：下载、展示和清理用同一组目录。
     */
    public static class AdCacheDir {
        public static String getOpenScreenDir() {
            return cacheSubDir("ad_open_screen");
        }

        public static String getHotOpenScreenDir() {
            return cacheSubDir("ad_hot_open_screen");
        }

        public static String getInsertScreenDir() {
            return cacheSubDir("ad_insert_screen");
        }
    }
}
