package com.veltetor.base.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Plain text out of text that may hold HTML tags and entities.
 */
public class HtmlTextUtil {

    /** The text without tags, entities resolved, trimmed; "" for null. */
    public static String cleanText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    /** As cleanText; the default when nothing is left. */
    public static String cleanText(String html, String defValue) {
        String text = cleanText(html);
        return TextUtils.isEmpty(text) ? defValue : text;
    }

    /** A title for one line: cleaned, runs of white space made one space. */
    public static String formatTitle(String title) {
        return cleanText(title).replaceAll("\\s+", " ");
    }
}
