// Stand-in for the China Mobile one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.cmic.sso.sdk.auth;

/** Listener of the carrier's token requests; the browser calls none of its methods. */
public interface TokenListener {
}
