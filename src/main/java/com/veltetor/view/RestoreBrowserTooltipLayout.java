/*
 * A dismissible tooltip bar whose restore button and text both hide the bar and notify a
 * registered listener, while its close icon only hides it. ButterKnife fills the view fields in
 * onFinishInflate, so any method that touches them, such as setToNight, must run after inflation.
 */
package com.veltetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetor.R;

public class RestoreBrowserTooltipLayout extends RelativeLayout {
    @BindView(R.id.btn_dismiss)
    ImageView mDismissView;
    @BindView(R.id.btn_restore)
    Button mRestoreBtn;
    @BindView(R.id.text)
    TextView mText;
    /**
     * Kept only to resolve the text colour in setToNight.
     */
    private Context mContext;
    private OnRestoreBrowserListener mOnRestoreBrowserListener;

    public RestoreBrowserTooltipLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public RestoreBrowserTooltipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    private void init() {
    }

    /**
     * With no listener set, a tap does nothing at all and the bar stays visible; with one set, the
     * bar is hidden before onRestore runs.
     */
    private void restore() {
        if (mOnRestoreBrowserListener != null) {
            setVisibility(View.GONE);
            mOnRestoreBrowserListener.onRestore();
        }
    }

    @OnClick(R.id.btn_dismiss)
    public void onDismissBtnClick() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so binding here is the earliest point at
        // which the view fields are non-null.
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.btn_restore)
    public void onRestoreBtnClick() {
        restore();
    }

    /**
     * Tapping the message text does the same as the restore button.
     */
    @OnClick(R.id.text)
    public void onRestoreTextClick() {
        restore();
    }

    public void setRestoreListener(OnRestoreBrowserListener listener) {
        this.mOnRestoreBrowserListener = listener;
    }

    /**
     * true selects the night background, text colour and close icon, and false the day ones.
     */
    public void setToNight(boolean on) {
        setBackgroundResource(on ? R.color.B041 : R.color.B040);
        mText.setTextColor(mContext.getResources().getColor(on ? R.color.C011 : R.color.C010));
        mDismissView.setImageResource(on ? R.drawable.dialog_close_night : R.drawable.dialog_close);
    }

    public interface OnRestoreBrowserListener {
        void onRestore();
    }
}
