/*
 * Sends video-playback, page-view and user-identity analytics to the Welredor tracker, and
 * republishes the tracker's current audience segments to subscribers. The tracker is built in
 * updateConsent only when the consent info grants every required TCF purpose plus one vendor
 * consent. cleanup closes and drops it when that consent is gone. updateUser waits for readiness,
 * clears data persisted for an earlier user, fetches the device and advertising ids, then sets an
 * identity made of aliases built from the user info. Video events become start, quarter-progress
 * and completion events, deduplicated per content guid in a shared map, and initialization, each
 * video event and each page track end by pushing the current segments through welredorInfoSubject.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welredor.android.Alias;
import com.welredor.android.EventProperties;
import com.welredor.android.Welredor;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import it.mediaset.lab.analytics.kit.config.WelredorTagPriority;
import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.TrackerInfoState;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabConsentInfo.TcfPurpose;
import it.mediaset.lab.sdk.RTILabWelredorInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

/**
 * RTILabAnalytics implementation for Welredor service.
 */
public class WelredorVideoAnalytics extends BaseVideoAnalytics<List<?>> {

    private static final String TAG = "WelredorVideoAnalytics";

    /**
     * Event names sent to the tracker; in the dedup map a progress event is stored with its
     * milestone appended, e.g. "VideoProgress0.5".
     */
    private static final String VIDEO_EVENT_START = "VideoView";
    private static final String VIDEO_EVENT_PROGRESS = "VideoProgress";
    private static final String VIDEO_EVENT_COMPLETE = "VideoViewComplete";

    /**
     * Only content with one of these editorial types can produce progress and completion events;
     * start events do not check the type.
     */
    private static final String EDITORIAL_TYPE_MOVIE = "Movie";
    private static final String EDITORIAL_TYPE_FEP = "Full Episode";
    // Welredor service
    private final String apiKey;
    private final String workspaceId;
    private final String siteName;
    private final WelredorTagPriority tagPriority;
    /**
     * Cached ids: deviceId() and advertisingId() skip the lookup once these hold a non-empty
     * value, so they are fetched at most once per successful lookup.
     */
    private String deviceId;
    private String advertisingId;
    /**
     * Null until consent allows initialization, and set back to null by cleanup, so a later grant
     * builds a new instance.
     */
    private Welredor welredor;

    /**
     * A PublishSubject, so only observers subscribed at the moment of an emission receive that
     * segment map; nothing is replayed.
     */
    private final PublishSubject<RTILabWelredorInfo> welredorInfoSubject;

    /**
     * Per content guid, the keys of video events already sent, used to avoid sending the same
     * start, milestone or completion twice for one playback.
     */
    private final Map<String, List<String>> dispatchedVideoEventsMap;

    WelredorVideoAnalytics(
            Context context,
            String apiKey,
            String workspaceId,
            String siteName,
            WelredorTagPriority tagPriority,
            boolean debug,
            FixedEventInfo fixedEventInfoData,
            Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        super(context, debug, fixedEventInfoData, userEventInfoObservable);
        this.initSubject = CompletableSubject.create();
        this.apiKey = apiKey;
        this.workspaceId = workspaceId;
        this.siteName = siteName;
        this.tagPriority = tagPriority;
        this.welredorInfoSubject = PublishSubject.create();
        this.dispatchedVideoEventsMap = new HashMap<>();
    }

    @Override
    protected String tag() {
        return TAG;
    }

    @Override
    protected List<?> getFixedData() {
        return null;
    }

    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        // Runs synchronously on subscription and either builds the tracker or tears it down;
        // dispatchReady runs only if the runnable completes, so an exception such as
        // UUID.fromString rejecting a malformed workspace id or api key makes the Completable fail
        // and skips it.
        return Completable.fromRunnable(() -> {
            log(TAG, "callUpdateConsent");
            if (canInitialize(consentInfo)) {
                // Repeated consent updates that still allow tracking leave an existing instance
                // untouched; only the first grant after construction or cleanup builds one.
                if (welredor == null) {
                    log(TAG, "initialize welredor");
                    welredor = new Welredor.Builder()
                            .context(context)
                            .workspaceId(UUID.fromString(workspaceId))
                            .apiKey(UUID.fromString(apiKey))
                            .build();
                    welredor.setDeveloperMode(debug);
                    trackerInitialized();

                    // Publishes the segments the freshly built tracker reports, so subscribers get
                    // a first map without waiting for an event.
                    dispatchSegments();
                }
            } else {
                log(TAG, "cleanup welredor");
                cleanup();
            }
        }).doOnComplete(this::dispatchReady);
    }

    @Override
    protected Completable updateUser(UserEventInfo userEventInfo) {
        // Order matters: persisted data is cleared before the new identity is set, both ids are
        // fetched in parallel (mergeWith) off the main thread before getUserAttributes reads the
        // cached fields, and the result is delivered back on the main thread.
        return ready()
                // if the tracker was previously initialized and with persistent data, clear data
                .andThen(resetData())
                .andThen(deviceId().mergeWith(advertisingId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .andThen(getUserAttributes())
                .flatMapCompletable(this::setIdentity)
                .doOnComplete(this::dispatchTrackerHasUserData);
    }

    private Completable setIdentity(List<?> data) {
        // Reached only when getUserAttributes emits a list; if that Maybe is empty,
        // flatMapCompletable completes without setting an identity, and dispatchTrackerHasUserData
        // still runs.
        return Completable.fromRunnable(() -> welredor.setIdentity((List<Alias>) data));
    }

    private Completable resetData() {
        // Looks only at the current tracker state (firstElement) and clears persisted data only if
        // it already had user data; any error, including a failed clear, is swallowed so the
        // identity update still goes ahead.
        return trackerState()
                .firstElement()
                .filter(TrackerInfoState::hasUserData)
                .flatMapCompletable(state -> clearPersistentData())
                .onErrorComplete();
    }

    private Completable clearPersistentData() {
        // Wraps the callback-style clear into a Completable; each callback returns Unit.INSTANCE
        // because the tracker takes Kotlin function types.
        return Completable.create(emitter -> welredor.clearPersistentData(
                () -> {
                    log(TAG, "clearPersistentData executed");
                    emitter.onComplete();
                    return Unit.INSTANCE;
                },
                cause -> {
                    log(TAG, "clearPersistentData error: ", cause);
                    emitter.onError(cause);
                    return Unit.INSTANCE;
                }
        ));
    }

    @Override
    protected boolean userNeedsUpdate(UserEventInfo oldUserEventInfo, UserEventInfo newUserEventInfo) {
        // With no previous user info the identity has never been set, so an update is always
        // needed.
        if (oldUserEventInfo == null) {
            return true;
        }
        // An update is needed when the user id, the encrypted email or the profiling consent
        // changes, since those three decide which aliases getUserAttributes produces.
        return hasChanged(oldUserEventInfo.userUid(), newUserEventInfo.userUid()) ||
                hasChanged(oldUserEventInfo.encryptedEmail(), newUserEventInfo.encryptedEmail()) ||
                (oldUserEventInfo.hasProfilingConsent() != newUserEventInfo.hasProfilingConsent());
    }

    @Override
    protected Completable doTrackVideoEvent(AnalyticsVideoEvent analyticsVideoEvent) {
        return Completable.fromRunnable(() -> {
            // Only "vod" content is tracked; events without content or of any other type are
            // ignored and only the segment dispatch after termination still runs.
            if (analyticsVideoEvent.content() == null) {
                return;
            }
            if (!"vod".equals(analyticsVideoEvent.content().type())) {
                return;
            }

            String eventName = null;
            Float progress = null;

            AnalyticsVideoContentData videoData = analyticsVideoEvent.content();
            if ("progress".equals(analyticsVideoEvent.type())) {
                if (videoData.progress() != null &&
                        (EDITORIAL_TYPE_FEP.equals(videoData.editorialType()) || EDITORIAL_TYPE_MOVIE.equals(videoData.editorialType()))) {

                    // Progress is rounded down to the last quarter reached: 0.6 becomes 0.5 and
                    // 0.8 becomes 0.75, while values below 0.25, or 1.0 and above, leave progress
                    // null so no event is sent.
                    if (videoData.progress() >= 0.25f && videoData.progress() < 0.5f) {
                        progress = 0.25f;
                    } else if (videoData.progress() >= 0.5f && videoData.progress() < 0.75f) {
                        progress = 0.5f;
                    } else if (videoData.progress() >= 0.75f && videoData.progress() < 1.0f) {
                        progress = 0.75f;
                    }

                    if (progress != null) {
                        eventName = VIDEO_EVENT_PROGRESS;
                    }
                }
            } else if ("complete".equals(analyticsVideoEvent.type())) {
                // Completion is sent only for movies and full episodes; for other editorial types
                // eventName stays null.
                if (EDITORIAL_TYPE_FEP.equals(videoData.editorialType()) || EDITORIAL_TYPE_MOVIE.equals(videoData.editorialType())) {
                    eventName = VIDEO_EVENT_COMPLETE;
                }
            } else if ("playing".equals(analyticsVideoEvent.type())) {
                // Start events are sent for any editorial type and carry a null progress.
                eventName = VIDEO_EVENT_START;
            } else if ("stop".equals(analyticsVideoEvent.type())) {
                // A stop resets this guid's history to an empty list, so a new playback of the
                // same content can again send start, milestones and completion.
                clearDispatchedEventsList(videoData.guid());
            }

            // track only if eventName is not null for checks above
            if (eventName != null) {
                // Events without a guid are never sent, and an event is recorded as dispatched
                // only after track() returns, so a failing call is not marked as sent.
                if (videoData.guid() != null && shouldDispatchEvent(eventName, progress, videoData.guid())) {
                    EventProperties eventProperties = videoProperties(videoData.guid(), videoData.typology(), videoData.genre(),
                            videoData.type(), progress, true);
                    welredor.eventTracker().track(eventName, eventProperties);
                    registerDispatchedEvent(eventName, progress, videoData.guid());
                }
            }
        }).doOnTerminate(this::dispatchSegments);

    }

    @Override
    protected Completable doTrackView(AnalyticsTrackViewModel model) {
        // The page is stamped with the current time as published_at, and tracking waits for
        // pageProperties to read the first user info.
        return pageProperties(model.brand(), new Date(), model.pageId(), model.pageType(), model.pageSection(),
                model.pageSubsection(), model.contentId(), model.contentTypology(), model.contentGenres(), model.contentType())
                .flatMapCompletable(properties -> trackPage(model, properties));
    }

    /**
     * No history for the guid means nothing was sent for it yet, so any event goes through.
     */
    private boolean shouldDispatchEvent(String eventName, Float progress, String guid) {
        List<String> eventNamesData = dispatchedVideoEventsMap.get(guid);
        if (eventNamesData == null) {
            return true;
        }

        // A milestone is refused if it was already sent or a later one was: with 0.75 recorded, a
        // later 0.25 or 0.5 is dropped; with only 0.25 recorded, 0.5 still goes out.
        if (eventName.equals(VIDEO_EVENT_PROGRESS)) {
            return progress != null &&
                    !eventNamesData.contains(eventName + progress) &&
                    !(progress == 0.25f &&
                            (eventNamesData.contains(eventName + 0.5f) || eventNamesData.contains(eventName + 0.75f)) ||
                            progress == 0.5f && eventNamesData.contains(eventName + 0.75f));
        } else {
            return !eventNamesData.contains(eventName);
        }
    }

    /**
     * Stores the same key that shouldDispatchEvent checks: the plain name, or for progress the
     * name plus milestone, e.g. "VideoProgress" + 0.25f gives "VideoProgress0.25".
     */
    private void registerDispatchedEvent(String eventName, Float progress, String guid) {
        if (eventName.equals(VIDEO_EVENT_PROGRESS) && progress != null) {
            eventName += progress;
        }
        List<String> eventNamesData = dispatchedVideoEventsMap.get(guid);
        if (eventNamesData == null) {
            eventNamesData = new ArrayList<>();
        }
        eventNamesData.add(eventName);
        dispatchedVideoEventsMap.put(guid, eventNamesData);
    }

    /**
     * Events without a guid were never recorded, so there is nothing to reset.
     */
    private void clearDispatchedEventsList(String guid) {
        if (guid != null) {
            dispatchedVideoEventsMap.put(guid, new ArrayList<>());
        }
    }

    private Completable trackPage(AnalyticsTrackViewModel model, EventProperties properties) {
        return Completable.fromRunnable(() -> {
            // The page URL, when present, is passed to the tracker as the referrer; otherwise null
            // is passed.
            Uri referrer = null;
            if (model.pageUrl() != null) {
                referrer = Uri.parse(model.pageUrl());
            }
            welredor.trackPage(properties, model.pageTitle(), referrer, null);
        }).doOnTerminate(this::dispatchSegments);
    }

    private Single<EventProperties> pageProperties(
            String brand, Date publishedAt,
            String pageId, String pageType, String pageSection, String pageSubsection,
            String videoId, String videoCategory, String videoGenre, String videoType) {
        // Uses only the first user info available; if that stream completes without emitting,
        // firstOrError fails the Single and the page is not tracked.
        return userEventInfo()
                .firstOrError()
                .map(userData -> {
                    EventProperties.Builder builder = new EventProperties.Builder()
                            .with("isp_info", EventProperties.getISP_INFO())
                            .with("geo_info", EventProperties.getGEO_INFO())
                            .with("site_name", siteName)
                            .with("brand", brand)
                            .with("publisher", fixedEventInfo.publisher())
                            .with("platform", fixedEventInfo.platform())
                            .with("published_at", publishedAt)
                            .with("page", new EventProperties.Builder()
                                    .with("id", pageId)
                                    .with("type", pageType)
                                    .with("section", pageSection)
                                    .with("subsection", pageSubsection)
                                    .build()
                            )
                            .with("user", new EventProperties.Builder()
                                    .with("gender", Util.emptyIfNull(userData.userGender()))
                                    .with("age_range", Util.emptyIfNull(userData.userAgeRange()))
                                    .with("login_status", userData.userLoggedIn())
                                    .build()
                            );
                    // A nested video object is added only for "live" and "video" pages, built
                    // without ISP and geo info and with a null progress.
                    if (
                            "live".equals(pageType) ||
                                    "video".equals(pageType)) {
                        builder.with("video", videoProperties(videoId, videoCategory, videoGenre, videoType, null, false));
                    }
                    return builder.build();
                });
    }

    private EventProperties videoProperties(String id, String category, String genres, String type, Float progress, boolean fullData) {
        // Only the first entry of a comma-separated genre list is sent: "Drama,Comedy" gives
        // "Drama"; null genres leave genre null.
        String genre = null;
        if (genres != null) {
            String[] valuesGenres = genres.split(",");
            genre = valuesGenres[0];
        }
        EventProperties.Builder videoPropertiesBuilder;
        // Video events (fullData true) carry their own ISP and geo info; the nested page-view
        // variant omits them because the page properties already include them.
        if (fullData) {
            videoPropertiesBuilder = new EventProperties.Builder()
                    .with("isp_info", EventProperties.getISP_INFO())
                    .with("geo_info", EventProperties.getGEO_INFO());
        } else {
            videoPropertiesBuilder = new EventProperties.Builder();
        }
        return videoPropertiesBuilder
                .with("id", id)
                .with("category", category)
                .with("genre", genre)
                .with("type", type)
                .with("progress", progress)
                .build();
    }

    @Override
    protected Maybe<List<?>> getUserAttributes() {
        return userEventInfo()
                .firstElement()
                .map(userEventInfo -> {
                    List<Alias> aliases = new ArrayList<>();

                    // The email and user-id aliases require profiling consent and a non-empty
                    // value, and expire 30 days from now.
                    if (userEventInfo.hasProfilingConsent() && !TextUtils.isEmpty(userEventInfo.encryptedEmail())) {
                        aliases.add(Alias.create(
                                "mds_user_hem",
                                userEventInfo.encryptedEmail(),
                                tagPriority != null ? tagPriority.getUserHem() : null,
                                getExpiryDate(30)
                        ));
                    }

                    if (userEventInfo.hasProfilingConsent() && !TextUtils.isEmpty(userEventInfo.userUid())) {
                        aliases.add(Alias.create(
                                "mds_user_id",
                                userEventInfo.userUid(),
                                tagPriority != null ? tagPriority.getUserId() : null,
                                getExpiryDate(30)
                        ));
                    }

                    // Device aliases do not depend on profiling consent and are created without an
                    // expiry date; they use whatever ids the earlier deviceId() and
                    // advertisingId() steps cached.
                    if (!TextUtils.isEmpty(advertisingId)) {
                        aliases.add(Alias.create(
                                "device_adid",
                                advertisingId,
                                tagPriority != null ? tagPriority.getDeviceAdId() : null
                        ));
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        aliases.add(Alias.create(
                                "mds_publisher_id",
                                deviceId,
                                tagPriority != null ? tagPriority.getMdsPublisherId() : null
                        ));
                    }

                    return aliases;
                });
    }

    @Override
    protected void cleanup() {
        log(TAG, "cleanup");
        super.cleanup();
        // Publishes an empty segment map first, so subscribers stop using segments even when no
        // tracker was built.
        welredorInfoSubject.onNext(RTILabWelredorInfo.create(new HashMap<>()));
        // trackerStopped is reported only when a tracker actually existed; the reference is
        // cleared so a later consent grant builds a new one.
        if (welredor != null) {
            welredor.close();
            welredor = null;

            trackerStopped();
        }
    }

    private boolean canInitialize(RTILabConsentInfo consentInfo) {
        // Initialization requires all five listed TCF purposes and the vendor consent for id 361;
        // a null consent info, or any purpose not granted, leads to cleanup in updateConsent.
        return consentInfo != null &&
                Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.INFORMATION_STORAGE)) &&
                Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.AD_PERSONALISATION)) &&
                Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.CONTENT_PERSONALISATION)) &&
                Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.AD_EVALUATION)) &&
                (Util.getBoolean(consentInfo.tcfPurposesMap().get(TcfPurpose.AUDIENCE_INSIGHTS))) &&
                consentInfo.isVendorConsentGivenForVendorId(361);
    }

    private Date getExpiryDate(int days) {
        // Adds the given number of days to the current time, letting Calendar roll over months and
        // years: 30 days after the 15th of a 30-day month lands on the 15th of the next month.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    private Completable deviceId() {
        // A failed lookup is swallowed and leaves the field empty, so the publisher-id alias is
        // skipped and the next user update tries again.
        return !TextUtils.isEmpty(deviceId) ?
                Completable.complete()
                : RTILabSDK.getRTILabContext()
                .deviceId()
                .doOnSuccess(id -> this.deviceId = id)
                .ignoreElement()
                .onErrorComplete();
    }

    private Completable advertisingId() {
        // A missing advertising id becomes an empty string, which TextUtils.isEmpty treats as
        // absent both here and in getUserAttributes; errors are swallowed in the same way as for
        // deviceId().
        return !TextUtils.isEmpty(advertisingId) ?
                Completable.complete()
                : RTILabSDK.getAdvertisingId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(id -> id.orElse(""))
                .doOnSuccess(id -> this.advertisingId = id)
                .ignoreElement()
                .onErrorComplete();
    }

    /**
     * Exposes the segment stream as an Observable so callers can subscribe but cannot emit.
     */
    Observable<RTILabWelredorInfo> welredorInfo() {
        return welredorInfoSubject;
    }

    private void dispatchSegments() {
        // Called after initialization and, through doOnTerminate, after every video event and page
        // track, whether they completed or failed.
        final Map<String, List<Integer>> reactions = welredor.getCurrentReactions();
        // reuse freewheel segments for adswizz when adswizz has none
        if (!reactions.containsKey("adswizz") && reactions.containsKey("freewheel")) {
            reactions.put("adswizz", reactions.get("freewheel"));
        }

        log(TAG, "segments: " + reactions);
        welredorInfoSubject.onNext(RTILabWelredorInfo.create(reactions));
    }
}
