/*
 * Holds the Krux site id and two optional flags, all copied from a Builder by build() into a new
 * instance without checks.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Settings for Krux. Values come only from Builder; fields left unset stay null.
 */
@StrictClass
public class Krux {
    private String siteId;
    /**
     * Boxed Boolean: null means the flag was never set, so unboxing it without a check throws.
     */
    private Boolean enabled;
    private Boolean debug;

    public String getSiteId() {
        return this.siteId;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean getDebug() {
        return this.debug;
    }

    public static final class Builder {
        private String siteId;
        private Boolean enabled;
        private Boolean debug;

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder debug(Boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Each call builds a fresh instance from the builder's current values, and the builder
         * stays reusable.
         */
        public Krux build() {
            Krux krux = new Krux();
            krux.siteId = siteId;
            krux.enabled = enabled;
            krux.debug = debug;
            return krux;
        }
    }
}
