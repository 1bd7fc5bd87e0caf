package com.veltetor.setting;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.veltetor.base.BaseActivity;

/**
 * 可右滑返回的页面：从左边缘向右滑过屏宽的三分之一即关闭页面；setCanSliding(false) 时不响应。
 */
public class SlidingActivity extends BaseActivity {
    private static final float EDGE_RATIO = 0.1f;
    private static final float FINISH_RATIO = 1f / 3;

    private boolean canSliding = true;
    private boolean tracking;
    private float downX;
    private float downY;

    public void setCanSliding(boolean canSliding) {
        this.canSliding = canSliding;
        if (!canSliding) {
            tracking = false;
        }
    }

    public boolean isCanSliding() {
        return canSliding;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getWindow().getDecorView().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = canSliding && width > 0 && downX <= width * EDGE_RATIO;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > width * FINISH_RATIO && dx > dy
                            && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                        finish();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
