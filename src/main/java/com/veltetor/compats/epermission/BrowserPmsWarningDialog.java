/*
 * Shows a runtime-warning permission dialog with a title, content text, background image and a
 * single positive button, built on AbstractPmsDialog. After the layout is inflated,
 * onViewInitialized finds those views and applies the PmsUiConfig passed to setUiConfig, so
 * setUiConfig has to be called before the view is built. getNegativeBtn always returns null, so
 * the dialog offers only the positive button.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.base.model.INoProGuard;
import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.stockbrowser.compats.R;

public class BrowserPmsWarningDialog extends AbstractPmsDialog implements INoProGuard {
    public static final String TAG = "PmsWarningDialog";
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mPositiveBtn;
    private ImageView mBackgroundIv;

    private PmsUiConfig mUiConfig = null;

    @Override
    public int onCreateView() {
        return 0;
    }

    @Override
    public View getPositiveBtn() {
        return mPositiveBtn;
    }

    @Override
    public View getNegativeBtn() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.browser_pms_dialog_runtime_warning, parent, false);
    }

    @Override
    public void onViewInitialized(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitleTv = (TextView) view.findViewById(R.id.pms_title_tv);
        mContentTv = (TextView) view.findViewById(R.id.pms_warning_content_tv);
        mPositiveBtn = (TextView) view.findViewById(R.id.pms_runtime_warning_positive_btn);
        mBackgroundIv = (ImageView) view.findViewById(R.id.pms_warning_bg_iv);
        // Exceptions from styling are printed and swallowed, leaving the views as the layout
        // defines them.
        try {
            setupUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupUi() {
        if (mUiConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(mUiConfig.title) && mTitleTv != null) {
            mTitleTv.setText(mUiConfig.title);
        }
        // Non-empty content both sets the text and forces the view visible, overriding any hidden
        // state from the layout.
        if (!TextUtils.isEmpty(mUiConfig.content)) {
            mContentTv.setText(mUiConfig.content);
            mContentTv.setVisibility(View.VISIBLE);
        }
        // Hides the content view only when content is empty and extraContent is null; for example,
        // empty content with a non-null extraContent leaves visibility as laid out.
        if (mUiConfig.extraContent == null && TextUtils.isEmpty(mUiConfig.content) && mContentTv != null) {
            mContentTv.setVisibility(View.GONE);
        }
        // The layout's background image is replaced only when the config supplies a drawable.
        if (mUiConfig.backgroundDrawable != null && mBackgroundIv != null) {
            mBackgroundIv.setImageDrawable(mUiConfig.backgroundDrawable);
        }

        if (!TextUtils.isEmpty(mUiConfig.positiveText)) {
            mPositiveBtn.setText(mUiConfig.positiveText);
        }
        if (mUiConfig.positiveTextColor != 0) {
            mPositiveBtn.setTextColor(mUiConfig.positiveTextColor);
        }
        // As in the settings dialog, a background resource takes precedence; otherwise a drawable
        // is built from color and corner radius, and the fixed default is written back into the
        // config when the color is 0.
        if (mUiConfig.positiveBgRes != 0) {
            mPositiveBtn.setBackgroundResource(mUiConfig.positiveBgRes);
        } else {
            if (mUiConfig.positiveBgColor == 0) {
                mUiConfig.positiveBgColor = Color.parseColor("#FF3097FD");
            }
            Drawable back = DrawableBuilder.build(getContext(), mUiConfig.positiveBgColor, mUiConfig.positiveCornerRadius, false);
            if (back != null) {
                mPositiveBtn.setBackgroundDrawable(back);
            }
        }
    }

    /**
     * Stores the reference used by setupUi; null leaves all views as laid out.
     */
    public void setUiConfig(PmsUiConfig config) {
        mUiConfig = config;
    }
}
