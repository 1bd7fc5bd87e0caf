/*
 * Shows a permission-settings dialog on top of AbstractPmsDialog: the three-argument onCreateView
 * inflates the layout, and onViewInitialized finds the title, setting-title, content and two
 * button views, then styles them from the PmsUiConfig given to setUiConfig. The config is read
 * only there, so setUiConfig must be called before the view is created to have any effect.
 */
package com.veltetor.compats.epermission;

import permission.sdk.core.ui.config.PmsUiConfig;
import permission.sdk.core.util.DrawableBuilder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.base.model.INoProGuard;
import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.stockbrowser.compats.R;

public class BrowserPmsSettingDialog extends AbstractPmsDialog implements INoProGuard {
    public static final String TAG = "BrowserPmsSettingDialog";

    private TextView mTitleTv;
    private TextView mSettingTitleTv;
    private TextView mContentTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;

    private PmsUiConfig mUiConfig = null;

    @Override
    public int onCreateView() {
        // Returns 0; the view comes from the three-argument onCreateView.
        return 0;
    }

    @Override
    public View getPositiveBtn() {
        return mPositiveBtn;
    }

    @Override
    public View getNegativeBtn() {
        return mNegativeBtn;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Inflates through the dialog's own context rather than the passed inflater, with
        // attachToRoot false so the view is returned without being attached to parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.browser_pms_dialog_setting, parent, false);
    }

    @Override
    public void onViewInitialized(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitleTv = (TextView) view.findViewById(R.id.pms_title_tv);
        mSettingTitleTv = (TextView) view.findViewById(R.id.pms_forever_reject_title_tv);
        mContentTv = (TextView) view.findViewById(R.id.pms_forever_reject_content_tv);
        mPositiveBtn = (TextView) view.findViewById(R.id.pms_positive_btn);
        mNegativeBtn = (TextView) view.findViewById(R.id.pms_negative_btn);
        // Catching here means a missing view id (a null field) or a failed styling step leaves the
        // dialog showing its layout defaults.
        try {
            setupUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each config value is an override: empty text or a color or resource of 0 keeps the layout's
     * value, so a fully transparent color (0) cannot be requested.
     */
    private void setupUi() {
        if (mUiConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(mUiConfig.title)) {
            mTitleTv.setText(mUiConfig.title);
        }
        if (!TextUtils.isEmpty(mUiConfig.settingTitle)) {
            mSettingTitleTv.setText(mUiConfig.settingTitle);
        }
        if (!TextUtils.isEmpty(mUiConfig.content)) {
            mContentTv.setText(mUiConfig.content);
        }
        if (mUiConfig.positiveTextColor != 0) {
            mPositiveBtn.setTextColor(mUiConfig.positiveTextColor);
        }
        // A background resource wins over a background color; only when it is 0 is a drawable
        // built from the color and corner radius.
        if (mUiConfig.positiveBgRes != 0) {
            mPositiveBtn.setBackgroundResource(mUiConfig.positiveBgRes);
        } else {
            if (mUiConfig.positiveBgColor == 0) {
                // The default is written back into the config object, so any later user of the
                // same PmsUiConfig sees this color as if it had been set.
                mUiConfig.positiveBgColor = Color.parseColor("#FF3097FD");
            }

            Drawable back = DrawableBuilder.build(getContext(), mUiConfig.positiveBgColor, mUiConfig.positiveCornerRadius, false);
            if (back != null) {
                mPositiveBtn.setBackgroundDrawable(back);
            }
        }

        if (mUiConfig.negativeTextColor != 0) {
            mNegativeBtn.setTextColor(mUiConfig.negativeTextColor);
        }

        if (mUiConfig.negativeBgRes != 0) {
            mNegativeBtn.setBackgroundResource(mUiConfig.negativeBgRes);
        } else {
            if (mUiConfig.negativeBgColor == 0) {
                mUiConfig.negativeBgColor = Color.parseColor("#FFFFFFFF");
            }
            // Same steps as the positive button, with its own fixed default and true instead of
            // false as the last builder argument.
            Drawable back = DrawableBuilder.build(getContext(), mUiConfig.negativeBgColor, mUiConfig.negativeCornerRadius, true);
            if (back != null) {
                mNegativeBtn.setBackgroundDrawable(back);
            }
        }

        if (!TextUtils.isEmpty(mUiConfig.positiveText)) {
            mPositiveBtn.setText(mUiConfig.positiveText);
        }
        if (!TextUtils.isEmpty(mUiConfig.negativeText)) {
            mNegativeBtn.setText(mUiConfig.negativeText);
        }
    }

    /**
     * Keeps the reference; passing null, or never calling this, leaves every view as laid out.
     */
    public void setUiConfig(PmsUiConfig config) {
        mUiConfig = config;
    }
}
