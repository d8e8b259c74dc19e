/*
 * Builds a page-view record for each tracked view by merging fixed site info, the first user info
 * and the view model's fields, then logs it. From each view's page type and section it also grows
 * a segment list that keeps first-seen order and holds no duplicates. The consent update starts or
 * stops the base tracker. kruxInfo() reacts to tracker-state changes and to new segments by asking
 * whether the tracker runs, then publishes either the segments with the stored kuid or an empty
 * list and an empty kuid. The kuid is created once and read back from shared preferences on later
 * constructions.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabConsentInfo.TcfPurpose;
import it.mediaset.lab.sdk.RTILabKruxInfo;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.internal.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RTILabAnalytics implementation for Krux. Krux's library is not served, so this class builds the
 * attributes of each page view it tracks while consent allows it (TCF purposes 1 and 3), and the
 * segments from them: the page types and sections seen, in the order first seen. The kuid is a
 * random id kept in the app's preferences. Without consent the segments and kuid are withheld.
 */
public class KruxVideoAnalytics extends BaseVideoAnalytics<Map<String, String>> {

    private static final String TAG = "KruxVideoAnalytics";

    private final String siteId;
    private final String kuid;
    /**
     * Copy-on-write so kruxInfo() can copy the list while doTrackView appends; the
     * contains-then-add check keeps each segment once, in first-seen order.
     */
    private final List<String> segments = new CopyOnWriteArrayList<>();
    /**
     * Emits only to current subscribers and replays nothing; kruxInfo() ignores the emitted value
     * and rereads segments itself.
     */
    private final PublishSubject<Object> segmentsChanged = PublishSubject.create();

    KruxVideoAnalytics(Context context,
                       String siteId,
                       boolean debug,
                       FixedEventInfo fixedEventInfo,
                       Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        super(context, debug, fixedEventInfo, userEventInfoObservable);
        this.siteId = siteId;
        SharedPreferences preferences = context.getSharedPreferences("rtilab_krux", Context.MODE_PRIVATE);
        // A kuid stored by an earlier run is reused; only the first construction, or one after the
        // preferences are cleared, makes a new random UUID, saved with apply(), which writes
        // asynchronously.
        String id = preferences.getString("kuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("kuid", id).apply();
        }
        kuid = id;
        // Krux needs no client set-up: whether views are tracked follows the consent alone.
        initSubject = CompletableSubject.create();
        dispatchReady();
    }

    @Override
    protected String tag() {
        return TAG;
    }

    /**
     * Touches only base-class state: the first consent may arrive while the base constructor runs.
     */
    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        return Completable.fromRunnable(() -> {
            // Tracking runs only when both purposes are reported true; a null consentInfo takes
            // the stop branch.
            if (consentInfo != null &&
                    Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.INFORMATION_STORAGE)) &&
                    Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.AD_PERSONALISATION))) {
                trackerInitialized();
            } else {
                trackerStopped();
            }
        });
    }

    @Override
    protected Map<String, String> getFixedData() {
        // A new insertion-ordered map on each call, so doTrackView can add to it freely and the
        // logged record lists the site fields first.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("site_id", siteId);
        data.put("publisher", fixedEventInfo.publisher());
        data.put("platform", fixedEventInfo.platform());
        data.put("area", fixedEventInfo.area());
        data.put("aggregate", fixedEventInfo.aggregate());
        data.put("property", fixedEventInfo.property());
        return data;
    }

    @Override
    protected Maybe<Map<String, String>> getUserAttributes() {
        // Uses only the first info emitted; if the source completes with none, the Maybe is empty
        // and doTrackView falls back to an empty map.
        return userEventInfo()
                .firstElement()
                .map(info -> {
                    Map<String, String> user = new LinkedHashMap<>();
                    // Stored as the text "true" or "false", since this map holds strings.
                    user.put("user_logged", String.valueOf(info.userLoggedIn()));
                    // Profile attributes only with the user's profiling consent.
                    if (info.hasProfilingConsent()) {
                        user.put("user_gender", info.userGender());
                        user.put("user_age_range", info.userAgeRange());
                        user.put("user_province", info.userProvince());
                    }
                    return user;
                });
    }

    @Override
    protected Completable doTrackView(AnalyticsTrackViewModel model) {
        return getUserAttributes()
                .defaultIfEmpty(new HashMap<>())
                .doOnSuccess(user -> {
                    Map<String, String> page = getFixedData();
                    // Later puts win on a shared key: user attributes overwrite fixed fields, and
                    // the page fields overwrite both.
                    page.putAll(user);
                    page.put("page_type", model.pageType());
                    page.put("page_title", model.pageTitle());
                    page.put("page_section", model.pageSection());
                    page.put("page_subsection", model.pageSubsection());
                    page.put("page_url", model.pageUrl());
                    page.put("content_id", model.contentId());
                    page.put("content_type", model.contentType());
                    log(TAG, "trackView: " + page);

                    boolean added = false;
                    // Example: with segments [video], a view with type video and section news adds
                    // only news and emits once; null or empty values are skipped.
                    for (String segment : new String[]{model.pageType(), model.pageSection()}) {
                        if (!TextUtils.isEmpty(segment) && !segments.contains(segment)) {
                            segments.add(segment);
                            added = true;
                        }
                    }
                    if (added) {
                        // At most one emission per view, even when both values are new.
                        segmentsChanged.onNext(segments);
                    }
                })
                .ignoreElement();
    }

    /**
     * A new value on each tracker state change and each new segment.
     */
    Observable<RTILabKruxInfo> kruxInfo() {
        // Each tracker-state value and each segment change triggers a fresh trackerRunning()
        // check, so the info is rebuilt from the current state every time.
        return Observable.<Object>merge(trackerState(), segmentsChanged)
                .flatMapSingle(changed -> trackerRunning())
                .map(running -> running
                        ? RTILabKruxInfo.create(new ArrayList<>(segments), kuid)
                        : RTILabKruxInfo.create(Collections.emptyList(), ""));
    }
}
