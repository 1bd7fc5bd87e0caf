// Stand-in for the permission and privacy-dialog SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.permissionsdk.listener;

/** Hears the user's answer to the privacy dialog and the clicks on its links. */
public interface OnPrivacyCallback {
    void onAgreeClick();

    void onDisagreeClick();

    void onPrivacyAndProtocolAgreed();

    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onError();
}
