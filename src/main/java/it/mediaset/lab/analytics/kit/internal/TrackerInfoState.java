package it.mediaset.lab.analytics.kit.internal;

/**
 * State of a provider's tracker ("unknown", "active", "notActive", "restarted") and whether user
 * data was sent to it. Not @AutoValue: AutoValue_TrackerInfoState is kept by hand.
 */
public abstract class TrackerInfoState {

    public abstract String trackerState();
    public abstract boolean hasUserData();
    public abstract Builder toBuilder();

    /**
     * Presets hasUserData to false, so setting trackerState is enough.
     */
    public static Builder builder() {
        return new AutoValue_TrackerInfoState.Builder().hasUserData(false);
    }

    public abstract static class Builder {
        public abstract Builder trackerState(String trackerState);
        public abstract Builder hasUserData(boolean hasUserData);
        public abstract TrackerInfoState build();
    }
}
