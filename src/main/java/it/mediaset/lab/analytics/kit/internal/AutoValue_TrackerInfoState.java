/*
 * Implements TrackerInfoState as an immutable pair of a non-null trackerState string and a
 * hasUserData flag, created through the nested Builder. toBuilder() seeds a new Builder with the
 * current values, so a caller can change one field and build a fresh copy while the original stays
 * untouched.
 */
package it.mediaset.lab.analytics.kit.internal;

final class AutoValue_TrackerInfoState extends TrackerInfoState {

  private final String trackerState;
  private final boolean hasUserData;

  /**
   * The constructor is private and does no checks of its own; build() rejects a missing
   * trackerState or flag before calling it.
   */
  private AutoValue_TrackerInfoState(
      String trackerState,
      boolean hasUserData) {
    this.trackerState = trackerState;
    this.hasUserData = hasUserData;
  }

  @Override
  public String trackerState() {
    return trackerState;
  }

  @Override
  public boolean hasUserData() {
    return hasUserData;
  }

  @Override
  public String toString() {
    return "TrackerInfoState{"
        + "trackerState=" + trackerState + ", "
        + "hasUserData=" + hasUserData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TrackerInfoState) {
      TrackerInfoState that = (TrackerInfoState) o;
      return (this.trackerState.equals(that.trackerState()))
           && (this.hasUserData == that.hasUserData());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.trackerState.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag
    // contributes the same as its boxed form would.
    h$ ^= this.hasUserData ? 1231 : 1237;
    return h$;
  }

  @Override
  public TrackerInfoState.Builder toBuilder() {
    return new AutoValue_TrackerInfoState.Builder(this);
  }

  static final class Builder extends TrackerInfoState.Builder {
    private String trackerState;
    /**
     * Boxed so that null marks a flag never set, which lets build() tell a forgotten flag from an
     * explicit false.
     */
    private Boolean hasUserData;
    Builder() {
    }
    private Builder(TrackerInfoState source) {
      this.trackerState = source.trackerState();
      this.hasUserData = source.hasUserData();
    }
    @Override
    public TrackerInfoState.Builder trackerState(String trackerState) {
      if (trackerState == null) {
        throw new NullPointerException("Null trackerState");
      }
      this.trackerState = trackerState;
      return this;
    }
    @Override
    public TrackerInfoState.Builder hasUserData(boolean hasUserData) {
      this.hasUserData = hasUserData;
      return this;
    }
    @Override
    public TrackerInfoState build() {
      // Collects every missing name before throwing, so one error lists them all; with neither
      // value set the message reads "Missing required properties: trackerState hasUserData".
      String missing = "";
      if (this.trackerState == null) {
        missing += " trackerState";
      }
      if (this.hasUserData == null) {
        missing += " hasUserData";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_TrackerInfoState(
          this.trackerState,
          this.hasUserData);
    }
  }

}
