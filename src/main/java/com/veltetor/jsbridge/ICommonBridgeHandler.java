/*
 * Lists the operations a web page can call through the jsbridge library. Each takes the raw
 * parameter string sent by the page and a CallBackFunction through which an answer goes back to
 * the page. The interface holds no state and no default methods, so an implementer must supply
 * every one, and any parsing of the parameter is left to it.
 */
package com.veltetor.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface ICommonBridgeHandler {
    /**
     * The parameter is a plain String, and the interface fixes no format or null rule for it.
     */
    void jsxGetData(String parameter, CallBackFunction function);

    /**
     * Every method returns void, so any result must be delivered through the CallBackFunction,
     * which also lets the answer come later than the call.
     */
    void jsxGetPageType(String parameter, CallBackFunction function);

    void jsxGetPageExtraData(String parameter, CallBackFunction function);

    void jsxGetPageFrom(String parameter, CallBackFunction function);


    void jsxOnNormalClick(String parameter, CallBackFunction function);


    void jsxCopyText(String parameter, CallBackFunction function);

    void jsxGetDeviceData(String parameter, CallBackFunction function);

    void jsxIsVisible(String parameter, CallBackFunction function);


    void jsxGetLoginState(String parameter, CallBackFunction function);


    void jsxSaveData(String parameter, CallBackFunction function);

    void jsxCacheData(String parameter, CallBackFunction function);

    void jsxSetEnableRefresh(String parameter, CallBackFunction function);

    void jsxShowAd(String parameter, CallBackFunction function);

    /**
     * Methods with the jsx and jsCallJava prefixes share the same signature; the prefix makes no
     * difference at the type level.
     */
    void jsCallJavaGetDeviceInfo(String parameter, CallBackFunction function);

    void jsCallJavaReLogin(String parameter, CallBackFunction function);

    void jsxGoToLogin(String parameter, CallBackFunction function);

    void jsCallJavaGoBack(String parameter, CallBackFunction function);

    void jsCallJavaCloseWebview(String parameter, CallBackFunction function);

    void jsCallJavaStartActivity(String parameter, CallBackFunction function);

    void jsCallJavaNewStartActivity(String parameter, CallBackFunction function);
    void jsxStartCommonWebActivity( String parameter, CallBackFunction function);

    void jsxQueryApp(String parameter, CallBackFunction function);

    void jsxShare(String parameter, CallBackFunction function);

    void jsxJumpPage(String parameter, CallBackFunction function);
   /**
    * jsxCommonJump and jsxJumpPage are separate entries with identical signatures, so each needs
    * its own implementation.
    */
   void jsxCommonJump( String parameter,CallBackFunction function);

    void jsxControlTitleBar(String parameter, CallBackFunction function);

    void jsCallJavaGestureControl(String parameter, CallBackFunction function);

    void jsxCloseWindow(String parameter, CallBackFunction function);

    void jsxForceLoad(String parameter, CallBackFunction function);

    void jsxStatisticsPropEvent(String parameter, CallBackFunction function);

    void jsxRemoveAllAd(String parameter, CallBackFunction function);

    void jsxEncryptString(String parameter, CallBackFunction function);

    void jsxDecryptString(String parameter, CallBackFunction function);

    void jsxEncryptStarString(String parameter, CallBackFunction function);

    void jsxGetCommonUserInfo(String parameter, CallBackFunction function);

    void jsxGetCommonConfig(String parameter, CallBackFunction function);

    void jsxUpdateStatusBar(String parameter, CallBackFunction function);

    void jsxGetAppInfo( String parameter,CallBackFunction function);

    void jsxOpenUrlInNewWindow( String parameter,CallBackFunction function);

  void jsxSetAdVisible( String parameter,CallBackFunction function);
    void jsxGetCommonParam( String parameter,CallBackFunction function);

  void jsxStatistics( String parameter,CallBackFunction function);
  //是否是浏览器类型
  void jsxIsBrowserClient( String parameter,CallBackFunction function);

  void jsxShareOnPlatform( String parameter,CallBackFunction function);
  void jsxIsLogin( String parameter,CallBackFunction function);
  /**
   * Like the other entries, this declares no return value or checked exception, so failures must
   * be handled inside the implementation or reported through the callback.
   */
  void jsxGoToStarDownload( String parameter,CallBackFunction function);

    void jsxBindPhone( String parameter,CallBackFunction function);

    void jsxPageScrollEvent( String parameter,CallBackFunction function);

    void jsxLocalStorageProviderGet( String parameter,CallBackFunction function);

    void jsxLocalStorageProviderPut( String parameter,CallBackFunction function);
    void jsxOnNeedInterceptBack( String parameter,CallBackFunction function);
}
