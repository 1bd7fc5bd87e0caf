/*
 * Applies night or day styling to single views. Each method picks the night resource when
 * nightMode is true and the light one otherwise, and ignores a null view. Colours that need an int
 * are resolved through ResourceUtils with the application context; the rest are passed as resource
 * ids. setHighlightedText combines a text colour with a highlighted search match.
 */
package com.veltetor.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.R;
import com.veltetor.base.util.HighlightUtils;
import com.veltetor.base.util.ResourceUtils;
import com.veltetor.compats.CompatBrowser;

/**
 * 夜间模式工具
 *
 */

public class NightThemeUtils {
    public static void setActionBarBackIcon(ImageView backIcon, boolean nightMode) {
        if (backIcon != null) {
            backIcon.setImageResource(nightMode ? R.drawable.actionbar_back_src_night : R.drawable.actionbar_back_src_light);
        }
    }

    public static void setPictureBackground(ImageView imagePictureBg, boolean nightMode) {
        if (imagePictureBg != null) {
            imagePictureBg.setBackgroundResource(nightMode ? R.drawable.suggestion_shape_picture_night : R.drawable.suggestion_shape_picture);
        }
    }

    public static void setPanelBackground(View view, boolean nightMode) {
        if (view != null) {
            // Resolves the colour to an int before setting it, while setCardBackground passes the
            // resource id and lets the view load it as a drawable.
            view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), nightMode ? R.color.color_322d47 : R.color.color_f6f6f6));
        }
    }

    public static void setCardBackground(View view, boolean nightMode) {
        if (view != null) {
            view.setBackgroundResource(nightMode ? R.color.color_342f49 : R.color.color_f2f2f2);
        }
    }

    public static void setListItemBackground(View view, boolean nightMode) {
        if (view != null) {
            // Light mode uses a selector drawable, so the item's pressed state changes only in
            // light mode.
            view.setBackgroundResource(nightMode ? R.drawable.urlenter_listitem_night_color : R.drawable.urlenter_bg_selector);
        }
    }

    /**
     * 设置主区域背景颜色
     */
    public static void setSectionBackground(View view, boolean nightMode) {
        if (view != null) {
            // Uses the same B011/B010 pair as setDividerBackground, but as a resolved colour
            // rather than a resource id.
            view.setBackgroundColor(ResourceUtils.getColor(CompatBrowser.getApplication(), nightMode ? R.color.B011 : R.color.B010));
        }
    }

    public static void setContainerBackground(View view, boolean nightMode) {
        if (view != null) {
            view.setBackgroundResource(nightMode ? R.color.color_3c3852 : R.color.color_e6e6e6);
        }
    }


    public static void setTextArrowIcon(TextView text, boolean nightMode) {
        if (text != null) {
            // If the drawable cannot be loaded, the text keeps its existing compound drawables.
            Drawable rightArrow = ResourceUtils.getDrawable(CompatBrowser.getApplication(), nightMode ? R.drawable.public_arrow_01_night : R.drawable.public_arrow_01);
            if (rightArrow != null) {
                // setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
                // minimum width and height. The left, top and bottom drawables are cleared.
                rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
                text.setCompoundDrawables(null, null, rightArrow, null);
            }
        }
    }

    /**
     * 标题、正文文字颜色
     */
    public static void setPrimaryTextColor(TextView text, boolean nightMode) {
        if (text != null) {
            // applyTextColor takes the light colour first and the night colour second.
            applyTextColor(text, nightMode, R.color.color_1a1a1a, R.color.color_a9a8c6);
        }
    }

    /**
     * 次要文字颜色
     */
    public static void setSecondaryTextColor(TextView text, boolean nightMode) {
        if (text != null) {
            applyTextColor(text, nightMode, R.color.color_666666, R.color.color_908eab);
        }
    }

    /**
     * 辅助文字颜色
     */
    public static void setTertiaryTextColor(TextView text, boolean nightMode) {
        if (text != null) {
            applyTextColor(text, nightMode, R.color.color_999999, R.color.color_6e6b88);
        }
    }


    /**
     * The light id comes before the night id, so swapping the arguments swaps the modes. For
     * example, setPrimaryTextColor passes color_1a1a1a as light and color_a9a8c6 as night.
     */
    public static void applyTextColor(TextView text, boolean nightMode, int lightTextId, int nightTextId) {
        if (text != null) {
            text.setTextColor(ResourceUtils.getColor(CompatBrowser.getApplication(), nightMode ? nightTextId : lightTextId));
        }
    }

    public static void setHighlightedText(TextView textView, boolean nightMode, boolean ignoreSearchTerm, String fullText, String matchedText) {
        if (textView == null) return;
        // Null or empty text leaves both the text and its colour unchanged.
        if (TextUtils.isEmpty(fullText)) return;

        if (ignoreSearchTerm) {
            // Uses the same colour pair as setTertiaryTextColor and shows the text without any
            // highlight.
            applyTextColor(textView, nightMode, R.color.color_999999, R.color.color_6e6b88);
            textView.setText(fullText);
        } else {
            setPrimaryTextColor(textView, nightMode);
            // The match is coloured color_3088ff in both modes, and the rest of the text takes the
            // primary colour.
            textView.setText(HighlightUtils.highlight(fullText, matchedText, ResourceUtils.getColor(CompatBrowser.getApplication(), R.color.color_3088ff)));
        }
    }

    public static void setDividerBackground(View view, boolean nightMode) {
        if (view != null) {
            view.setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
        }
    }
}
