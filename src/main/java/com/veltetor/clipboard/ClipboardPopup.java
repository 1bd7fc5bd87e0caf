/*
 * Shows a floating overlay banner at the top of the screen that holds a copied URL. The user can
 * tap it to open the URL or swipe it sideways to dismiss it, and otherwise it removes itself after
 * a delay. A Builder collects the icon, label, content, callback and timeout, and build() runs the
 * constructor, which sets up the window layout params and inflates the view. show() adds the view
 * to the WindowManager only when overlay permission is granted. Touches move the window through
 * layoutParams.x, and on release it either animates off-screen and hides or animates back to the
 * centre. The showing flag gates each position update and each hide, so calls made after hide() do
 * nothing.
 */
package com.veltetor.clipboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.ScreenUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.permission.OverlayPermission;
import com.veltetor.utils.ClipboardHelper;

class ClipboardPopup implements View.OnTouchListener, View.OnClickListener {
    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_LEFT = -1;
    private static final int DIRECTION_NONE = 0;
    /**
     * ZERO is used both as the what code of the auto-hide message and as the centred x offset.
     */
    private static final int ZERO = 0;
    /**
     * Fallback delay, used by scheduleHide only when builder is null; otherwise builder.duration
     * applies, whose default is also 5000 ms.
     */
    private static final int DISMISS_DELAY_MS = 5000;
    private View contentView;
    private Builder builder;
    /**
     * Display width in pixels; it is the slide-out target and, divided by three, the swipe
     * distance needed to dismiss.
     */
    private int screenWidthPx = 0;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private ImageView iconView;
    private TextView contentText;
    private TextView openTextView;
    private boolean showing = false;
    /**
     * Both animators are kept so that isAnimating can block touches while either one runs.
     */
    private ValueAnimator restoreAnimator = null;
    private ValueAnimator slideAnimator = null;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * popup; a message with what ZERO, posted by scheduleHide, triggers hide().
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            if (msg.what == ZERO) {
                hide();
            }
            return false;
        }
    });
    /**
     * touchDownX is the raw screen x at ACTION_DOWN, and swipeDirection is the sign of the latest
     * move relative to it.
     */
    private int touchDownX = ZERO;
    private int swipeDirection = DIRECTION_NONE;

    /**
     * Animates x from its current value to minus or plus the screen width over 300 ms, resetting y
     * to 0 on each frame; any direction other than LEFT, including NONE, slides right. For
     * example, on a 1080 px screen, x = -400 with LEFT animates from -400 to -1080.
     */
    private void slideOut(int direction) {
        if (direction == DIRECTION_LEFT) {
            slideAnimator = ValueAnimator.ofInt(layoutParams.x, -screenWidthPx);
        } else {
            slideAnimator = ValueAnimator.ofInt(layoutParams.x, screenWidthPx);
        }
        slideAnimator.setDuration(300);
        slideAnimator.setEvaluator(new IntEvaluator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateLayoutPosition(value, ZERO);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoreAnimator = null;
                // hide() is posted to the main looper instead of being called inline, so the view
                // is removed after this animation callback returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
        });
        slideAnimator.start();
    }


    private boolean isAnimating() {
        return restoreAnimator != null && restoreAnimator.isRunning() ||
            slideAnimator != null && slideAnimator.isRunning();
    }

    /**
     * Removing any pending hide message first makes repeated calls restart the timer instead of
     * queuing several hides.
     */
    private void scheduleHide() {
        if (hideHandler == null) return;
        hideHandler.removeMessages(ZERO);
        if (builder != null) {
            hideHandler.sendEmptyMessageDelayed(ZERO, builder.duration);
        } else {
            hideHandler.sendEmptyMessageDelayed(ZERO, DISMISS_DELAY_MS);
        }
    }

    private void resetState() {
        showing = false;
        // x goes back to 0 so that a later show() starts centred; y is not reset here.
        layoutParams.x = ZERO;
    }

    /**
     * Needs builder to be non-null. The view is inflated from the application context with no
     * parent. The same three views get both click and touch listeners, and onTouch decides whether
     * a gesture still reaches onClick.
     */
    private void createView() {
        contentView = LayoutInflater.from(CompatBrowser.getApplication())
            .inflate(R.layout.clipboard_top_content_view, null);
        iconView = (ImageView) contentView.findViewById(R.id.clipboard_icon);
        openTextView = (TextView) contentView.findViewById(R.id.clipboard_open_text);
        contentText = (TextView) contentView.findViewById(R.id.contentTv);
        // These setters only reveal a view when a value is given, so an icon of -1 or empty text
        // leaves the layout's own visibility in place.
        setIconResource(builder.icon);
        setOpenText(builder.openText);
        setContentText(builder.content);
        contentView.findViewById(R.id.clipboard_dismiss_layout).setOnClickListener(this);
        contentView.findViewById(R.id.content_layout).setOnClickListener(this);
        contentView.findViewById(R.id.clipboard_icon).setOnClickListener(this);
        contentView.findViewById(R.id.clipboard_dismiss_layout).setOnTouchListener(this);
        contentView.findViewById(R.id.content_layout).setOnTouchListener(this);
        contentView.findViewById(R.id.clipboard_icon).setOnTouchListener(this);
    }

    /**
     * Animates x back to 0 over 300 ms with y set to 0, and clears restoreAnimator at the end so
     * isAnimating stops blocking touches.
     */
    private void restorePosition() {
        restoreAnimator = ValueAnimator.ofInt(layoutParams.x, ZERO);
        restoreAnimator.setDuration(300);
        restoreAnimator.setEvaluator(new IntEvaluator());
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                updateLayoutPosition(value, ZERO);
            }
        });
        restoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                restoreAnimator = null;
            }
        });
        restoreAnimator.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clipboard_dismiss_layout:
                hide();
                break;
            case R.id.content_layout:
            case R.id.clipboard_icon:
                // The content is opened first, then the banner is hidden, and the optional
                // callback runs last.
                ClipboardHelper.openClipboardUrlOnTop(builder.content);
                hide();
                if (builder.callback != null) {
                    builder.callback.open();
                }
                break;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While an animation runs, the event is ignored completely, and touchDownX is not updated.
        if (isAnimating()) return false;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) motionEvent.getRawX();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = (int) motionEvent.getRawX() - touchDownX;
            if (moveX > ZERO) {
                swipeDirection = DIRECTION_RIGHT;
            } else {
                swipeDirection = DIRECTION_LEFT;
            }
            updateLayoutPosition(moveX, layoutParams.y);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(layoutParams.x) > screenWidthPx / 3) {
                slideOut(swipeDirection);
            } else {
                restorePosition();
            }
        }
        // Returning true once the finger is at least 10 px from the down point consumes the event,
        // so a drag does not also fire onClick.
        return Math.abs(motionEvent.getRawX() - touchDownX) >= 10.0f;
    }

    private ClipboardPopup(Builder builder) {
        this.builder = builder;
        this.screenWidthPx = CompatBrowser.getApplication().getResources().getDisplayMetrics().widthPixels;

        windowManager = (WindowManager) CompatBrowser.getApplication()
            .getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        final int version = Build.VERSION.SDK_INT;
        // API 26 and above uses TYPE_APPLICATION_OVERLAY, API 19 to 24 uses TYPE_TOAST, and every
        // other level, including 25 and anything below 19, uses TYPE_PHONE.
        layoutParams.type = version >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
            (version >= 19 && version <= 24 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE);

        layoutParams.gravity = (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // 92% of the screen width, truncated; for example, 1080 px gives 993 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(CompatBrowser.getApplication()) * 0.92);
        layoutParams.height =
            (int) CompatBrowser.getApplication().getResources().getDimension(R.dimen.clipboard_top_height);

        // Touches outside the banner pass through to windows behind it, the banner never takes key
        // focus, and NO_LIMITS lets x move past the screen edges during a swipe or slide-out.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        layoutParams.windowAnimations = R.style.ClipboardNotificationAnim;

        layoutParams.x = ZERO;
        createView();

    }

    private void updateLayoutPosition(int x, int y) {
        // Once the banner is hidden this is a no-op, so late animator frames never update a
        // detached view.
        if (showing) {
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.updateViewLayout(contentView, layoutParams);
        }
    }

    public void hide() {
        if (showing) {
            resetState();
            // The parent check keeps removeView from running on a view that is not attached.
            if (contentView != null && contentView.getParent() != null) {
                windowManager.removeView(contentView);
            }
        }
    }

    public void show() {
        // showing is set only after addView succeeds, so a thrown exception leaves the popup
        // hidden; the exception's message is reported as a dev_exception event.
        if (!showing && contentView.getParent() == null) {
            try {
                if(OverlayPermission.hasPermission(contentView.getContext())) {
                    windowManager.addView(contentView, layoutParams);
                    showing = true;
                    scheduleHide();
                }
            } catch (Exception e) {
                StatisticsReporter2.reportEvent("dev_exception",
                        e.getMessage());
            }
        }
    }

    public void setIconResource(int resId) {
        // -1 is the Builder's sentinel for no icon.
        if (resId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setOpenText(String text) {
        if (!TextUtils.isEmpty(text)) {
            openTextView.setVisibility(View.VISIBLE);
            openTextView.setText(text);
        }
    }

    /**
     * Icon, callback and duration setters are package-private, while content and label setters are
     * public; each setter returns the Builder for chaining.
     */
    public static class Builder {
        private int icon = -1;
        private String openText = "";
        private String content = "";
        private ClipboardInfo callback;
        /**
         * Auto-hide delay in milliseconds, passed to sendEmptyMessageDelayed.
         */
        private int duration = 5 * 1000;

        public Builder() {
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        Builder setCallback(ClipboardInfo callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOpenText(String openText) {
            this.openText = openText;
            return this;
        }

        Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ClipboardPopup build() {
            return new ClipboardPopup(this);
        }
    }

}
