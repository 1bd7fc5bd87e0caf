package com.veltetor.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.structure.Callback;
import com.veltetor.utils.Constants;

import java.io.File;

/**
 * Loads images into views through Glide; a Callback hears whether the load worked.
 */
public class ImageLoader {

    private final Context mContext;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    private RequestListener<Drawable> listener(final Callback callback) {
        if (callback == null) {
            return null;
        }
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                callback.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                callback.onSuccess();
                return false;
            }
        };
    }

    private void into(Object model, ImageView view, RequestOptions options, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(mContext).load(model);
        if (options != null) {
            request = request.apply(options);
        }
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(view);
    }

    private static RequestOptions placeholder(int resId) {
        return resId > 0 ? new RequestOptions().placeholder(resId).error(resId) : null;
    }

    public void load(String url, ImageView view) {
        into(url, view, null, null);
    }

    public void load(int resId, ImageView view) {
        into(resId, view, null, null);
    }

    public void load(String url, int placeholderRes, ImageView view) {
        into(url, view, placeholder(placeholderRes), null);
    }

    public void load(String url, ImageView view, int placeholderRes) {
        into(url, view, placeholder(placeholderRes), null);
    }

    public void load(String url, ImageView view, Callback callback) {
        into(url, view, null, listener(callback));
    }

    /**
     * With a placeholder colour while loading, an error image, and the size the image is scaled
     * to (width by size).
     */
    public void load(String url, ImageView view, int placeholderColorRes, int errorRes, int size, int width,
                     Callback callback) {
        RequestOptions options = new RequestOptions().placeholder(placeholderColorRes);
        if (errorRes > 0) {
            options = options.error(errorRes);
        }
        if (size > 0 && width > 0) {
            options = options.override(width, size);
        }
        into(url, view, options, listener(callback));
    }

    public void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public void loadImage(String url, ImageView view, int placeholderRes) {
        load(url, view, placeholderRes);
    }

    public void loadImage(String url, ImageView view, int placeholderRes, Callback callback) {
        into(url, view, placeholder(placeholderRes), listener(callback));
    }

    public void loadImage(String url, ImageView view, RequestListener<Drawable> listener) {
        into(url, view, null, listener);
    }

    /** A GIF plays, any other image shows still; Glide tells them apart by their content. */
    public void loadImage(String url, ImageView view, RequestListener<Drawable> listener, boolean isGif) {
        into(url, view, null, listener);
    }

    public void loadWithPlaceholder(String url, ImageView view, int placeholderRes) {
        load(url, view, placeholderRes);
    }

    public void loadDefault(int resId, ImageView view) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * A picture for the large-image viewer: fetched into the image cache (where sharing finds it,
     * see getCachedPath), then shown from there; shown straight from the URL if the fetch fails.
     */
    public void loadUrl(final String url, final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String path = FileUtils.downloadToCache(Constants.Paths.getImageCacheDir(), url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(path)) {
                            load(url, view);
                        } else {
                            loadFile(new File(path), view);
                        }
                    }
                });
            }
        });
    }

    public void loadFile(File file, ImageView view) {
        into(file, view, null, null);
    }

    /** An APK's or image file's picture, with a placeholder while loading and an error image. */
    public void displayImage(String path, ImageView view, int placeholderRes, int errorRes) {
        into(new File(path), view, new RequestOptions().placeholder(placeholderRes).error(errorRes), null);
    }

    /** With corners rounded by the dimension. */
    public void loadRounded(String url, ImageView view, int radiusDimenRes, Callback callback) {
        int radius = mContext.getResources().getDimensionPixelSize(radiusDimenRes);
        into(url, view, RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1))), listener(callback));
    }

    public void loadRoundedResource(int resId, ImageView view, int radiusDimenRes) {
        int radius = mContext.getResources().getDimensionPixelSize(radiusDimenRes);
        into(resId, view, RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1))), null);
    }

    public void loadBitmap(String url, Target<Bitmap> target) {
        Glide.with(mContext).asBitmap().load(url).into(target);
    }

    /** With the placeholder shown by the target while loading. */
    public void loadBitmap(String url, Target<Bitmap> target, int placeholderRes) {
        Glide.with(mContext).asBitmap().load(url).apply(new RequestOptions().placeholder(placeholderRes)).into(target);
    }

    /** A Lottie animation from its URL, played in a loop. */
    public void loadLottie(String url, LottieAnimationView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setAnimationFromUrl(url);
        view.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        view.playAnimation();
    }

    /** The file that loadUrl fetched for the URL into the directory; "" when it is not there. */
    public String getCachedPath(String url, String dir) {
        File file = new File(dir, FileUtils.urlToFileName(url));
        return file.isFile() ? file.getPath() : "";
    }

    /** The image of the URL in the app's cache folder of that name; null when it is not there. */
    public Bitmap getCachedBitmap(Context context, String cacheName, String url) {
        File file = new File(new File(context.getCacheDir(), cacheName), FileUtils.urlToFileName(url));
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
