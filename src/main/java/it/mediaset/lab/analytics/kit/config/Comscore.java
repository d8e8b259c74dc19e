/*
 * Holds Comscore settings in fields written only by Builder.build(), which copies the builder's
 * current values into a new instance without checking any of them. A builder keeps its values, so
 * calling build() twice gives two separate objects with the same settings.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

import java.util.Map;

/**
 * Settings for Comscore. Values come only from Builder; the kit itself checks that publisherId,
 * publisherSecret and labels are present before starting Comscore.
 */
@StrictClass
public class Comscore {
    private String publisherId;
    private String publisherSecret;
    private String appName;
    /**
     * Stores the very map passed to the builder, so later changes to that map show through this
     * getter.
     */
    private Map<String, String> labels;
    /**
     * Boxed so an unset flag stays null, distinct from an explicit false; callers must handle null
     * before unboxing.
     */
    private Boolean enabled;
    private Boolean debug;

    public String getPublisherId() {
        return this.publisherId;
    }

    public String getPublisherSecret() {
        return this.publisherSecret;
    }

    public String getAppName() {
        return this.appName;
    }

    public Map<String, String> getLabels() {
        return this.labels;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean getDebug() {
        return this.debug;
    }

    public static final class Builder {
        private String publisherId;
        private String publisherSecret;
        private String appName;
        private Map<String, String> labels;
        private Boolean enabled;
        private Boolean debug;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder publisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder labels(Map<String, String> labels) {
            this.labels = labels;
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
         * No defaults or validation: a setter never called leaves its field null.
         */
        public Comscore build() {
            Comscore comscore = new Comscore();
            comscore.publisherId = publisherId;
            comscore.publisherSecret = publisherSecret;
            comscore.appName = appName;
            comscore.labels = labels;
            comscore.enabled = enabled;
            comscore.debug = debug;
            return comscore;
        }
    }
}
