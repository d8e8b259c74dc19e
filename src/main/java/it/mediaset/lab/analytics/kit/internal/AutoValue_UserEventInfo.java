/*
 * Implements UserEventInfo as an immutable record of user profile strings, two flags and a consent
 * info object, with equality and hashing that tolerate nulls. The nested Builder gathers the
 * values, build() demands the two flags, and toBuilder() copies an existing instance back into a
 * Builder for editing. The four profile strings, encryptedEmail and consentInfo may all be null.
 * The two booleans may not be left unset.
 */
package it.mediaset.lab.analytics.kit.internal;

import it.mediaset.lab.sdk.RTILabConsentInfo;

final class AutoValue_UserEventInfo extends UserEventInfo {

  private final String userGender;
  private final String userProvince;
  private final String userAgeRange;
  private final String userUid;
  private final boolean userLoggedIn;
  private final String encryptedEmail;
  private final boolean hasProfilingConsent;
  private final RTILabConsentInfo consentInfo;

  /**
   * Stores the string fields and consentInfo as given, null included, with no checks; build() has
   * already ensured that both flags exist.
   */
  private AutoValue_UserEventInfo(
      String userGender,
      String userProvince,
      String userAgeRange,
      String userUid,
      boolean userLoggedIn,
      String encryptedEmail,
      boolean hasProfilingConsent,
      RTILabConsentInfo consentInfo) {
    this.userGender = userGender;
    this.userProvince = userProvince;
    this.userAgeRange = userAgeRange;
    this.userUid = userUid;
    this.userLoggedIn = userLoggedIn;
    this.encryptedEmail = encryptedEmail;
    this.hasProfilingConsent = hasProfilingConsent;
    this.consentInfo = consentInfo;
  }

  @Override
  public String userGender() {
    return userGender;
  }

  @Override
  public String userProvince() {
    return userProvince;
  }

  @Override
  public String userAgeRange() {
    return userAgeRange;
  }

  @Override
  public String userUid() {
    return userUid;
  }

  @Override
  public boolean userLoggedIn() {
    return userLoggedIn;
  }

  @Override
  public String encryptedEmail() {
    return encryptedEmail;
  }

  @Override
  public boolean hasProfilingConsent() {
    return hasProfilingConsent;
  }

  @Override
  public RTILabConsentInfo consentInfo() {
    return consentInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserEventInfo) {
      UserEventInfo that = (UserEventInfo) o;
      // Each nullable field counts null against null as equal and otherwise delegates to equals,
      // while the two booleans compare with ==. Any UserEventInfo implementation can match, since
      // the other side is read through its accessors.
      return ((this.userGender == null) ? (that.userGender() == null) : this.userGender.equals(that.userGender()))
           && ((this.userProvince == null) ? (that.userProvince() == null) : this.userProvince.equals(that.userProvince()))
           && ((this.userAgeRange == null) ? (that.userAgeRange() == null) : this.userAgeRange.equals(that.userAgeRange()))
           && ((this.userUid == null) ? (that.userUid() == null) : this.userUid.equals(that.userUid()))
           && (this.userLoggedIn == that.userLoggedIn())
           && ((this.encryptedEmail == null) ? (that.encryptedEmail() == null) : this.encryptedEmail.equals(that.encryptedEmail()))
           && (this.hasProfilingConsent == that.hasProfilingConsent())
           && ((this.consentInfo == null) ? (that.consentInfo() == null) : this.consentInfo.equals(that.consentInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null field contributes 0, which keeps the hash in line with the null-equals-null rule in
    // equals; e.g. with every string and consentInfo null and both flags false, each step is h = h
    // * 1000003 followed by ^ 0, or ^ 1237 for a flag.
    h$ ^= (userGender == null) ? 0 : this.userGender.hashCode();
    h$ *= 1000003;
    h$ ^= (userProvince == null) ? 0 : this.userProvince.hashCode();
    h$ *= 1000003;
    h$ ^= (userAgeRange == null) ? 0 : this.userAgeRange.hashCode();
    h$ *= 1000003;
    h$ ^= (userUid == null) ? 0 : this.userUid.hashCode();
    h$ *= 1000003;
    h$ ^= this.userLoggedIn ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (encryptedEmail == null) ? 0 : this.encryptedEmail.hashCode();
    h$ *= 1000003;
    h$ ^= this.hasProfilingConsent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (consentInfo == null) ? 0 : this.consentInfo.hashCode();
    return h$;
  }

  @Override
  public UserEventInfo.Builder toBuilder() {
    return new AutoValue_UserEventInfo.Builder(this);
  }

  static final class Builder extends UserEventInfo.Builder {
    private String userGender;
    private String userProvince;
    private String userAgeRange;
    private String userUid;
    /**
     * The two flags are boxed here, unlike in the built object, so null can record that a flag was
     * never set.
     */
    private Boolean userLoggedIn;
    private String encryptedEmail;
    private Boolean hasProfilingConsent;
    private RTILabConsentInfo consentInfo;
    Builder() {
    }
    /**
     * Copies every accessor value. Because the source was already built and the flag setters take
     * primitive booleans, a Builder made by toBuilder() always passes the checks in build().
     */
    private Builder(UserEventInfo source) {
      this.userGender = source.userGender();
      this.userProvince = source.userProvince();
      this.userAgeRange = source.userAgeRange();
      this.userUid = source.userUid();
      this.userLoggedIn = source.userLoggedIn();
      this.encryptedEmail = source.encryptedEmail();
      this.hasProfilingConsent = source.hasProfilingConsent();
      this.consentInfo = source.consentInfo();
    }
    /**
     * Setters for the nullable fields accept null and overwrite any earlier value, which is how a
     * caller clears a field on a copy.
     */
    @Override
    public UserEventInfo.Builder userGender(String userGender) {
      this.userGender = userGender;
      return this;
    }
    @Override
    public UserEventInfo.Builder userProvince(String userProvince) {
      this.userProvince = userProvince;
      return this;
    }
    @Override
    public UserEventInfo.Builder userAgeRange(String userAgeRange) {
      this.userAgeRange = userAgeRange;
      return this;
    }
    @Override
    public UserEventInfo.Builder userUid(String userUid) {
      this.userUid = userUid;
      return this;
    }
    @Override
    public UserEventInfo.Builder userLoggedIn(boolean userLoggedIn) {
      this.userLoggedIn = userLoggedIn;
      return this;
    }
    @Override
    public UserEventInfo.Builder encryptedEmail(String encryptedEmail) {
      this.encryptedEmail = encryptedEmail;
      return this;
    }
    @Override
    public UserEventInfo.Builder hasProfilingConsent(boolean hasProfilingConsent) {
      this.hasProfilingConsent = hasProfilingConsent;
      return this;
    }
    @Override
    public UserEventInfo.Builder consentInfo(RTILabConsentInfo consentInfo) {
      this.consentInfo = consentInfo;
      return this;
    }
    @Override
    public UserEventInfo build() {
      // Only userLoggedIn and hasProfilingConsent are required. UserEventInfo.builder() presets
      // both to false, so this exception needs a Builder made directly with the package-private
      // constructor and never given the flags; that case fails with "Missing required properties:
      // userLoggedIn hasProfilingConsent".
      String missing = "";
      if (this.userLoggedIn == null) {
        missing += " userLoggedIn";
      }
      if (this.hasProfilingConsent == null) {
        missing += " hasProfilingConsent";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The check above ruled out null, so unboxing the two flags here cannot throw.
      return new AutoValue_UserEventInfo(
          this.userGender,
          this.userProvince,
          this.userAgeRange,
          this.userUid,
          this.userLoggedIn,
          this.encryptedEmail,
          this.hasProfilingConsent,
          this.consentInfo);
    }
  }

}
