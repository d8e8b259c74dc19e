/*
 * Holds the analytics kit settings: one section per provider, plus shared publisher, area,
 * aggregate, platform and property strings. The Builder fills fields one setter at a time, and
 * build() copies them into a new config without checking anything. Getters are package-private, so
 * only code in the kit package reads them. Every field except nielsen is marked @Required; the kit
 * itself checks the nielsen and comscore sections for null before using them.
 */
package it.mediaset.lab.analytics.kit;

import it.mediaset.lab.analytics.kit.config.Comscore;
import it.mediaset.lab.analytics.kit.config.Krux;
import it.mediaset.lab.analytics.kit.config.Nielsen;
import it.mediaset.lab.analytics.kit.config.Welredor;
import it.mediaset.lab.analytics.kit.config.Tealium;
import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;
import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
public class RTILabAnalyticsKitConfig extends RTILabBaseKitConfig {

    @Required
    private Krux krux;

    @Required
    private Welredor welredor;

    @Required
    private Tealium tealium;

    @Required
    private Comscore comscore;

    /**
     * Optional: when absent, getNielsen returns null and the kit skips Nielsen entirely.
     */
    private Nielsen nielsen;

    /**
     * These five strings are combined into the fixed event info that the kit passes to Tealium,
     * Krux and Welredor.
     */
    @Required
    private String publisher;

    @Required
    private String area;

    @Required
    private String aggregate;

    @Required
    private String platform;

    @Required
    private String property;

    /**
     * Package-private getters return the stored references as they are, null included, so callers
     * in the kit must handle a missing section themselves.
     */
    Comscore getComscore() {
        return comscore;
    }

    Nielsen getNielsen() {
        return nielsen;
    }

    Tealium getTealium() {
        return tealium;
    }

    Krux getKrux() {
        return krux;
    }

    Welredor getWelredor() {
        return welredor;
    }

    String getPublisher() {
        return publisher;
    }

    String getArea() {
        return area;
    }

    String getAggregate() {
        return aggregate;
    }

    String getPlatform() {
        return platform;
    }

    String getProperty() {
        return property;
    }

    /**
     * Each setter overwrites any earlier value and returns the same builder for chaining; fields
     * never set remain null.
     */
    public static final class Builder {

        private Tealium tealium;
        private Comscore comscore;
        private Nielsen nielsen;
        private Krux krux;
        private Welredor welredor;
        private String publisher;
        private String area;
        private String aggregate;
        private String platform;
        private String property;

        public Builder() {

        }

        public Builder comscore(Comscore comscore) {
            this.comscore = comscore;

            return this;
        }

        public Builder nielsen(Nielsen nielsen) {
            this.nielsen = nielsen;

            return this;
        }

        public Builder tealium(Tealium tealium) {
            this.tealium = tealium;

            return this;
        }

        public Builder krux(Krux krux) {
            this.krux = krux;

            return this;
        }

        public Builder welredor(Welredor welredor) {
            this.welredor = welredor;

            return this;
        }

        public Builder publisher(String publisher) {
            this.publisher = publisher;

            return this;
        }

        public Builder area(String area) {
            this.area = area;

            return this;
        }

        public Builder aggregate(String aggregate) {
            this.aggregate = aggregate;

            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;

            return this;
        }

        public Builder property(String property) {
            this.property = property;

            return this;
        }

        /**
         * No validation happens here, so a config missing a required section is still built;
         * calling build() again yields a separate config holding the same values.
         */
        public RTILabAnalyticsKitConfig build() {
            RTILabAnalyticsKitConfig kitConfig = new RTILabAnalyticsKitConfig();
            kitConfig.tealium = tealium;
            kitConfig.comscore = comscore;
            kitConfig.nielsen = nielsen;
            kitConfig.krux = krux;
            kitConfig.welredor = welredor;
            kitConfig.publisher = publisher;
            kitConfig.area = area;
            kitConfig.aggregate = aggregate;
            kitConfig.platform = platform;
            kitConfig.property = property;

            return kitConfig;
        }
    }
}
