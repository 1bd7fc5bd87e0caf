// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345;

/** Answer of {@link UserCenterSDK#init}. */
public interface UcInitCallBack {
    void initResult(int code, String message);
}
