// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge), which no registry serves: the
// app side of a named handler that a page calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
