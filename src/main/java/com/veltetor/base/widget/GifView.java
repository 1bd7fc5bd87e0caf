package com.veltetor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * An image view that plays a GIF file, or shows any other image file still. setMaxSize bounds
 * the size it takes.
 */
public class GifView extends ImageView {

    private Movie mMovie;
    private long mMovieStart;
    private boolean mPlaying;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        requestLayout();
    }

    /** Shows the file: played when it is an animated GIF. False when it is no image. */
    public boolean loadFile(File file) {
        stop();
        if (file == null || !file.isFile()) {
            return false;
        }
        Movie movie = null;
        try {
            movie = Movie.decodeFile(file.getPath());
        } catch (RuntimeException | LinkageError e) {
            // not a movie, or no movie decoder here: shown as a still image below
        }
        if (movie != null && movie.duration() > 0) {
            mMovie = movie;
            mMovieStart = 0;
            mPlaying = true;
            setImageDrawable(null);
            requestLayout();
            invalidate();
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return false;
        }
        setImageBitmap(bitmap);
        return true;
    }

    public boolean loadGif(File file) {
        return loadFile(file);
    }

    public boolean setGifFile(File file) {
        return loadFile(file);
    }

    public void stop() {
        mPlaying = false;
        mMovie = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int width = Math.min(getMeasuredWidth(), mMaxWidth);
        int height = Math.min(getMeasuredHeight(), mMaxHeight);
        if (width != getMeasuredWidth() || height != getMeasuredHeight()) {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie movie = mMovie;
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        movie.setTime((int) ((now - mMovieStart) % movie.duration()));
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (mPlaying) {
            postInvalidateOnAnimation();
        }
    }
}
