package it.mediaset.lab.analytics.kit.internal;

/**
 * A user info together with whether consent and user must be pushed to the provider. Not
 * @AutoValue: AutoValue_UserEventInfoState is kept by hand.
 */
public abstract class UserEventInfoState {

    public abstract boolean needsUpdateConsent();
    public abstract boolean needsUpdateUser();
    public abstract UserEventInfo userEventInfo();
    public abstract Builder toBuilder();

    /**
     * Presets both flags to true: the first state of a provider always pushes consent and user.
     */
    public static Builder builder() {
        return new AutoValue_UserEventInfoState.Builder().needsUpdateConsent(true).needsUpdateUser(true);
    }

    public abstract static class Builder {
        public abstract Builder needsUpdateConsent(boolean needsUpdateConsent);
        public abstract Builder needsUpdateUser(boolean needsUpdateUser);
        public abstract Builder userEventInfo(UserEventInfo userEventInfo);
        public abstract UserEventInfoState build();
    }
}
