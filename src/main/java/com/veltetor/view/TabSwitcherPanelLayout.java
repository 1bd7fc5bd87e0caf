/*
 * A tab switcher panel built in code. The constructor inflates tab_switcher into itself, binds its
 * views, gives the adapter and callbacks to the Overview card view, applies the stored night mode
 * and fades in the bottom control bar. Add-tab, return, confirmed close-all and card dismiss
 * events go to OnTabSwitchListener when one is set. The shared mBlockTouchEvent flag decides
 * whether the panel swallows every touch. It starts true and changes through onBlockTouchEvent
 * from the Overview or through setBlockTouchEvent. The add, return and confirmed close-all actions
 * set it back to true before calling the listener.
 */
package com.veltetor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetor.R;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.webframe.BrowserSettings;
import com.veltetor.widget.CustomDialog;
import com.wirelesspienetwork.overview.model.OverviewAdapter;
import com.wirelesspienetwork.overview.views.Overview;

/**
 * The only constructor takes an adapter and listener, so the panel cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class TabSwitcherPanelLayout extends RelativeLayout {
    @BindView(R.id.iv_tab_add)
    ImageView mIvAddNewPage;
    @BindView(R.id.tab_content_view)
    RelativeLayout mContentView;
    @BindView(R.id.over_view)
    Overview mOverView;
    @BindView(R.id.tab_control_bar)
    LinearLayout mTabControlBar;
    @BindView(R.id.tv_tab_remove_all)
    TextView mTvRemoveAllPage;
    @BindView(R.id.tv_tab_return)
    TextView mTvReturn;
    private Context mContext;
    private CustomDialog mCloseAllTabsDialog;
    private boolean mIsNight;
    private OnTabSwitchListener mTabSwitchListener;
    /**
     * While true, onInterceptTouchEvent takes every touch away from the cards and buttons, and
     * onTouchEvent consumes it.
     */
    private boolean mBlockTouchEvent = false;
    /**
     * Passes card dismiss events through to the listener and lets the Overview switch touch
     * blocking on and off.
     */
    Overview.RecentsViewCallbacks recentsViewCallbacks = new Overview.RecentsViewCallbacks() {
        @Override
        public void onErrorExit() {
        }

        @Override
        public void onAllCardsDismissed() {
            if(mTabSwitchListener != null)
                mTabSwitchListener.onAllCardsDismissed();
        }

        @Override
        public void onCardDismissed(int number) {
            if(mTabSwitchListener != null)
                mTabSwitchListener.onCardDismissed(number);
        }

        @Override
        public void onBlockTouchEvent(boolean blockTouchEvent) {
            mBlockTouchEvent = blockTouchEvent;
        }
    };

    public TabSwitcherPanelLayout(Context context,
                                  OverviewAdapter adapter,
                                  OnTabSwitchListener listener) {
        super(context, null, 0);
        this.init(context, adapter, listener);
    }

    private void init(Context context, OverviewAdapter adapter, OnTabSwitchListener listener) {
        this.mContext = context;
        this.mTabSwitchListener = listener;
        // Inflating with this as parent attaches the layout's children directly, and it must come
        // before bind so the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.tab_switcher, this);
        setId(R.id.tab_switcher_panel);
        ButterKnife.bind(this);

        mOverView.setCallbacks(recentsViewCallbacks);
        mOverView.setTaskStack(adapter);

        // get night mode
        mIsNight = BrowserSettings.getInstance().isNightMode();
        this.onSetNightMode(mIsNight);
        // Touches stay blocked after construction until onBlockTouchEvent(false) or
        // setBlockTouchEvent(false) clears the flag.
        mBlockTouchEvent = true;

        this.fadeInBottomBar();
    }

    /**
     * The dialog is created once and reused, and every call sets its message, confirm text and
     * listeners again.
     */
    private void showCloseAllTabsDialog(Context ctx) {
        if (mCloseAllTabsDialog == null) {
            mCloseAllTabsDialog = new CustomDialog(ctx);
        }

        mCloseAllTabsDialog.show();
        mCloseAllTabsDialog.setMessage(R.string.tab_close_all_tabs_message);
        mCloseAllTabsDialog.setConfirmText(CompatBrowser.getApplication().getString(R.string.bah_ok));
        mCloseAllTabsDialog.setConfirmTextColor(R.color.A01);
        mCloseAllTabsDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter2.recordEvent(new String[]{});
                // Blocking touches before onCloseAllTab means panel taps are ignored while the
                // listener closes the tabs.
                mBlockTouchEvent = true;
                mCloseAllTabsDialog.dismiss();

                if (mTabSwitchListener != null)
                    mTabSwitchListener.onCloseAllTab();
            }
        });

        mCloseAllTabsDialog.setOnCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsReporter2.recordEvent(new String[]{});
                mCloseAllTabsDialog.dismiss();
            }
        });

        mCloseAllTabsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog, but returning false leaves the key event unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    StatisticsReporter2.recordEvent(new String[]{});
                    mCloseAllTabsDialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Acts only while the dialog is showing; a hidden dialog is kept and reused by the next
     * showCloseAllTabsDialog.
     */
    public void destroyCloseAllTabsDialog() {
        if (mCloseAllTabsDialog != null && mCloseAllTabsDialog.isShowing()) {
            StatisticsReporter2.recordEvent(new String[]{});
            mCloseAllTabsDialog.dismiss();
            mCloseAllTabsDialog = null;
        }
    }

    public void fadeInBottomBar() {
        if (mTabControlBar == null) return;

        // Resetting alpha to 0 makes the 300 ms fade always start from fully transparent, even if
        // a previous fade stopped halfway.
        if (mTabControlBar.getAlpha() != 0) mTabControlBar.setAlpha(0);
        ViewCompat.animate(mTabControlBar).alpha(1).setDuration(300).start();
    }

    public void fadeOutBottomBar() {
        if (mTabControlBar == null) return;

        // Mirror of fadeInBottomBar: forces full opacity, then fades to 0 over 300 ms.
        if (mTabControlBar.getAlpha() != 1.0F)
            mTabControlBar.setAlpha(1.0F);
        ViewCompat.animate(mTabControlBar).alpha(0.0F).setDuration(300).start();
    }

    public interface OnTabSwitchListener {
        void onBackEvent();

        void onAllCardsDismissed();

        void onCardDismissed(int position);

        void onCloseAllTab();

        void onNewTabCreate();

        void onErrorExit();
    }

    public boolean isBlockTouchEvent() {
        return mBlockTouchEvent;
    }

    @OnClick(R.id.tv_tab_remove_all)
    public void onCloseAllTabsButtonClick() {
        showCloseAllTabsDialog(mContext);
        StatisticsReporter2.recordClick(new String[]{"navbar_changewindow_closeall"});
    }

    /**
     * Returning true here takes the whole gesture from the child views, which is how blocking also
     * disables the buttons and cards.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mBlockTouchEvent;
    }

    @OnClick(R.id.iv_tab_add)
    public void onNewTabButtonClick() {
        StatisticsReporter2.recordClick(new String[]{"navbar_changewindow_add"});

        mBlockTouchEvent = true;
        if (mTabSwitchListener != null)
            mTabSwitchListener.onNewTabCreate();
    }

    @OnClick(R.id.tv_tab_return)
    public void onReturnButtonClick() {
        mBlockTouchEvent = true;
        if (mTabSwitchListener != null)
            mTabSwitchListener.onBackEvent();
    }

    /**
     * Night mode is shown only through the selected state of the content view and control bar.
     */
    public void onSetNightMode(boolean isNight) {
        this.mIsNight = isNight;
        mContentView.setSelected(mIsNight);
        mTabControlBar.setSelected(mIsNight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mBlockTouchEvent;
    }

    public void setBlockTouchEvent(boolean blockTouchEvent) {
        this.mBlockTouchEvent = blockTouchEvent;
    }
}
