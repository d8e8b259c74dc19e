/*
 * Assembles one map per tracked view or event by layering fixed account and site fields, a
 * snapshot of the latest user info, the context data set through add() and remove(), and the
 * call's properties, then logs it. A subscription started in the constructor keeps the latest user
 * info in a volatile field, so getUserAttributes never waits. Each view whose merged page_section
 * is new appends it to a list. A BehaviorSubject republishes that list as a fresh copy, and
 * dmpCampaignIds() exposes the subject.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;

import com.tealium.internal.tagbridge.RemoteCommand;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * RTILabAnalytics implementation for Tealium. Tealium's library is not served, so this class is its
 * data layer: each view or event becomes one hit holding the fixed info, the user attributes, the
 * context data added with add() and the call's own data. The DMP campaign ids are the page
 * sections ("page_section") of the views tracked, in the order first seen.
 */
public class TealiumVideoAnalytics extends BaseVideoAnalytics<Map<String, Object>> {

    private static final String TAG = "TealiumVideoAnalytics";

    private final String account;
    private final String profile;
    private final String environment;
    /**
     * Synchronized map: single calls lock on their own, but copying it in track() iterates over
     * it, so that copy holds the map's lock explicitly.
     */
    private final Map<String, Object> dataSources = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Set<RemoteCommand> remoteCommands = new CopyOnWriteArraySet<>();
    /**
     * Starts with an empty list so subscribers get a value at once; each change publishes a new
     * list rather than editing the current one.
     */
    private final BehaviorSubject<List<String>> dmpCampaignIdsSubject = BehaviorSubject.createDefault(Collections.emptyList());
    /**
     * Volatile because the subscription writes it on the thread that emits, while it is read
     * whenever a hit is built.
     */
    private volatile UserEventInfo userEventInfo;

    TealiumVideoAnalytics(Context context,
                          String account,
                          String profile,
                          String environment,
                          FixedEventInfo fixedEventInfo,
                          boolean debug,
                          Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        super(context, debug, fixedEventInfo, userEventInfoObservable);
        this.account = account;
        this.profile = profile;
        this.environment = environment;
        // The latest user info is read without waiting, so hits are never held back for it.
        compositeDisposable.add(userEventInfo().subscribe(info -> userEventInfo = info));
        // Tealium is the required module: it starts at once, whatever the consent.
        initSubject = CompletableSubject.create();
        trackerInitialized();
        dispatchReady();
    }

    @Override
    protected String tag() {
        return TAG;
    }

    /**
     * Nothing to switch: the consent string travels with the user attributes of each hit.
     */
    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        return Completable.complete();
    }

    @Override
    protected Map<String, Object> getFixedData() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tealium_account", account);
        data.put("tealium_profile", profile);
        data.put("tealium_environment", environment);
        data.put("publisher", fixedEventInfo.publisher());
        data.put("platform", fixedEventInfo.platform());
        data.put("area", fixedEventInfo.area());
        data.put("aggregate", fixedEventInfo.aggregate());
        data.put("property", fixedEventInfo.property());
        data.put("page_refresh", fixedEventInfo.pageRefresh());
        return data;
    }

    @Override
    protected Maybe<Map<String, Object>> getUserAttributes() {
        // Returning null from the callable yields an empty Maybe, which track() turns into an
        // empty map, so hits before any user info still go out without user fields.
        return Maybe.fromCallable(() -> {
            // Read once into a local so the null check and every field come from the same info.
            UserEventInfo info = userEventInfo;
            if (info == null) {
                return null;
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("user_logged", info.userLoggedIn());
            user.put("user_uid", info.userUid());
            user.put("user_gender", info.userGender());
            user.put("user_age_range", info.userAgeRange());
            user.put("user_province", info.userProvince());
            if (info.consentInfo() != null) {
                // Set only when consent info exists; the consent string inside it may itself be
                // null.
                user.put("gdpr_consent", info.consentInfo().consentString());
            }
            return user;
        });
    }

    @Override
    protected Completable doTrackView(String viewName, Map<String, ?> properties) {
        return track("view", viewName, properties);
    }

    @Override
    protected Completable doTrackEvent(String eventName, Map<String, ?> properties) {
        return track("event", eventName, properties);
    }

    /**
     * Later puts win: data from add() overrides fixed and user fields, call properties override
     * that, and tealium_event_type and tealium_event always have the last word. Example:
     * add("platform", "tv") replaces the fixed platform on every later hit.
     */
    private Completable track(String type, String title, Map<String, ?> properties) {
        return getUserAttributes()
                .defaultIfEmpty(new HashMap<>())
                .doOnSuccess(user -> {
                    Map<String, Object> hit = getFixedData();
                    hit.putAll(user);
                    synchronized (dataSources) {
                        hit.putAll(dataSources);
                    }
                    if (properties != null) {
                        hit.putAll(properties);
                    }
                    hit.put("tealium_event_type", type);
                    hit.put("tealium_event", title);
                    log(TAG, type + ": " + hit);

                    // Read from the merged hit, so a page_section set by add() counts the same as
                    // one passed in the properties.
                    Object section = hit.get("page_section");
                    List<String> campaignIds = dmpCampaignIdsSubject.getValue();
                    if ("view".equals(type) && section instanceof String && !((String) section).isEmpty()
                            && !campaignIds.contains(section)) {
                        // Copied before adding so the list already held by subscribers is never
                        // changed.
                        campaignIds = new ArrayList<>(campaignIds);
                        campaignIds.add((String) section);
                        dmpCampaignIdsSubject.onNext(campaignIds);
                    }
                })
                .ignoreElement();
    }

    Observable<List<String>> dmpCampaignIds() {
        return dmpCampaignIdsSubject;
    }

    void add(Map<String, ?> data) {
        dataSources.putAll(data);
    }

    void add(String key, Object value) {
        dataSources.put(key, value);
    }

    void remove(String key) {
        dataSources.remove(key);
    }

    void remove(List<String> keys) {
        // keySet() is a view of the map, so removeAll deletes those entries; keys not present are
        // ignored.
        dataSources.keySet().removeAll(keys);
    }

    void addRemoteCommand(RemoteCommand remoteCommand) {
        remoteCommands.add(remoteCommand);
    }

    void removeRemoteCommand(RemoteCommand remoteCommand) {
        remoteCommands.remove(remoteCommand);
    }
}
