package com.veltetor.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;


public class HighlightUtils {

    /** The text with every occurrence of the match (ignoring case) in the given colour. */
    public static CharSequence highlight(String text, String match, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(match)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int start = indexOfIgnoreCase(text, match, 0);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + match.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = indexOfIgnoreCase(text, match, start + match.length());
        }
        return spannable;
    }

    private static int indexOfIgnoreCase(String text, String match, int from) {
        for (int i = from; i <= text.length() - match.length(); i++) {
            if (text.regionMatches(true, i, match, 0, match.length())) {
                return i;
            }
        }
        return -1;
    }
}
