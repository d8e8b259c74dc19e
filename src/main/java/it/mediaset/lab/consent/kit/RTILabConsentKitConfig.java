/*
 * Holds the consent kit's settings, which RTILabConsentKit.initialize reads through
 * package-private getters and hands to the CMP config builder. cookiePolicyId and siteId carry
 * @Required. Every optional value is boxed, so null means "not set" and the kit chooses the
 * fallback. The config has no setters: the nested Builder collects values and build copies them
 * all into a new instance.
 */
package it.mediaset.lab.consent.kit;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

/**
 * Fields are assigned only by Builder.build, which writes the private fields directly.
 */
@StrictClass
public class RTILabConsentKitConfig extends RTILabBaseKitConfig {

    ////// BEGIN required fields //////

    @Required
    private String cookiePolicyId;

    /**
     * Passed unchanged to the CMP builder's siteId.
     */
    @Required
    private String siteId;

    ////// END required fields  //////


    ///// BEGIN optional fields //////

    private Boolean gdprEnabled;

    /**
     * jsonContent and cssContent reach the CMP builder as given, including null.
     */
    private String jsonContent;

    private String cssContent;

    private Boolean applyStyles;

    private Boolean googleAds;

    /**
     * Null here makes initialize fall back to true.
     */
    private Boolean acceptIfDismissed;

    private String csVersion;

    private Boolean forceConsent;

    /**
     * Feeds the CMP's skipNoticeWhenOffline option.
     */
    private Boolean skipNotice;

    /**
     * Both preventDismiss and preventDismissWhenLoaded on the Builder write this field.
     */
    private Boolean preventDismissWhenLoaded;

    /**
     * A hex string normalized by SdkUtils.getNormalizedHexColor before parsing. An unreadable
     * value is logged and skipped rather than failing initialization.
     */
    private String dismissColor;

    /**
     * The four dimensions are applied only when positive, so null, zero or a negative value all
     * leave the CMP's own size.
     */
    private Integer landscapeWidth;

    private Integer landscapeHeight;

    private Integer portraitWidth;

    private Integer portraitHeight;

    ///// END optional fields //////


    ///// BEGIN getter package-private methods //////

    String getCookiePolicyId() {
        return cookiePolicyId;
    }

    Boolean isApplyStyles() {
        return applyStyles;
    }

    String getJsonContent() {
        return jsonContent;
    }

    String getCssContent() {
        return cssContent;
    }

    String getSiteId() {
        return siteId;
    }

    Boolean isGoogleAds() {
        return googleAds;
    }

    Boolean isGdprEnabled() {
        return gdprEnabled;
    }

    /**
     * Returns null when unset; initialize relies on that to tell "unset" from an explicit false.
     */
    Boolean getAcceptIfDismissed() {
        return acceptIfDismissed;
    }

    String getCsVersion() {
        return csVersion;
    }

    Boolean getForceConsent() {
        return forceConsent;
    }

    Boolean isSkipNotice() {
        return skipNotice;
    }

    Boolean isPreventDismissWhenLoaded() {
        return preventDismissWhenLoaded;
    }

    String getDismissColor() {
        return dismissColor;
    }

    /**
     * The four dimension getters return null when unset; the kit converts each with
     * Util.getInteger before its positive check.
     */
    Integer getLandscapeWidth() {
        return landscapeWidth;
    }

    Integer getLandscapeHeight() {
        return landscapeHeight;
    }

    Integer getPortraitWidth() {
        return portraitWidth;
    }

    Integer getPortraitHeight() {
        return portraitHeight;
    }

    ///// END getter package-private methods //////

    public static final class Builder {
        /**
         * Mirrors every config field; each starts null, so a value never set stays null in the
         * built config.
         */
        private Boolean gdprEnabled;
        private String jsonContent;
        private String cssContent;
        private Boolean applyStyles;
        private Boolean googleAds;

        private String cookiePolicyId;

        private String siteId;

        private Boolean acceptIfDismissed;
        private Boolean forceConsent;
        private String csVersion;
        private Boolean skipNotice;
        private Boolean preventDismissWhenLoaded;
        private String dismissColor;
        private Integer landscapeWidth;
        private Integer landscapeHeight;
        private Integer portraitWidth;
        private Integer portraitHeight;

        public Builder() {
        }

        public Builder cookiePolicyId(String val) {
            cookiePolicyId = val;
            return this;
        }

        public Builder applyStyles(Boolean val) {
            applyStyles = val;
            return this;
        }

        public Builder jsonContent(String val) {
            jsonContent = val;
            return this;
        }

        public Builder cssContent(String val) {
            cssContent = val;
            return this;
        }

        public Builder siteId(String val) {
            siteId = val;
            return this;
        }

        public Builder googleAds(Boolean val) {
            googleAds = val;
            return this;
        }

        public Builder gdprEnabled(Boolean val) {
            gdprEnabled = val;
            return this;
        }

        public Builder acceptIfDismissed(Boolean val) {
            acceptIfDismissed = val;
            return this;
        }

        public Builder csVersion(String val) {
            csVersion = val;
            return this;
        }

        public Builder forceConsent(Boolean val) {
            forceConsent = val;
            return this;
        }

        public Builder skipNotice(Boolean val) {
            skipNotice = val;
            return this;
        }

        @Deprecated
        public Builder preventDismiss(Boolean val) {
            preventDismissWhenLoaded = val;
            return this;
        }

        public Builder preventDismissWhenLoaded(Boolean val) {
            preventDismissWhenLoaded = val;
            return this;
        }

        public Builder dismissColor(String val) {
            dismissColor = val;
            return this;
        }

        public Builder landscapeWidth(Integer val) {
            landscapeWidth = val;
            return this;
        }

        public Builder landscapeHeight(Integer val) {
            landscapeHeight = val;
            return this;
        }

        public Builder portraitWidth(Integer val) {
            portraitWidth = val;
            return this;
        }

        public Builder portraitHeight(Integer val) {
            portraitHeight = val;
            return this;
        }

        /**
         * Copies every builder field, nulls included, into a new config. Nothing here checks
         * cookiePolicyId or siteId. Each call returns a separate instance, so the builder can be
         * changed and built again.
         */
        public RTILabConsentKitConfig build() {
            RTILabConsentKitConfig conf = new RTILabConsentKitConfig();
            conf.gdprEnabled = gdprEnabled;
            conf.siteId = siteId;
            conf.applyStyles = applyStyles;
            conf.googleAds = googleAds;
            conf.jsonContent = jsonContent;
            conf.cssContent = cssContent;
            conf.cookiePolicyId = cookiePolicyId;
            conf.acceptIfDismissed = acceptIfDismissed;
            conf.csVersion = csVersion;
            conf.forceConsent = forceConsent;
            conf.skipNotice = skipNotice;
            conf.preventDismissWhenLoaded = preventDismissWhenLoaded;
            conf.dismissColor = dismissColor;
            conf.landscapeWidth = landscapeWidth;
            conf.landscapeHeight = landscapeHeight;
            conf.portraitWidth = portraitWidth;
            conf.portraitHeight = portraitHeight;
            return conf;
        }
    }

}
