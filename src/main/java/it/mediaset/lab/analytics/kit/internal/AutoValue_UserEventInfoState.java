/*
 * Implements UserEventInfoState as an immutable triple of two update flags and a required,
 * non-null UserEventInfo. Instances come from the Builder, whose build() insists on all three
 * values. toBuilder() lets a caller flip a flag or swap in new user info on a copy. Equality and
 * hashing cover all three fields and use UserEventInfo's own equals and hashCode for the nested
 * value, and toString embeds that value's own text.
 */
package it.mediaset.lab.analytics.kit.internal;

final class AutoValue_UserEventInfoState extends UserEventInfoState {

  private final boolean needsUpdateConsent;
  private final boolean needsUpdateUser;
  private final UserEventInfo userEventInfo;

  /**
   * Does no checks here, because build() has already confirmed that all three values are present.
   */
  private AutoValue_UserEventInfoState(
      boolean needsUpdateConsent,
      boolean needsUpdateUser,
      UserEventInfo userEventInfo) {
    this.needsUpdateConsent = needsUpdateConsent;
    this.needsUpdateUser = needsUpdateUser;
    this.userEventInfo = userEventInfo;
  }

  @Override
  public boolean needsUpdateConsent() {
    return needsUpdateConsent;
  }

  @Override
  public boolean needsUpdateUser() {
    return needsUpdateUser;
  }

  @Override
  public UserEventInfo userEventInfo() {
    return userEventInfo;
  }

  @Override
  public String toString() {
    return "UserEventInfoState{"
        + "needsUpdateConsent=" + needsUpdateConsent + ", "
        + "needsUpdateUser=" + needsUpdateUser + ", "
        + "userEventInfo=" + userEventInfo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserEventInfoState) {
      UserEventInfoState that = (UserEventInfoState) o;
      // userEventInfo is compared without a null guard, which holds because both the setter and
      // build() refuse null.
      return (this.needsUpdateConsent == that.needsUpdateConsent())
           && (this.needsUpdateUser == that.needsUpdateUser())
           && (this.userEventInfo.equals(that.userEventInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.needsUpdateConsent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.needsUpdateUser ? 1231 : 1237;
    h$ *= 1000003;
    // Uses UserEventInfo's hashCode, so two states holding equal but distinct user info objects
    // hash the same.
    h$ ^= this.userEventInfo.hashCode();
    return h$;
  }

  @Override
  public UserEventInfoState.Builder toBuilder() {
    return new AutoValue_UserEventInfoState.Builder(this);
  }

  static final class Builder extends UserEventInfoState.Builder {
    private Boolean needsUpdateConsent;
    private Boolean needsUpdateUser;
    private UserEventInfo userEventInfo;
    Builder() {
    }
    private Builder(UserEventInfoState source) {
      this.needsUpdateConsent = source.needsUpdateConsent();
      this.needsUpdateUser = source.needsUpdateUser();
      this.userEventInfo = source.userEventInfo();
    }
    @Override
    public UserEventInfoState.Builder needsUpdateConsent(boolean needsUpdateConsent) {
      this.needsUpdateConsent = needsUpdateConsent;
      return this;
    }
    @Override
    public UserEventInfoState.Builder needsUpdateUser(boolean needsUpdateUser) {
      this.needsUpdateUser = needsUpdateUser;
      return this;
    }
    @Override
    public UserEventInfoState.Builder userEventInfo(UserEventInfo userEventInfo) {
      // Rejects null at the setter, so the error points at the call that passed it rather than
      // surfacing later in build().
      if (userEventInfo == null) {
        throw new NullPointerException("Null userEventInfo");
      }
      this.userEventInfo = userEventInfo;
      return this;
    }
    @Override
    public UserEventInfoState build() {
      // Each absent value adds its name to the message; e.g. a fresh Builder given only
      // userEventInfo fails with "Missing required properties: needsUpdateConsent
      // needsUpdateUser".
      String missing = "";
      if (this.needsUpdateConsent == null) {
        missing += " needsUpdateConsent";
      }
      if (this.needsUpdateUser == null) {
        missing += " needsUpdateUser";
      }
      if (this.userEventInfo == null) {
        missing += " userEventInfo";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UserEventInfoState(
          this.needsUpdateConsent,
          this.needsUpdateUser,
          this.userEventInfo);
    }
  }

}
