package com.veltetor.push.util;

import com.veltetor.base.util.FileMd5Util;

import java.io.File;

/**
 * 桌面推送图片文件的命名、校验和删除。
 */
public class PushFileUtil {

    /** 由下载地址生成的文件名。 */
    public static String getFileName(String url) {
        return FileMd5Util.md5(url);
    }

    public static String getFileMd5(File file) {
        return FileMd5Util.getFileMd5(file);
    }

    /** 删除文件；目录则删除其中的文件。 */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getPath());
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }
}
