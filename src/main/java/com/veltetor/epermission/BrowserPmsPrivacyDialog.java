/*
 * Supplies the permission SDK with a custom privacy-consent dialog. onCreateView inflates the
 * layout, and onViewInitialized then finds the title, content text and two buttons before applying
 * the config that setParams stored. setParams must therefore be called before the view is
 * initialised, or the layout defaults stay. The content text comes from PrivacyTextBuilder, built
 * with the inner confirm listener, and its links are made tappable. The button getters return null
 * until onViewInitialized has run.
 */
package com.veltetor.epermission;

import pms.privacy.core.dialog.config.PrivacyDialogConfig;
import pms.privacy.core.params.PrivacyDialogParams;
import pms.privacy.core.util.DrawableBuilder;
import pms.privacy.core.util.PrivacyTextBuilder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.R;
import com.mobile2345.permissionsdk.ui.dialog.AbstractPmsDialog;

public class BrowserPmsPrivacyDialog extends AbstractPmsDialog {
    public static final String TAG = "BrowserPmsPrivacyDialog";

    /**
     * Holds only the privacyConfig part of the params passed in; it stays null until setParams
     * gets a non-null argument.
     */
    private PrivacyDialogConfig params;

    private TextView titleView;
    private TextView contentView;
    private TextView positiveBtnView;
    private TextView negativeBtnView;

    @Override
    public int onCreateView() {
        return 0;
    }

    /**
     * A null argument leaves any config stored earlier unchanged.
     */
    public void setParams(PrivacyDialogParams params) {
        if (params != null) {
            this.params = params.privacyConfig;
        }
    }

    @Override
    public View getNegativeBtn() {
        return negativeBtnView;
    }

    @Override
    public View getPositiveBtn() {
        return positiveBtnView;
    }

    /**
     * Inflates with attachToRoot false, so the dialog framework attaches the returned view itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pms_dialog_privacy, container, false);
        return view;
    }

    @Override
    public void onViewInitialized(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.pms_title_tv);
        contentView = (TextView) view.findViewById(R.id.pms_privacy_content_tv);
        positiveBtnView = (TextView) view.findViewById(R.id.pms_positive_btn);
        negativeBtnView = (TextView) view.findViewById(R.id.pms_negative_btn);

        applyParams();

    }

    /**
     * Each setting overrides the layout default only when set: text must be non-empty and a colour
     * or resource must be non-zero. A background resource wins over the rounded drawable built
     * from colour and radius.
     */
    private void applyParams() {
        if (params != null) {
            if (!TextUtils.isEmpty(params.title)) {
                titleView.setText(params.title);
            }
            if (!TextUtils.isEmpty(params.positiveBtnText)) {
                positiveBtnView.setText(params.positiveBtnText);
            }
            if (params.positiveBtnTextColor != 0) {
                positiveBtnView.setTextColor(params.positiveBtnTextColor);
            }
            if (params.positiveBtnBackgroundRes != 0) {
                positiveBtnView.setBackgroundResource(params.positiveBtnBackgroundRes);
            } else {
                if (params.positiveBtnColor == 0) {
                    params.positiveBtnColor = Color.parseColor("");
                }
                // If the builder returns null, the button keeps its layout background.
                Drawable drawable = DrawableBuilder.createRoundedDrawable(getContext(), params.positiveBtnColor, params.positiveBtnRadius, false);
                if (drawable != null) {
                    positiveBtnView.setBackgroundDrawable(drawable);
                }
            }
        }
        // This runs outside the null check, so the builder also receives null params when
        // setParams was never called.
        SpannableStringBuilder contentString = PrivacyTextBuilder.build(getContext(), R.string.permission_privacyconfig_content, params, mInnerConfirmClickListener);
        // Highlight colour 0 is transparent, which hides the tap highlight on link spans.
        contentView.setHighlightColor(0);
        contentView.setText(contentString);
        // LinkMovementMethod is needed for clickable spans in the text to respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
