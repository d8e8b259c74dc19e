// Stand-in for Google Mobile Ads' AdManagerAdRequest: the builder takes the request settings and
// targeting; nothing is sent anywhere, so none of it is kept.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    public static class Builder {
        public Builder setContentUrl(String url) { return this; }

        public Builder setHttpTimeoutMillis(int millis) { return this; }

        public Builder addCustomTargeting(String key, String value) { return this; }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(); }
    }
}
