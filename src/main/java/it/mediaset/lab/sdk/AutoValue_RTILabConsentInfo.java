/*
 * Implements RTILabConsentInfo as a value class: seven final fields are set once in the
 * constructor and returned as-is by the accessors, and objects are compared and hashed field by
 * field.
 */
package it.mediaset.lab.sdk;

import java.util.Map;

/**
 * consentString, tcfPurposesString and vendorsString may be null; the two purpose maps may not.
 */
final class AutoValue_RTILabConsentInfo extends RTILabConsentInfo {

  private final boolean hasConsent;
  private final boolean googlePersonalized;
  private final String consentString;
  private final String tcfPurposesString;
  private final String vendorsString;
  private final Map<Integer, Boolean> categoryPurposesMap;
  private final Map<Integer, Boolean> tcfPurposesMap;

  AutoValue_RTILabConsentInfo(
      boolean hasConsent,
      boolean googlePersonalized,
      String consentString,
      String tcfPurposesString,
      String vendorsString,
      Map<Integer, Boolean> categoryPurposesMap,
      Map<Integer, Boolean> tcfPurposesMap) {
    this.hasConsent = hasConsent;
    this.googlePersonalized = googlePersonalized;
    this.consentString = consentString;
    this.tcfPurposesString = tcfPurposesString;
    this.vendorsString = vendorsString;
    // The two maps are rejected with a NullPointerException naming the field, while the three
    // strings are stored unchecked, hence the null-aware comparisons below.
    if (categoryPurposesMap == null) {
      throw new NullPointerException("Null categoryPurposesMap");
    }
    this.categoryPurposesMap = categoryPurposesMap;
    if (tcfPurposesMap == null) {
      throw new NullPointerException("Null tcfPurposesMap");
    }
    this.tcfPurposesMap = tcfPurposesMap;
  }

  @Deprecated
  @Override
  public boolean hasConsent() {
    return hasConsent;
  }

  @Override
  public boolean googlePersonalized() {
    return googlePersonalized;
  }

  @Override
  public String consentString() {
    return consentString;
  }

  @Override
  public String tcfPurposesString() {
    return tcfPurposesString;
  }

  @Override
  public String vendorsString() {
    return vendorsString;
  }

  @Override
  public Map<Integer, Boolean> categoryPurposesMap() {
    return categoryPurposesMap;
  }

  @Override
  public Map<Integer, Boolean> tcfPurposesMap() {
    return tcfPurposesMap;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any RTILabConsentInfo and reads the other side through its accessors, so a different
    // implementation holding the same values compares equal.
    if (o instanceof RTILabConsentInfo) {
      RTILabConsentInfo that = (RTILabConsentInfo) o;
      // Strings match when both are null or equal; the maps need no null guard on this side
      // because the constructor refused null.
      return this.hasConsent == that.hasConsent()
          && this.googlePersonalized == that.googlePersonalized()
          && (this.consentString == null ? that.consentString() == null : this.consentString.equals(that.consentString()))
          && (this.tcfPurposesString == null ? that.tcfPurposesString() == null : this.tcfPurposesString.equals(that.tcfPurposesString()))
          && (this.vendorsString == null ? that.vendorsString() == null : this.vendorsString.equals(that.vendorsString()))
          && this.categoryPurposesMap.equals(that.categoryPurposesMap())
          && this.tcfPurposesMap.equals(that.tcfPurposesMap());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 then XORs
    // in the field's hash. Booleans contribute 1231 or 1237 as Boolean.hashCode does, and null
    // strings contribute 0, so equal objects get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= hasConsent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= googlePersonalized ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (consentString == null) ? 0 : consentString.hashCode();
    h$ *= 1000003;
    h$ ^= (tcfPurposesString == null) ? 0 : tcfPurposesString.hashCode();
    h$ *= 1000003;
    h$ ^= (vendorsString == null) ? 0 : vendorsString.hashCode();
    h$ *= 1000003;
    h$ ^= categoryPurposesMap.hashCode();
    h$ *= 1000003;
    h$ ^= tcfPurposesMap.hashCode();
    return h$;
  }
}
