// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345;

/** Told when the signed-in user's data changes in the SDK's own screens. */
public interface UserInfoChangedCallback {
    void onAvatarChanged();

    void onNicknameChanged(String nickname);

    void onPhoneChanged(String phone);

    void onEmailChanged(String email);

    void onPasswordChanged();
}
