/*
 * Publishes the logged-in user's analytics info, combining the SDK context's user stream and
 * consent stream into one UserEventInfo per change. The constructor subscribes at once. Each pair
 * runs through fillUserData, which starts from the last published info and overwrites its user
 * fields and consent. The result goes into a behavior subject that starts empty, and
 * userEventInfo() exposes it. Birth dates are turned into a letter age band, and the email is
 * replaced by its SHA-256 form, so neither raw value is published.
 */
package it.mediaset.lab.analytics.kit.internal;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.UserEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserEventInfoMapper {

    private static final String TAG = "UserEventInfoMapper";

    /**
     * Birth dates must be day-month-year with dashes; any other shape makes getAgeRange return ""
     * instead of a band.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * Holds the latest info for late subscribers and is also read back by getUserEventInfoBuilder,
     * so each new value is built on top of the previous one.
     */
    private final BehaviorSubject<Optional<UserEventInfo>> userEventInfoSubject = BehaviorSubject.createDefault(Optional.empty());

    public UserEventInfoMapper() {
        // combineLatest emits only once both sources have emitted. A user stream error becomes a
        // single empty Optional, so consent changes still produce info for a logged-out user. The
        // disposable is not kept, so the chain stays subscribed for as long as both sources run.
        Observable.combineLatest(RTILabSDK.getRTILabContext().user().map(Optional::of).onErrorReturnItem(Optional.empty()),
                RTILabSDK.getRTILabContext().consentInfo(),
                Pair::new)
                .map(this::fillUserData)
                .distinctUntilChanged()
                .doOnNext(o -> userEventInfoSubject.onNext(Optional.ofNullable(o)))
                .ignoreElements()
                .subscribe(() -> Log.d(TAG, "UserEventInfoMapper: "),
                        e -> Log.e(TAG, "UserEventInfoMapper: ", e));
    }

    /**
     * A new subscriber first gets the current value, which is empty before the first combined
     * emission, then only changes.
     */
    public Observable<Optional<UserEventInfo>> userEventInfo() {
        return userEventInfoSubject.distinctUntilChanged();
    }

    /**
     * Any user that is missing, not LOGGED_IN or without a profile yields logged=false and empty
     * strings for every user field; only the consent info is still set. uid and city are copied
     * from the profile without checks.
     */
    private UserEventInfo fillUserData(Pair<Optional<UserEvent>, RTILabConsentInfo> userEventRTILabConsentInfoPair) {
        final UserEvent userEvent = userEventRTILabConsentInfoPair.first.orElse(null);
        RTILabConsentInfo consentInfo = userEventRTILabConsentInfoPair.second;
        boolean logged = false;
        String uid = "", age = "", gender = "", city = "", encyptedEmail = "";
        boolean persProfEnabled = false;
        if (userEvent != null && userEvent.state() == UserEvent.State.LOGGED_IN && userEvent.profile() != null) {
            logged = true;
            if (!TextUtils.isEmpty(userEvent.profile().gender())) {
                // "f" maps to "b" and any other non-empty gender to "a". An empty profile gender
                // leaves gender as "".
                gender = "f".equals(userEvent.profile().gender()) ? "b" : "a";
            }
            persProfEnabled = userEvent.profile().isProfilingConsentGranted();
            uid = userEvent.profile().uid();
            city = userEvent.profile().city();
            if (!TextUtils.isEmpty(userEvent.profile().email())) {
                encyptedEmail = SdkUtils.encryptSHA256(userEvent.profile().email());
            }
            // An empty birth date leaves the age band as "" instead of parsing.
            if (!TextUtils.isEmpty(userEvent.profile().birthDate())) {
                age = getAgeRange(userEvent.profile().birthDate());
            }
        }
        // Every field set here overwrites the copy of the previous info, so only fields this
        // method never sets carry over between emissions.
        return getUserEventInfoBuilder().encryptedEmail(encyptedEmail)
                .userAgeRange(age)
                .userGender(gender)
                .userLoggedIn(logged)
                .userUid(uid)
                .userProvince(city)
                .hasProfilingConsent(persProfEnabled)
                .consentInfo(consentInfo)
                .build();
    }

    private UserEventInfo.Builder getUserEventInfoBuilder() {
        // Falls back to an empty builder until a present value has been published, which happens
        // on the very first emission.
        if (userEventInfoSubject == null || !userEventInfoSubject.hasValue()
                || userEventInfoSubject.getValue() == null
                || !userEventInfoSubject.getValue().isPresent()) {
            return UserEventInfo.builder();
        }
        return userEventInfoSubject.getValue().get().toBuilder();
    }

    /**
     * Counts whole years from the calendar year difference. It subtracts one when today's
     * day-of-year comes before the birth day-of-year. Example: a year difference of 25 with the
     * birthday not yet reached gives 24, which is below 25, so the band is "c".
     */
    private String getAgeRange(String birthDateString) {
        Date date = null;
        try {
            date = dateFormat.parse(birthDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        final Calendar today = Calendar.getInstance();

        final Calendar birthdate = Calendar.getInstance();
        birthdate.setTime(date);

        // years difference
        int years = today.get(Calendar.YEAR) - birthdate.get(Calendar.YEAR);

        // days difference
        if (today.get(Calendar.DAY_OF_YEAR) < birthdate.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }

        String ageStr;
        // Bands are upper-exclusive: under 11 "a", 11–17 "b", 18–24 "c", 25–34 "d", 35–44 "e",
        // 45–54 "f", 55–74 "g", 75 and over "h". A negative count, from a future date, falls into
        // "a".
        if (years < 11) {
            ageStr = "a";
        } else if (years < 18) {
            ageStr = "b";
        } else if (years < 25) {
            ageStr = "c";
        } else if (years < 35) {
            ageStr = "d";
        } else if (years < 45) {
            ageStr = "e";
        } else if (years < 55) {
            ageStr = "f";
        } else if (years < 75) {
            ageStr = "g";
        } else {
            ageStr = "h";
        }
        return ageStr;
    }
}
