// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

/** Lets the host limit what the SDK may read from the device; this stand-in reads nothing. */
public abstract class TTCustomController {
}
