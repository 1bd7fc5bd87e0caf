/*
 * Handles another app's authorization request. It reads the requesting package from the intent,
 * shows that app's icon and label, and on the authorize button compares the package's signatures
 * with the SDK's rules. When they match, it saves the stored union cookie for that package through
 * UnionStorage. onCreate calls initViews before handleIntent because handleIntent writes into
 * those views. handleAuthorization always ends with finish(), and onPause also finishes, so the
 * screen closes whenever it leaves the foreground. Every failed path sends a login-failed
 * statistics event.
 */
package com.dalrevex.ui;

import usercenter.union.storage.UnionStorage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.usercenter2345.R;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.library1.UserCenterConfig;
import com.usercenter2345.library1.statistics.UcLoginStatisticsUtils;
import com.usercenter2345.library1.util.DataUtil;
import com.usercenter2345.library1.util.PackageUtils;
import com.usercenter2345.library1.util.SignatureUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 授权页面
 *
 */

public class UnionAuthorizationActivity extends Activity {
    /**
     * Intent extra keys; PACKAGE_NAME_FROM is also read by UnionClientReciveActivity.
     */
    public static final String LOGIN_MID = "login_mid";
    public static final String LOGIN_COOKIE = "login_cookie";
    public static final String PACKAGE_NAME_FROM = "package_from";
    public static final String PACKAGE_NAME_AUTH = "package_name_auth";
    /**
     * Set from the intent in handleIntent and used later for the signature check and event
     * reporting.
     */
    private String packageFrom;

    private TextView appTitleText;

    private ImageView appIconView;


    private Button authorizeButton;


    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            cancelAuthorization();
        } else {
            packageFrom = intent.getStringExtra(PACKAGE_NAME_FROM);
            if (TextUtils.isEmpty(packageFrom)) {
                cancelAuthorization();
            } else {
                Drawable appIcon = PackageUtils.getAppIcon(this, packageFrom);
                CharSequence appLabel = PackageUtils.getAppLabel(this, packageFrom);

                // Both icon and label are required; if either is missing, the request is
                // cancelled, which reports a failure and finishes.
                if (appIcon != null && !TextUtils.isEmpty(appLabel)) {
                    final String titleText = buildPermissionText(appLabel);
                    appTitleText.setText(titleText);
                    appIconView.setImageDrawable(appIcon);
                } else {
                    cancelAuthorization();
                }
            }
        }
    }

    private void reportLoginFailed() {
        // The package name is added to the event only when it is known.
        if (TextUtils.isEmpty(packageFrom)) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sqdl", "sqapp", "failed");
        } else {
            UcLoginStatisticsUtils.sendLoginPageEvent("sqdl", "sqapp", "failed", packageFrom);
        }
    }

    private void initViews() {
        appTitleText = (TextView) findViewById(R.id.authorization_app_title_text);
        appIconView = (ImageView) findViewById(R.id.authorization_app_icon);
        authorizeButton = (Button) findViewById(R.id.authorization_btn);
        authorizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAuthorization(true);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAuthorization();
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_authorization_activity_layout);
        initViews();
        handleIntent();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground ends the request without saving anything.
        finish();
    }

    private String buildPermissionText(CharSequence appLabel) {
        return appLabel + "申请获取以下权限：";
    }

    private void cancelAuthorization() {
        handleAuthorization(false);
    }

    private void handleAuthorization(boolean success) {
        if (success) {
            HashSet<String> packageSignatures = null;
            try {
                // An exception here leaves the set null, which counts as a failure below.
                packageSignatures = SignatureUtils.getSignature(this, packageFrom);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageSignatures != null) {
                final HashMap<String, String> rules = UserCenterSDK.getInstance().getRules();
                if (rules != null) {
                    // Rules map package names to expected signatures. A package missing from the
                    // rules gives null, which matches only if the signature set contains null.
                    String targetPackgeSignatures = rules.get(packageFrom);
                    if (packageSignatures.contains(targetPackgeSignatures)) {
                        //校验通过
                        //获取合并登录的COOKIE
                        final String cookie = DataUtil.getSharePreData(this, "usercenter_union_cookie");
                        // Stored under this SDK's own MID together with the requesting package and
                        // the saved cookie.
                        UnionStorage.saveLoginInfo(this, UserCenterConfig.MID, packageFrom, cookie);
                    } else {
                        reportLoginFailed();
                    }
                } else {
                    reportLoginFailed();
                }
            } else {
                reportLoginFailed();
            }

        } else {
            reportLoginFailed();
        }
        // Reached on success and on every failure, so the activity never stays open after a
        // decision.
        finish();
    }


}
