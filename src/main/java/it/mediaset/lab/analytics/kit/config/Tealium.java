/*
 * Holds the Tealium account, profile, environment and an optional debug flag, filled from a
 * Builder whose build() copies each value into a new instance.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Settings for Tealium, the one required analytics module: account, profile and environment
 * must be set.
 */
@StrictClass
public class Tealium {
    @Required private String account;
    @Required private String profile;
    @Required private String environment;
    private Boolean debug;

    public String getAccount() {
        return this.account;
    }

    public String getProfile() {
        return this.profile;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public Boolean getDebug() {
        return this.debug;
    }

    public static final class Builder {
        private String account;
        private String profile;
        private String environment;
        private Boolean debug;

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder profile(String profile) {
            this.profile = profile;
            return this;
        }

        public Builder environment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder debug(Boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * No defaults: each field is taken exactly as the builder holds it.
         */
        public Tealium build() {
            Tealium tealium = new Tealium();
            tealium.account = account;
            tealium.profile = profile;
            tealium.environment = environment;
            tealium.debug = debug;
            return tealium;
        }
    }
}
