/*
 * Builds the query URL for the consent page from the CMP config and the stored consent state. The
 * public buildUrl reads the device language and, unless the action is a notice, the stored consent
 * string. It then passes everything to the private overload, which appends the query parameters in
 * a fixed order to the configured proxy URL.
 */
package com.gartetro.iab.internal.data;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.storage.CMPStorage;

import java.net.URLEncoder;
import java.util.Locale;

public class ConsentUrlBuilder {
  /**
   * A null language, consent or action becomes an empty value. siteId, cookiePolicyId and cssUrl
   * are URL-encoded, or left empty when null; for example, a null cssUrl yields
   * "&cssUrl=&applyStyles=...". configTimeout is always 10000.
   */
  private String buildUrl(String language, String siteId, String cookiePolicyId,
      boolean isGoogleAdsEnabled, boolean isAdsPersonalized, String cssUrl,
      boolean shouldApplyStyling, String sdk, String csVersion, String consentString,
      String action) {

    StringBuilder builder = new StringBuilder();
    builder.append(GartetroCMP.getConfig().getProxyUrl()).append("?lang=")
        .append(language == null ? "" : language).append("&v=").append(csVersion)
        .append("&siteId=").append(siteId != null ? URLEncoder.encode(siteId) : "")
        .append("&cookiePolicyId=")
        .append(cookiePolicyId != null ? URLEncoder.encode(cookiePolicyId) : "")
        .append("&googleAdsPreferenceManagement=").append(isGoogleAdsEnabled)
        .append("&googleAdsPersonalized=").append(isAdsPersonalized).append("&cssUrl=")
        .append(cssUrl != null ? URLEncoder.encode(cssUrl) : "").append("&applyStyles=")
        .append(shouldApplyStyling).append("&configTimeout=").append(10000).append("&sdk=")
        .append(sdk).append("&consent=").append(consentString == null ? "" : consentString)
        .append("&action=").append(action == null ? "" : action);

    return builder.toString();
  }

  public String buildUrl(GartetroCMPConfig config, CMPStorage storage, String action) {
    final String language = Locale.getDefault().getLanguage();

    String consent;
    // action must be non-null, because equals is called on it. A "notice" action sends both
    // consent and action empty, so the URL ends with "&consent=&action=".
    if (!action.equals("notice")) {
      consent = storage.getConsentString();
    } else {
      consent = "";
      action = "";
    }

    return buildUrl(language, config.getSiteId(), config.getCookiePolicyId(),
        config.isGoogleAdsEnabled(), storage.isGooglePersonalized(), config.getCssUrl(),
        config.getApplyStyles(), "android-2.6.9", config.getCsVersion(), consent, action);
  }
}
