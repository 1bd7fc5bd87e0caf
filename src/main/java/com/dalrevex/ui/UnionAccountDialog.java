/*
 * Shows a dialog listing up to three accounts from the SDK's filtered account list, lets the user
 * pick one, and on the login button starts the SDK's authorization activity for the chosen
 * account's package. UI options are held in public fields set through setUiOptions or
 * withUiOption. They must be set before the dialog is first created, because onCreate looks up the
 * views and then applyUiOptions copies the fields onto them. show() then calls loadAccounts, which
 * binds the rows, wires the click listeners and sizes the window, or dismisses the dialog at once
 * when there are no accounts. Results go to the IUnionCallback given at construction and to the
 * optional UnionDialogUICallback.
 */
package com.dalrevex.ui;

import user.center.model.AccountRecord;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.callback.IUnionCallback;
import com.usercenter2345.R;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.utils.ResUtils;
import com.usercenter2345.library1.util.NetworkUtils;
import com.usercenter2345.library1.util.PackageUtils;

import java.util.List;

/**
 * 依赖登录（dialog）
 *
 */

public class UnionAccountDialog extends Dialog {

    //标题
    private TextView titleView;
    /**
     * Hidden when setSubTitle receives empty text, shown otherwise.
     */
    private TextView subTitleView;
    //关闭图标
    private ImageView closeImage;
    /**
     * Row for the first account; each row's click selects its index, and its selected state drives
     * the background set by setAccountBackground.
     */
    private RelativeLayout  accountLayout1;
    //第一个账户的图标
    private ImageView  iconImage1;
    //第一个账户的描述
    private TextView accountName1;
    //第一个账户的选中的图标
    private ImageView checkedImage1;
    private RelativeLayout  accountLayout2;
    //第二个账户的图标
    private ImageView iconImage2;
    //第二个账户的描述
    private TextView accountName2;
    //第二个账户的选中的图标
    private ImageView checkedImage2;
    private RelativeLayout  accountLayout3;
    //第三个账户的描述
    private TextView accountName3;
    //第三个账户的图标
    private ImageView iconImage3;
    //第三个账户的选中的图标
    private ImageView checkedImage3;
    //登录按钮
    private Button loginButton;
    //当前选中的账户
    private int selectedIndex = 0;
    /**
     * Optional listener told about login and close clicks; it may stay null.
     */
    private UnionDialogUICallback uiCallback;
    //标题内容
    public String title = null;
    public String subTitle = null;
    //按钮文字
    public String loginText = null;
    //标题颜色
    public int titleColor = -1;
    /**
     * The int style fields below use -1 to mean "not set", and applyUiOptions skips any field
     * still at -1.
     */
    public int subTitleColor = -1;
    public int buttonTextColor = -1;
    public int normalBgColor  = -1;
    public int pressedBgColor = -1;
    public int buttonBackgroundRes = -1;
    public int selectionIconRes = -1;
    public int selectionBgRes = -1;
    /**
     * Set to true by show(); nothing in this file sets it back to false.
     */
    public boolean shown = false;
    /**
     * Receives onError when login is tapped offline, and is handed on to
     * startAuthorizationActivity.
     */
    private IUnionCallback callback;

    public UnionAccountDialog(@NonNull Context context, IUnionCallback callback) {
        super(context, R.style.account_dialog);
        this.callback = callback;
    }

    /**
     * 获取mid获取资源图片
     * @param mid mid
     * @return 图片
     */
    private int getAppIconRes(String mid) {

        // Unknown mids keep index -1 and fall through to the default drawable. For example, mid
        // "andbs" sets index 2, which the second switch maps to the union_login_app_browser
        // drawable. A null mid makes the string switch throw NullPointerException.
        int index = -1;
        switch (mid) {
            case "andwnl":
                index = 0;
                break;
            case "andbs":
                index = 2;
                break;
            case "andtqw":
                index = 4;
                break;
            case "andgsq":
                index = 1;
                break;
            case "andsjzs":
                index = 3;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return R.drawable.union_login_app_calendar_belongto_2345;
            case 1:
                return R.drawable.union_login_app_startinghandak_belongto_2345;
            case 2:
                return R.drawable.union_login_app_browser_belongto_2345;
            case 3:
                return R.drawable.union_login_app_market_belongto_2345;
            case 4:
                return R.drawable.union_login_app_weather_belongto_2345;
            default:
                break;
        }
        //设置默认的图片
        return R.drawable.union_login_app_default_belongto_2345;
    }

    /**
     * 选择当前要登录的账户
     * @param index 当前的下标
     */
    private void selectAccount(int index) {

        // Only 0, 1 and 2 change the views; any other value just updates selectedIndex. The login
        // click later reads selectedIndex to pick the account.
        selectedIndex = index;
        if (index == 0) {
            checkedImage1.setVisibility(View.VISIBLE);
            accountLayout1.setSelected(true);
            checkedImage2.setVisibility(View.GONE);
            accountLayout2.setSelected(false);
            checkedImage3.setVisibility(View.GONE);
            accountLayout3.setSelected(false);
        } else if (index == 1) {
            checkedImage1.setVisibility(View.GONE);
            accountLayout1.setSelected(false);
            checkedImage2.setVisibility(View.VISIBLE);
            accountLayout2.setSelected(true);
            checkedImage3.setVisibility(View.GONE);
            accountLayout3.setSelected(false);
        } else if (index == 2) {
            checkedImage1.setVisibility(View.GONE);
            accountLayout1.setSelected(false);
            checkedImage2.setVisibility(View.GONE);
            accountLayout2.setSelected(false);
            checkedImage3.setVisibility(View.VISIBLE);
            accountLayout3.setSelected(true);
        }
    }

    /**
     * 设置二级标题字体颜色
     *
     * @param color 颜色值
     */
    public void setSubTitleColor(int color) {
        // Like the other view setters, this works only after onCreate has looked up the views;
        // before that the view field is null.
        subTitleView.setTextColor(color);
    }

    /**
     * 设置标题字体颜色
     *
     * @param color 颜色值
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout; the views are looked up only here.
        setContentView(R.layout.union_dialog_account);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        accountLayout1 = (RelativeLayout) findViewById(R.id.layout_account1);
        iconImage1 = (ImageView) findViewById(R.id.img_icon1);
        accountName1 = (TextView) findViewById(R.id.tv_account1);
        checkedImage1 = (ImageView) findViewById(R.id.img_checked1);
        accountLayout2 = (RelativeLayout) findViewById(R.id.layout_account2);
        iconImage2 = (ImageView) findViewById(R.id.img_icon2);
        accountName2 = (TextView) findViewById(R.id.tv_account2);
        checkedImage2 = (ImageView) findViewById(R.id.img_checked2);
        accountLayout3 = (RelativeLayout) findViewById(R.id.layout_account3);
        iconImage3 = (ImageView) findViewById(R.id.img_icon3);
        accountName3 = (TextView) findViewById(R.id.tv_account3);
        checkedImage3 = (ImageView) findViewById(R.id.img_checked3);
        loginButton = (Button) findViewById(R.id.btn_login);
        //UI相关参数赋值
        applyUiOptions();
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so the views exist before loadAccounts
        // uses them.
        super.show();
        shown = true;
        loadAccounts();
    }


    private void loadAccounts() {
        //获取已登录账户列表
        final List<AccountRecord> accounts = UserCenterSDK.getInstance().getFilterAccountList();
        // A null or empty list dismisses the dialog without setting any listeners.
        if (accounts != null && accounts.size() > 0) {
            //根据账户数量显示布局
            if (accounts.size() == 1) {
                accountLayout1.setVisibility(View.VISIBLE);
            } else if (accounts.size() == 2) {
                accountLayout2.setVisibility(View.VISIBLE);
            } else if (accounts.size() >= 3) {
                accountLayout3.setVisibility(View.VISIBLE);
            }
            //设置点击事件
            accountLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectAccount(0);
                }
            });
            accountLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectAccount(1);
                }
            });
            accountLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectAccount(2);
                }
            });
            //设置授权按钮的事件
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, the dialog reports onError and stays open, because the return comes
                    // before dismiss().
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return;
                    }
                    // Starts authorization only when selectedIndex points into the list. The UI
                    // callback and dismiss run in either case.
                    if (accounts != null && selectedIndex <= accounts.size() - 1) {
                        AccountRecord record = accounts.get(selectedIndex);
                        final String pkgName = record.getPackageName();
                        UserCenterSDK.getInstance().startAuthorizationActivity(getContext(), pkgName, callback);
                    }
                    if (uiCallback != null) {
                        uiCallback.onLoginClick();
                    }
                    dismiss();
                }
            });
            //关闭dialog
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing notifies only the UI callback; the IUnionCallback hears nothing.
                    dismiss();
                    if (uiCallback != null) {
                        uiCallback.onCancelClick();
                    }
                }
            });
            //多个账号的显示的头像和手机号
            if (accounts != null) {
                // With five accounts, rows 1 to 3 are bound and shown, and indices 3 and 4 match
                // no branch and are ignored.
                accountLayout2.setVisibility(View.GONE);
                accountLayout3.setVisibility(View.GONE);
                for (int i = 0; i < accounts.size(); i++) {
                    AccountRecord accountRecord = accounts.get(i);
                    if (i == 0) {
                        accountLayout1.setVisibility(View.VISIBLE);
                        bindAccountView(accountRecord, iconImage1, accountName1);
                    } else if (i == 1) {
                        accountLayout2.setVisibility(View.VISIBLE);
                        bindAccountView(accountRecord, iconImage2, accountName2);
                    } else if (i == 2) {
                        accountLayout3.setVisibility(View.VISIBLE);
                        bindAccountView(accountRecord, iconImage3, accountName3);
                    }
                }
                // Each show resets the selection to the first row, so an earlier pick does not
                // carry over.
                if (accounts.size() > 0) {
                    //设置当前第一个为默认选中
                    selectAccount(0);
                }
            }
            //设置宽和高
            Window window = this.getWindow();
            // Width comes from a dimension resource and height wraps the content; these attributes
            // are set on every load.
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.union_login_dialog_width);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        } else {
            dismiss();
        }
    }

    /**
     * 设置标题内容
     * @param title 标题
     */
    public void setTitle(String title) {
        // An empty title leaves the current text in place, unlike setSubTitle, which hides its
        // view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }


    public void setUICallback(UnionDialogUICallback callback) {
        uiCallback = callback;
    }

    /**
     * 绑定数据
     */
    private void bindAccountView(AccountRecord accountRecord, ImageView imageView, TextView textView) {
        // Prefers the installed app's icon and falls back to a bundled drawable chosen by mid. An
        // empty package name or phone leaves the view as it was, so it may still show the layout's
        // content.
        String packageName = accountRecord.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            Drawable appIcon = PackageUtils.getAppIcon(getContext(), packageName);
            if (appIcon == null) {
                appIcon = getContext().getResources().getDrawable(getAppIconRes(accountRecord.getMid()));
            }
            imageView.setImageDrawable(appIcon);
        }
        String phone = accountRecord.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            textView.setText(phone);
        }
    }

    /**
     * 设置按钮字体颜色
     * @param color 颜色值
     */
    public void setButtonTextColor(int color) {
        loginButton.setTextColor(color);
    }

    /**
     * 设置选择的图标
     * @param selectionIcon  选中的图标
     */
    public void setSelectionIcon(int selectionIcon) {
        // All three rows share one checkmark image; selectAccount only toggles which is visible.
        checkedImage1.setImageResource(selectionIcon);
        checkedImage2.setImageResource(selectionIcon);
        checkedImage3.setImageResource(selectionIcon);
    }

    /**
     * 应用UI配置
     */
    private void applyUiOptions() {
        // Text options are trimmed. Colors and resources apply only when they differ from -1.
        if (title != null) {
            setTitle(title.trim());
        }
        if (subTitle != null) {
            setSubTitle(subTitle.trim());
        }
        if (loginText != null) {
            setLoginText(loginText.trim());
        }
        if (titleColor != -1) {
            setTitleColor(titleColor);
        }
        if (subTitleColor != -1) {
            setSubTitleColor(subTitleColor);
        }
        if (buttonTextColor != -1) {
            setButtonTextColor(buttonTextColor);
        }
        // The pressed/normal background needs both colors; with only one set, neither is applied.
        if (normalBgColor != -1 && pressedBgColor != -1) {
            setLoginButtonColors(normalBgColor, pressedBgColor);
        }
        if (selectionIconRes != -1) {
            setSelectionIcon(selectionIconRes);
        }
        // Runs after the color step, so when both are configured this resource background replaces
        // the state-list background.
        if(buttonBackgroundRes != -1) {
            setLoginButtonBackground(buttonBackgroundRes);
        }
        if(selectionBgRes != -1) {
            setAccountBackground(selectionBgRes);
        }
    }

    /**
     * 设置登录按钮的文字
     * @param loginText 要设置的文字
     */
    public void setLoginText(String loginText) {
        loginButton.setText(loginText);
    }

    /**
     * 设置二级内容
     * @param subTitle 内容
     */
    public void setSubTitle(String subTitle) {
        // The text is still set when empty, which clears any earlier subtitle.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
        }
        subTitleView.setText(subTitle);
    }

    public void setLoginButtonColors(int normalColor, int pressColor) {
        // Each drawable is mutated before recoloring, so setColor does not change other users of
        // the same resource. The first entry is for the pressed state and the second, with
        // -state_pressed, for every other state; the StateListDrawable uses the first entry that
        // matches.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable =  (GradientDrawable)getContext().getResources().getDrawable(R.drawable.shape_union_login_pressed_belongto_uc2345).mutate();
        gradientDrawable.setColor(pressColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        gradientDrawable =  (GradientDrawable)getContext().getResources().getDrawable(R.drawable.shape_union_login_normal_belongto_uc2345).mutate();
        gradientDrawable.setColor(normalColor);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawable);
        loginButton.setBackgroundDrawable(stateListDrawable);
    }

    public void setLoginButtonBackground(int resId) {
        // Replaces any state-list background set by setLoginButtonColors.
        loginButton.setBackgroundResource(resId);
    }

    public void setAccountBackground(int res) {
        // The rows call setSelected, so a selector resource here can style the chosen row.
        accountLayout1.setBackgroundResource(res);
        accountLayout2.setBackgroundResource(res);
        accountLayout3.setBackgroundResource(res);
    }

    /**
     * Only stores values, which take effect when onCreate runs applyUiOptions. The
     * buttonTextPressedBgColor argument becomes pressedBgColor, and -1 leaves an option unset.
     */
    public void setUiOptions(String title, String subTitle, String loginText,
                             int titleColor, int subtitleColor, int buttonTextColor,
                             int buttonBgColor, int buttonTextPressedBgColor, int buttonBgRes, int selectionIconRes, int selectionBgRes) {

        this.title = title;
        this.subTitle = subTitle;
        this.loginText = loginText;
        this.titleColor = titleColor;
        this.subTitleColor = subtitleColor;
        this.buttonTextColor = buttonTextColor;
        this.normalBgColor = buttonBgColor;
        this.pressedBgColor = buttonTextPressedBgColor;
        this.buttonBackgroundRes = buttonBgRes;
        this.selectionIconRes = selectionIconRes;
        this.selectionBgRes = selectionBgRes;
    }

    /**
     * A null option returns the dialog unchanged. Otherwise both background colors are reset to
     * -1, so only the button resource applies. That resource is resolved by name through ResUtils.
     * Returns this so calls can be chained.
     */
    public UnionAccountDialog withUiOption(UcDefaultConfig.UiOption uiOption) {
        if(uiOption == null) return this;
        this.title = uiOption.getUnionTitle();
        this.subTitle = uiOption.getUnionSubTitle();
        this.loginText = uiOption.getUnionLoginTxt();
        this.titleColor = uiOption.getUnionTitleColor();
        this.subTitleColor = uiOption.getUnionSubTitleColor();
        this.buttonTextColor = uiOption.getButtonTextColor();
        this.normalBgColor = -1;
        this.pressedBgColor = -1;
        this.buttonBackgroundRes = ResUtils.getResId(UserCenterSDK.getInstance().getContext(), uiOption.getButtonResName());
        this.selectionIconRes = uiOption.getUnionSelectionIconRes();
        this.selectionBgRes = uiOption.getUnionSelectionBgRes();
        return this;
    }


    /**
     * Implemented by callers that need to know whether the dialog ended by login or by close.
     */
    public interface UnionDialogUICallback {
        void onLoginClick();
        void onCancelClick();
    }
}
