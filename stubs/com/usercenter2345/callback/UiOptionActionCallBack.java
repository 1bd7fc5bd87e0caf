// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.callback;

/** A screen that the SDK's UI options may move on or close. */
public interface UiOptionActionCallBack {
    void enterNextPage();

    void hideLoadingDlg();
}
