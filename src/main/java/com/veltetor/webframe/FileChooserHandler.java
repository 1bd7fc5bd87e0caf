package com.veltetor.webframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.veltetor.webframe.base.IWebViewController;

/**
 * A page's file input: opens the system's picker (or the camera when the page asks to capture)
 * and hands the chosen file back to the page. One request at a time; the activity's result comes
 * back through handleResult.
 */
public class FileChooserHandler {
    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;
    private Uri cameraUri;
    private boolean busy;

    public FileChooserHandler(IWebViewController controller, Activity activity) {
        this.activity = activity;
    }

    /** For pages on Lollipop and later. */
    public void show(ValueCallback<Uri[]> callback, String acceptType, String capture) {
        handleResult(Activity.RESULT_CANCELED, null);
        filePathCallback = callback;
        start(acceptType, capture);
    }

    /** For pages before Lollipop. */
    public void open(ValueCallback<Uri> callback, String acceptType, String capture) {
        handleResult(Activity.RESULT_CANCELED, null);
        uploadMessage = callback;
        start(acceptType, capture);
    }

    /** True while the picker is open and its answer has not come. */
    public boolean isBusy() {
        return busy;
    }

    private void start(String acceptType, String capture) {
        String type = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType.split(",")[0].trim();
        Intent intent;
        if (!TextUtils.isEmpty(capture) && type.startsWith("image/")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                cameraUri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } catch (SecurityException e) {
                cameraUri = null;
            }
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType(type);
            intent = Intent.createChooser(pick, null);
        }
        try {
            busy = true;
            activity.startActivityForResult(intent, WebViewControllerImpl.REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            handleResult(Activity.RESULT_CANCELED, null);
        }
    }

    /** Answers the waiting page: the chosen file, or nothing when cancelled. */
    public void handleResult(int resultCode, Intent data) {
        busy = false;
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (cameraUri != null) {
            if (resultCode == Activity.RESULT_OK) {
                result = cameraUri;
            } else {
                activity.getContentResolver().delete(cameraUri, null, null);
            }
            cameraUri = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }
}
