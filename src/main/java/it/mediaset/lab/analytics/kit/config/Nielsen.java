/*
 * Holds Nielsen's appId, sfCode and three optional flags. The Builder collects them, and build()
 * copies them into a new instance with no checks or defaults, so a setter left uncalled leaves its
 * field null.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Settings for Nielsen. The whole section is optional, so nothing here is required; the kit
 * starts Nielsen only with a non-empty appId and sfCode.
 */
@StrictClass
public class Nielsen {
    private String appId;
    private String sfCode;
    private Boolean enabled;
    /**
     * Separate from enabled; both are boxed, so each may be null independently of the other.
     */
    private Boolean videoEnabled;
    private Boolean debug;

    public String getAppId() {
        return this.appId;
    }

    public String getSfCode() {
        return this.sfCode;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean getVideoEnabled() {
        return this.videoEnabled;
    }

    public Boolean getDebug() {
        return this.debug;
    }

    public static final class Builder {
        private String appId;
        private String sfCode;
        private Boolean enabled;
        private Boolean videoEnabled;
        private Boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder sfCode(String sfCode) {
            this.sfCode = sfCode;
            return this;
        }

        public Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder videoEnabled(Boolean videoEnabled) {
            this.videoEnabled = videoEnabled;
            return this;
        }

        public Builder debug(Boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Copies the builder's values at call time; later setter calls on the same builder do not
         * affect instances already built.
         */
        public Nielsen build() {
            Nielsen nielsen = new Nielsen();
            nielsen.appId = appId;
            nielsen.sfCode = sfCode;
            nielsen.enabled = enabled;
            nielsen.videoEnabled = videoEnabled;
            nielsen.debug = debug;
            return nielsen;
        }
    }
}
