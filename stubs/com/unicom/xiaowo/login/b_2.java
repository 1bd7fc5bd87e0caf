// Stand-in for the China Unicom one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.unicom.xiaowo.login;

/** Second listener of the carrier helper; the browser calls none of its methods. */
public interface b_2 {
}
