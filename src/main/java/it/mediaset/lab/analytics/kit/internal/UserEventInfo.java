/*
 * Declares the user data attached to analytics events as an abstract value type with a fluent
 * Builder, backed by a concrete class in the same package. Callers reach that class through
 * builder() and toBuilder(). builder() presets both flags to false, so a caller can set just the
 * nullable fields and still build.
 */
package it.mediaset.lab.analytics.kit.internal;

import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.internal.annotation.AutoGson;

/**
 * Information about the user and the associated privacy consents attached to analytics events.
 */
@AutoGson
public abstract class UserEventInfo {

    public abstract String userGender();
    public abstract String userProvince();
    public abstract String userAgeRange();
    public abstract String userUid();
    public abstract boolean userLoggedIn();
    public abstract String encryptedEmail();
    public abstract boolean hasProfilingConsent();
    public abstract RTILabConsentInfo consentInfo();
    public abstract Builder toBuilder();

    public static Builder builder() {
        return new AutoValue_UserEventInfo.Builder()
                .hasProfilingConsent(false)
                .userLoggedIn(false);
    }

    public abstract static class Builder {

        public abstract Builder userGender(String userGender);
        public abstract Builder userProvince(String userProvince);
        public abstract Builder userAgeRange(String userAgeRange);
        public abstract Builder userUid(String userUid);
        public abstract Builder userLoggedIn(boolean userLoggedIn);
        public abstract Builder encryptedEmail(String encryptedEmail);
        public abstract Builder hasProfilingConsent(boolean hasProfilingConsent);
        public abstract Builder consentInfo(RTILabConsentInfo consentInfo);
        public abstract UserEventInfo build();
    }

    /**
     * The concrete class defines no toString, so this is the text its instances print. It joins
     * the fields in declaration order as name=value pairs, shows null for unset fields and leaves
     * consentInfo out.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public String toString() {
        return "userGender=" + userGender() +
                ", userProvince=" + userProvince() +
                ", userAgeRange=" + userAgeRange() +
                ", userUid=" + userUid() +
                ", userLoggedIn=" + userLoggedIn() +
                ", encryptedEmail=" + encryptedEmail() +
                ", hasProfilingConsent=" + hasProfilingConsent();
    }

}
