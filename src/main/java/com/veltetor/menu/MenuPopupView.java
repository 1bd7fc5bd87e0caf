package com.veltetor.menu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.BaseActivity;
import com.veltetor.base.util.ImageLoader;
import com.veltetor.base.widget.CheckableImageView;
import com.veltetor.base.widget.GifView;
import com.veltetor.webframe.BrowserSettings;

/**
 * The views of the main menu that MenuPopupControl shows over the page: a mask, and a panel with
 * the account row, an ad, and the grid of actions. Each button calls the control's method whose
 * body does that button's action (the methods' names do not all say so).
 */
public class MenuPopupView {
    private final BaseActivity activity;
    private final MenuPopupControl control;
    private View popupRoot;
    private View maskView;
    private View menuContent;
    private ImageView avatarView;
    private TextView loginText;
    private GifView adImageView;
    private CheckableImageView addFavoriteView;
    private View refreshView;
    private View shareView;
    private CheckableImageView nightModeView;
    private CheckableImageView noTraceView;
    private CheckableImageView noImageView;
    private CheckableImageView fullScreenView;
    private boolean menuVisible;

    public MenuPopupView(BaseActivity activity, MenuPopupControl control) {
        this.activity = activity;
        this.control = control;
        refreshViews();
    }

    /** Inflates the menu anew and wires its buttons. */
    public void refreshViews() {
        popupRoot = LayoutInflater.from(activity).inflate(R.layout.menu_popup, null);
        popupRoot.setVisibility(View.INVISIBLE);
        maskView = popupRoot.findViewById(R.id.menu_mask);
        menuContent = popupRoot.findViewById(R.id.menu_content);
        avatarView = (ImageView) popupRoot.findViewById(R.id.menu_avatar);
        loginText = (TextView) popupRoot.findViewById(R.id.menu_login_text);
        adImageView = (GifView) popupRoot.findViewById(R.id.menu_ad_image);
        addFavoriteView = (CheckableImageView) popupRoot.findViewById(R.id.menu_add_favorite);
        refreshView = popupRoot.findViewById(R.id.menu_refresh);
        shareView = popupRoot.findViewById(R.id.menu_share);
        nightModeView = (CheckableImageView) popupRoot.findViewById(R.id.menu_night_mode);
        noTraceView = (CheckableImageView) popupRoot.findViewById(R.id.menu_no_trace);
        noImageView = (CheckableImageView) popupRoot.findViewById(R.id.menu_no_image);
        fullScreenView = (CheckableImageView) popupRoot.findViewById(R.id.menu_full_screen);

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.hide();
            }
        });
        // The panel itself takes taps that miss its buttons, so they do not reach the mask.
        menuContent.setOnClickListener(null);
        menuContent.setClickable(true);
        popupRoot.findViewById(R.id.menu_login_layout).setOnClickListener(action(new Runnable() {
            public void run() {
                control.onLoginClick();
            }
        }));
        adImageView.setOnClickListener(action(new Runnable() {
            public void run() {
                control.onAdClick();
            }
        }));
        addFavoriteView.setOnClickListener(action(new Runnable() {
            public void run() {
                control.addFavorite();
            }
        }));
        refreshView.setOnClickListener(action(new Runnable() {
            public void run() {
                control.refreshPage();
            }
        }));
        shareView.setOnClickListener(action(new Runnable() {
            public void run() {
                control.share();
            }
        }));
        popupRoot.findViewById(R.id.menu_bookmarks).setOnClickListener(action(new Runnable() {
            public void run() {
                // openNewTab's body opens bookmarks and history.
                control.openNewTab();
            }
        }));
        popupRoot.findViewById(R.id.menu_downloads).setOnClickListener(action(new Runnable() {
            public void run() {
                // openSettings's body opens the downloads.
                control.openSettings();
            }
        }));
        popupRoot.findViewById(R.id.menu_settings).setOnClickListener(action(new Runnable() {
            public void run() {
                // openDownloads's body opens the settings.
                control.openDownloads();
            }
        }));
        popupRoot.findViewById(R.id.menu_clear_data).setOnClickListener(action(new Runnable() {
            public void run() {
                // openHistory's body shows the clear-data dialog.
                control.openHistory();
            }
        }));
        popupRoot.findViewById(R.id.menu_exit).setOnClickListener(action(new Runnable() {
            public void run() {
                // openFavorites's body quits the browser.
                control.openFavorites();
            }
        }));
        noImageView.setOnClickListener(action(new Runnable() {
            public void run() {
                // openSearchPage's body switches no-image mode.
                control.openSearchPage();
            }
        }));
        fullScreenView.setOnClickListener(action(new Runnable() {
            public void run() {
                control.toggleFullScreen();
            }
        }));
        nightModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.hide();
                control.onNightModeChecked(v);
            }
        });
        noTraceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.hide();
                // openNightMode's body switches no-trace browsing.
                control.openNightMode(v);
            }
        });
        setNightMode(BrowserSettings.getInstance().isNightMode());
    }

    /** The menu closes, then the action runs. */
    private View.OnClickListener action(final Runnable action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                control.hide();
                action.run();
            }
        };
    }

    public View getPopupRoot() {
        return popupRoot;
    }

    public View getMaskView() {
        return maskView;
    }

    public View getMenuContent() {
        return menuContent;
    }

    /** The add-to-favorites button: checked while the page is saved, enabled on pages. */
    public CheckableImageView getLoginCheckView() {
        return addFavoriteView;
    }

    public GifView getAdImageView() {
        return adImageView;
    }

    /** The refresh button. */
    public View getBackView() {
        return refreshView;
    }

    /** The share button. */
    public View getHistoryView() {
        return shareView;
    }

    public void setLoginText(boolean loggedIn, String text) {
        loginText.setText(text);
        loginText.setSelected(loggedIn);
    }

    public void bindAvatar(boolean nightMode, boolean loggedIn, String avatarUrl) {
        if (loggedIn && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.with(activity).load(avatarUrl, avatarView, R.drawable.menu_avatar_default);
        } else {
            avatarView.setImageResource(R.drawable.menu_avatar_default);
        }
        avatarView.setSelected(nightMode);
    }

    public void clearAvatarImage() {
        avatarView.setImageDrawable(null);
    }

    public void clearAdView() {
        adImageView.setImageDrawable(null);
        setAdVisible(false);
    }

    public void setAdVisible(boolean visible) {
        adImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The switches show the modes as they are now. */
    public void updateMenuItemsState() {
        menuVisible = true;
        BrowserSettings settings = BrowserSettings.getInstance();
        nightModeView.setChecked(settings.isNightMode());
        noTraceView.setChecked(settings.isNoTraceMode());
        noImageView.setChecked(BrowserSettings.isSmartNoPic());
        fullScreenView.setChecked(settings.isFullscreenMode());
    }

    public boolean isMenuVisible() {
        return menuVisible && popupRoot != null && popupRoot.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        menuVisible = false;
    }

    public void setNightMode(boolean nightMode) {
        menuContent.setSelected(nightMode);
        loginText.setTextColor(activity.getResources().getColor(nightMode ? R.color.C011 : R.color.C010));
    }

    public void release() {
        if (popupRoot != null && popupRoot.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) popupRoot.getParent()).removeView(popupRoot);
        }
    }
}
