// Stand-in for the fast-H5 (offline page package) SDK, which no registry serves: only the members the browser calls. It holds no page packages, so every page loads from the network.
package com.mobile2345.fasth5;

/** Where the SDK's package config lives and which modules it serves. */
public class FastH5Config {

    final boolean debug;
    final String[] configUrls;
    final String[] moduleNames;

    private FastH5Config(Builder builder) {
        this.debug = builder.debug;
        this.configUrls = builder.configUrls;
        this.moduleNames = builder.moduleNames;
    }

    public static class Builder {
        private boolean debug;
        private String[] configUrls;
        private String[] moduleNames;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder configUrls(String[] configUrls) {
            this.configUrls = configUrls;
            return this;
        }

        public Builder moduleNames(String[] moduleNames) {
            this.moduleNames = moduleNames;
            return this;
        }

        public FastH5Config build() {
            return new FastH5Config(this);
        }
    }
}
