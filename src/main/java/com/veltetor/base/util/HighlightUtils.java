package com.veltetor.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

public class HighlightUtils {

    /** The text with every occurrence of the match (ignoring case) in the given colour. */
    public static CharSequence highlight(String text, String match, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(match)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerMatch = match.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerMatch);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + match.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerMatch, start + match.length());
        }
        return spannable;
    }
}
