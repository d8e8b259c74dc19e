// Stand-in for the Gartetro consent platform's config: holds what the consent kit sets.
package com.gartetro.iab;

public class GartetroCMPConfig {

  /** The platform's web consent page (used by ConsentUrlBuilder; this stand-in has no web page). */
  private static final String PROXY_URL = "https://cmp.gartetro.example/mobile";

  boolean gdprEnabled;
  boolean googleAds;
  boolean applyStyles;
  boolean acceptIfDismissed;
  boolean forceConsent;
  boolean skipNoticeWhenOffline;
  boolean preventDismissWhenLoaded;
  String siteId;
  String cookiePolicyId;
  String jsonContent;
  String cssContent;
  String csVersion;
  int dismissColor;
  int landscapeWidth;
  int landscapeHeight;
  int portraitWidth;
  int portraitHeight;

  private GartetroCMPConfig() {}

  public static Builder builder() {
    return new Builder();
  }

  public String getProxyUrl() {
    return PROXY_URL;
  }

  public String getSiteId() {
    return siteId;
  }

  public String getCookiePolicyId() {
    return cookiePolicyId;
  }

  public boolean isGoogleAdsEnabled() {
    return googleAds;
  }

  /** Styles come only inline (cssContent): there is no stylesheet URL. */
  public String getCssUrl() {
    return null;
  }

  public boolean getApplyStyles() {
    return applyStyles;
  }

  public String getCsVersion() {
    return csVersion;
  }

  public static final class Builder {
    private final GartetroCMPConfig c = new GartetroCMPConfig();

    public Builder gdprEnabled(boolean v) { c.gdprEnabled = v; return this; }

    public Builder googleAds(boolean v) { c.googleAds = v; return this; }

    public Builder applyStyles(boolean v) { c.applyStyles = v; return this; }

    public Builder acceptIfDismissed(boolean v) { c.acceptIfDismissed = v; return this; }

    public Builder forceConsent(boolean v) { c.forceConsent = v; return this; }

    public Builder skipNoticeWhenOffline(boolean v) { c.skipNoticeWhenOffline = v; return this; }

    public Builder preventDismissWhenLoaded(boolean v) { c.preventDismissWhenLoaded = v; return this; }

    public Builder siteId(String v) { c.siteId = v; return this; }

    public Builder cookiePolicyId(String v) { c.cookiePolicyId = v; return this; }

    public Builder jsonContent(String v) { c.jsonContent = v; return this; }

    public Builder cssContent(String v) { c.cssContent = v; return this; }

    public Builder csVersion(String v) { c.csVersion = v; return this; }

    public Builder dismissColor(int v) { c.dismissColor = v; return this; }

    public Builder landscapeWidth(int v) { c.landscapeWidth = v; return this; }

    public Builder landscapeHeight(int v) { c.landscapeHeight = v; return this; }

    public Builder portraitWidth(int v) { c.portraitWidth = v; return this; }

    public Builder portraitHeight(int v) { c.portraitHeight = v; return this; }

    public GartetroCMPConfig build() {
      return c;
    }
  }
}
