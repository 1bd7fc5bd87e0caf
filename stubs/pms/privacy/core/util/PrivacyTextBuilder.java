// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package pms.privacy.core.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mobile2345.permissionsdk.listener.OnPrivacyCallback;

import pms.privacy.core.dialog.config.PrivacyDialogConfig;

/**
 * The privacy dialog's text: the config's content (else the string resource), whose placeholders
 * become, in turn, the privacy-policy and user-agreement links.
 */
public class PrivacyTextBuilder {

    public static SpannableStringBuilder build(Context context, int contentRes, PrivacyDialogConfig config, final OnPrivacyCallback listener) {
        String content = config != null && !TextUtils.isEmpty(config.content) ? config.content : context.getString(contentRes);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (config == null || TextUtils.isEmpty(config.placeholder)) {
            return builder;
        }
        String[] links = {config.privacyText, config.agreementText};
        for (int i = 0; i < links.length; i++) {
            int start = builder.toString().indexOf(config.placeholder);
            if (start < 0) {
                break;
            }
            String text = links[i] == null ? "" : links[i];
            builder.replace(start, start + config.placeholder.length(), text);
            builder.setSpan(new LinkSpan(i == 0, listener, config.contentTextColor), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static class LinkSpan extends ClickableSpan {
        private final boolean privacyPolicy;
        private final OnPrivacyCallback listener;
        private final int color;

        LinkSpan(boolean privacyPolicy, OnPrivacyCallback listener, int color) {
            this.privacyPolicy = privacyPolicy;
            this.listener = listener;
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener == null) {
                return;
            }
            if (privacyPolicy) {
                listener.onPrivacyPolicyClick();
            } else {
                listener.onUserProtocolClick();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (color != 0) {
                ds.setColor(color);
            }
            ds.setUnderlineText(false);
        }
    }
}
