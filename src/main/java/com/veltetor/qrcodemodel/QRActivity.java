/*
 * Hosts the QR scan screen. onCreate registers a color-matrix intercept listener, inflates the
 * layout and tints the status-bar stub, starts the zxing plugin scanner inside
 * scan_model_container with the browser's scan settings, then registers on the Otto bus. Scan
 * outcomes arrive as ScanResultBean events in onScanResultEvent, which passes successful ones to a
 * QRResultHandler built on first use. onDestroy undoes both registrations.
 */
package com.veltetor.qrcodemodel;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.ActivityUtils;
import com.veltetor.uimatrix.ColorMartrixManager;
import com.veltetor.utils.StatusBarUtils;
import com.veltetor.webframe.BrowserSettings;
import com.google.zxinglib.PluginManager;
import com.google.zxinglib.bean.ScanResultBean;
import com.squareup.otto.Subscribe;

/**
 * 二维码扫描页
 */
public class QRActivity extends BaseActivity {
    /**
     * Null until the first successful scan event; after that the same instance handles every later
     * result.
     */
    public QRResultHandler mQRHelper;

    /**
     * Returns true only when the view is this activity's own decor view and the activity is still
     * valid. A null view, any other view, or an exception from getWindow gives false.
     */
    ColorMartrixManager.MartrialInterceptListener mMartrialListener =  new ColorMartrixManager.MartrialInterceptListener() {
        @Override
        public boolean onMartrialIntercept(View view) {
            if (view != null && ActivityUtils.isActivityValid(QRActivity.this)) {
                try {
                    if (view == getWindow().getDecorView()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    };

    private void setupImmersionBar() {
        Window window = getWindow();
        if (window == null) return;

        // The stub is sized to the status-bar height first, and the next call colors that same
        // stub, picking the color by mIsModeNight.
        StatusBarUtils.setStatusBarHeightById(window.getDecorView(), R.id.immersion_bar_stub);

        StatusBarUtils.setBackgroundWithNight(getWindow().getDecorView(), R.id.immersion_bar_stub, R.color.C010, mIsModeNight);
        StatusBarUtils.applyStatusBarFont(this, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero for both resources turns off the exit animation, the same way QRResultHandler
        // closes the page.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorMartrixManager.getInstance().addInterceptListener(mMartrialListener);
        setContentView(R.layout.activity_qr);
        setupImmersionBar();
        createMask();
        //启动二维码扫描插件
        new PluginManager(this).startScan(this, R.id.scan_model_container,
                BrowserSettings.getInstance().getScanSetting());
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // finished activity.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ColorMartrixManager.getInstance().removeInterceptListener(mMartrialListener);
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onScanResultEvent(ScanResultBean scanResultBean) {
        // A null or unsuccessful result is dropped and the scan page stays open.
        if (null == scanResultBean || !scanResultBean.mIsSuccess) {
            return;
        }
        int cmd = scanResultBean.mCodeType;
        String result = scanResultBean.mCodeString;
        if (null == mQRHelper) {
            mQRHelper = new QRResultHandler(this);
        }
        mQRHelper.handleResult(result, cmd);
    }
}
