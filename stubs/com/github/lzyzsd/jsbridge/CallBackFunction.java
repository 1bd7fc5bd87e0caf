// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge), which no registry serves:
// carries one answer back to the side that made the call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
