package com.veltetor.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Puts a file into a view intent: from Android N on through the app's FileProvider with a read
 * grant, before that as a file Uri.
 */
public class IntentHelper {

    /** The content Uri of the file under the given FileProvider authority; null when it has none. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, String authority,
                                            File file, boolean writable) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getUriForFile(context, authority, file);
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        applyUri(context, intent, uri, writable);
    }

    /** Grants the app that handles the intent read (and, if asked, write) access to a content Uri. */
    public static void applyUri(Context context, Intent intent, Uri uri, boolean writable) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return;
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /** The file at the path with the MIME type that its extension gives. */
    public static void putFileInfo(Context context, Intent intent, String authority, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        setIntentDataAndType(context, intent, type == null ? "*/*" : type, authority, new File(path), false);
    }
}
