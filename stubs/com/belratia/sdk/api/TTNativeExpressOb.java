// Stand-in for the ad SDK's public API, which no registry serves: the types that the adapters in
// com.belratia.sdk.adapter implement or return, with the members they use.
package com.belratia.sdk.api;

/** A native express ad: an ad the SDK draws itself. */
public interface TTNativeExpressOb {
}
