// Stand-in for the Gartetro consent platform's storage: the consent choice kept in the IAB TCF v2
// keys of the default SharedPreferences (plus the platform's own category purposes), with a TC
// string encoded from the choice.
package com.gartetro.iab.storage;

import android.content.SharedPreferences;

import java.util.Base64;

public class CMPStorage {

  private static final int CMP_ID = 0; // not a registered CMP
  private static final int CMP_VERSION = 1;
  private static final int POLICY_VERSION = 2;
  private static final int VENDOR_LIST_VERSION = 1;
  private static final int PURPOSES = 10;
  private static final int CATEGORIES = 5;
  private static final int VENDORS = 1000;
  private static final String CATEGORY_KEY = "GartetroCMP_CategoryPurposes";
  private static final String GOOGLE_KEY = "GartetroCMP_GooglePersonalized";

  private final SharedPreferences prefs;

  public CMPStorage(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public String getConsentString() {
    return prefs.getString("IABTCF_TCString", null);
  }

  public String getPurposesString() {
    return prefs.getString("IABTCF_PurposeConsents", "");
  }

  public String getVendorsString() {
    return prefs.getString("IABTCF_VendorConsents", null);
  }

  public boolean isPurposeConsentGivenForPurposeId(int id) {
    return bit(getPurposesString(), id);
  }

  public boolean isVendorConsentGivenForVendorId(int id) {
    return bit(getVendorsString(), id);
  }

  public boolean isGooglePersonalized() {
    return prefs.getBoolean(GOOGLE_KEY, false);
  }

  /** Category purposes 1..5 of the platform. */
  public boolean isCategoryPurposeEnabled(int id) {
    return bit(prefs.getString(CATEGORY_KEY, null), id);
  }

  /** Accepting gives every purpose and vendor, rejecting none. */
  public void save(boolean accepted, boolean gdprApplies, boolean googleAds) {
    prefs.edit()
        .putInt("IABTCF_CmpSdkID", CMP_ID)
        .putInt("IABTCF_CmpSdkVersion", CMP_VERSION)
        .putInt("IABTCF_PolicyVersion", POLICY_VERSION)
        .putInt("IABTCF_gdprApplies", gdprApplies ? 1 : 0)
        .putString("IABTCF_PublisherCC", "IT")
        .putString("IABTCF_TCString", tcString(accepted, System.currentTimeMillis()))
        .putString("IABTCF_PurposeConsents", flags(accepted, PURPOSES, PURPOSES))
        .putString("IABTCF_VendorConsents", flags(accepted, VENDORS, VENDORS))
        .putString("IABTCF_SpecialFeaturesOptIns", flags(accepted, 2, 2))
        .putString(CATEGORY_KEY, flags(accepted, CATEGORIES, CATEGORIES))
        .putBoolean(GOOGLE_KEY, accepted && googleAds)
        .apply();
  }

  private static boolean bit(String bits, int id) {
    return bits != null && id >= 1 && bits.length() >= id && bits.charAt(id - 1) == '1';
  }

  private static String flags(boolean on, int count, int length) {
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(on && i < count ? '1' : '0');
    }
    return sb.toString();
  }

  private static void bits(StringBuilder sb, long value, int width) {
    for (int i = width - 1; i >= 0; i--) {
      sb.append((value >> i & 1) == 1 ? '1' : '0');
    }
  }

  /** The TCF v2 core segment, base64url without padding. */
  static String tcString(boolean accepted, long nowMillis) {
    StringBuilder b = new StringBuilder();
    long deciseconds = nowMillis / 100;
    int it = ('I' - 'A') << 6 | ('T' - 'A');
    bits(b, 2, 6); // version
    bits(b, deciseconds, 36); // created
    bits(b, deciseconds, 36); // last updated
    bits(b, CMP_ID, 12);
    bits(b, CMP_VERSION, 12);
    bits(b, 1, 6); // consent screen
    bits(b, it, 12); // consent language
    bits(b, VENDOR_LIST_VERSION, 12);
    bits(b, POLICY_VERSION, 6);
    bits(b, 1, 1); // service specific
    bits(b, 0, 1); // standard texts
    b.append(flags(accepted, 2, 12)); // special feature opt-ins
    b.append(flags(accepted, PURPOSES, 24)); // purpose consents
    b.append(flags(false, 0, 24)); // purpose legitimate interests
    bits(b, 0, 1); // purpose one treatment
    bits(b, it, 12); // publisher country
    int maxVendor = accepted ? VENDORS : 0;
    bits(b, maxVendor, 16);
    bits(b, 0, 1); // bit field, not ranges
    b.append(flags(accepted, maxVendor, maxVendor));
    bits(b, 0, 17); // no vendor legitimate interests
    bits(b, 0, 12); // no publisher restrictions
    while (b.length() % 8 != 0) {
      b.append('0');
    }
    byte[] bytes = new byte[b.length() / 8];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(b.substring(i * 8, i * 8 + 8), 2);
    }
    return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
  }
}
