/*
 * Holds a read-only set of Welredor settings. A Builder collects the values through chained calls,
 * build() copies each of them into a fresh instance, and callers then read them through getters.
 * Both apiKey and workspaceId carry @Required, but build() itself does no checking, so a value
 * that was never set comes back from its getter as null. The two flags are boxed Boolean, so an
 * unset value (null) can be told apart from an explicit false.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Settings for Welredor. There are no setters, so values come only from Builder. Fields left
 * unset on the Builder stay null.
 */
@StrictClass
public class Welredor {
    @Required private String apiKey;
    @Required private String workspaceId;
    private String siteName;
    /**
     * Priority settings sit in their own nested object, which stays null when the Builder was
     * never given one.
     */
    private WelredorTagPriority tagPriority;
    private Boolean enabled;
    private Boolean debug;

    public String getApiKey() {
        return this.apiKey;
    }

    public String getWorkspaceId() {
        return this.workspaceId;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public WelredorTagPriority getTagPriority() {
        return this.tagPriority;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Boolean getDebug() {
        return this.debug;
    }

    /**
     * Each setter stores its argument and returns the same Builder, so calls chain, and setting a
     * field twice keeps the last value. One Builder can call build() again to get separate
     * instances holding the same values.
     */
    public static final class Builder {
        private String apiKey;
        private String workspaceId;
        private String siteName;
        private WelredorTagPriority tagPriority;
        private Boolean enabled;
        private Boolean debug;

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder workspaceId(String workspaceId) {
            this.workspaceId = workspaceId;
            return this;
        }

        public Builder siteName(String siteName) {
            this.siteName = siteName;
            return this;
        }

        public Builder tagPriority(WelredorTagPriority tagPriority) {
            this.tagPriority = tagPriority;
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

        public Welredor build() {
            Welredor welredor = new Welredor();
            welredor.apiKey = apiKey;
            welredor.workspaceId = workspaceId;
            welredor.siteName = siteName;
            welredor.tagPriority = tagPriority;
            welredor.enabled = enabled;
            welredor.debug = debug;
            return welredor;
        }
    }
}
