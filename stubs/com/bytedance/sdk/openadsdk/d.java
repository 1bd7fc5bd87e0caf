// Stand-in for the open ad SDK, which no registry serves: only the members that the adapters in
// com.belratia.sdk.adapter call. No ad ever fills here.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** A reason the user may give for disliking an ad, with its sub-options. */
public interface d {

    String a();

    String b();

    boolean c();

    List<d> d();
}
