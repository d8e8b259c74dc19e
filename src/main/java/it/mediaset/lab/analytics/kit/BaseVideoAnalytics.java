package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.TrackerInfoState;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfoState;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Functions;

import java.util.Map;

/**
 * Base class that contains basic analytics data to sends to a provider
 *
 * @param <T> the type of the fixed data and user attributes
 * @see FixedEventInfo
 */
abstract class BaseVideoAnalytics<T> {
    /**
     * Holds the latest user info that passed the dedup step and replays it to new subscribers of
     * userEventInfo().
     */
    private final BehaviorSubject<UserEventInfo> userEventInfoSubject;
    /**
     * Starts as "unknown", so trackerRunning() reports false until trackerInitialized() is called.
     * A first element is always available to firstElement and firstOrError.
     */
    private final BehaviorSubject<TrackerInfoState> trackerInfoStateSubject;
    protected Context context;
    protected boolean debug;
    protected FixedEventInfo fixedEventInfo;
    protected CompositeDisposable compositeDisposable;
    /**
     * Must be assigned before ready(), dispatchReady() or any track method runs, because all of
     * them dereference it.
     */
    protected CompletableSubject initSubject;

    protected BaseVideoAnalytics(Context context,
                              boolean debug,
                              FixedEventInfo fixedEventInfo,
                              Observable<Optional<UserEventInfo>> userEventInfoObservable) {
        this.context = context;
        this.debug = debug;
        this.fixedEventInfo = fixedEventInfo;
        this.compositeDisposable = new CompositeDisposable();
        userEventInfoSubject = BehaviorSubject.create();
        trackerInfoStateSubject = BehaviorSubject.createDefault(TrackerInfoState.builder().trackerState("unknown").build());

        // send user on each change of consent or user info
        userEventInfoObservable
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(userEventInfo -> UserEventInfoState.builder().userEventInfo(userEventInfo).build())
                .scan((state, newState) -> {
                    // scan emits the first state as built, without calling these checks. Every
                    // later state is compared with the previously emitted one, and its update
                    // flags come only from that comparison.
                    boolean userNeedsUpdate = userNeedsUpdate(state.userEventInfo(), newState.userEventInfo());
                    boolean consentNeedsUpdate = consentNeedsUpdate(state.userEventInfo().consentInfo(),
                            newState.userEventInfo().consentInfo());

                    // distinctUntilChanged below compares whole states by equals. An identical
                    // repeat, with the same info and the same flags, is dropped and triggers no
                    // update.
                    return newState.toBuilder().needsUpdateUser(userNeedsUpdate).needsUpdateConsent(consentNeedsUpdate).build();
                })
                .distinctUntilChanged()
                .doOnNext(userState -> userEventInfoSubject.onNext(userState.userEventInfo()))
                .flatMapCompletable(userState ->
                        ((userState.needsUpdateConsent()) ? updateConsent(userState.userEventInfo().consentInfo()) : Completable.complete())
                                .andThen(trackerState().firstElement())
                                .flatMapCompletable(state -> {
                                    // Consent is updated first, and only then is one tracker state
                                    // read. A "restarted" tracker always receives the user, even
                                    // when the user is unchanged. An "active" tracker receives it
                                    // only when userNeedsUpdate said so. "unknown" and "notActive"
                                    // skip the update. Inner errors are swallowed by
                                    // onErrorComplete, so one failed update does not end this
                                    // subscription.
                                    if (state.trackerState().equalsIgnoreCase("restarted") ||
                                            (userState.needsUpdateUser() && state.trackerState().equalsIgnoreCase("active"))
                                    ) {
                                        return updateUser(userState.userEventInfo());
                                    }
                                    return Completable.complete();
                                })
                                .onErrorComplete())
                .subscribe(Functions.EMPTY_ACTION, v -> log(tag(), "userEventInfo error: " + v));
    }

    /**
     * Lets the user update the consent
     * @param consentInfo the consent info
     * @return a {@link Completable} that completes when consent has been correctly set
     */
    protected abstract Completable updateConsent(RTILabConsentInfo consentInfo);

    /**
     * Lets the user update the user information
     * @param userEventInfo the user information
     * @return a {@link Completable} that completes when user information has been correctly set
     */
    protected Completable updateUser(UserEventInfo userEventInfo) {
        return Completable.complete();
    }

    /**
     * Checks if user need to be updated on a new {@link UserEventInfo}
     * @param previousInfo previous info
     * @param newUserInfo new info
     * @return true if an update is required
     */
    protected boolean userNeedsUpdate(UserEventInfo previousInfo, UserEventInfo newUserInfo) {
        // Returning false means only a tracker restart resends the user. Override this to also
        // push on user changes.
        return false;
    }

    /**
     * Checks if consent need to be updated on a new {@link RTILabConsentInfo}
     * @param previousConsentInfo previous info
     * @param newConsentInfo new info
     * @return true if an update is required
     */
    private boolean consentNeedsUpdate(RTILabConsentInfo previousConsentInfo, RTILabConsentInfo newConsentInfo) {
        // null to null counts as unchanged, while null to a value counts as a change.
        return hasChanged(previousConsentInfo, newConsentInfo);
    }

    /**
     * Gets the tag used to identify the analytics implementor
     * @return the tag
     */
    protected abstract String tag();

    /**
     * Sends a video event
     * @param event the video event to send
     */
    void trackVideoEvent(AnalyticsVideoEvent event) {
        // The event waits for dispatchReady, then reads the tracker state once. If the tracker is
        // not running, the Maybe is empty and the event is dropped, not queued. cleanup() cancels
        // events still waiting.
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter((running) -> running)
                .flatMapCompletable((run) -> doTrackVideoEvent(event))
                .subscribe(Functions.EMPTY_ACTION, v -> log(tag(), "trackVideoEvent error: " + v)));
    }

    /**
     * Sends an event to track
     * @param eventName the name of the event
     * @param properties a {@link Map} containing additional properties of the event
     */
    void trackEvent(String eventName, Map<String, ?> properties) {
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter((running) -> running)
                .flatMapCompletable((run) -> doTrackEvent(eventName, properties))
                .subscribe(Functions.EMPTY_ACTION, v -> log(tag(), "trackEvent error: " + v)));
    }

    /**
     * Sends a view to track from simple string
     * @param viewName the name of the view
     * @param properties a {@link Map} containing additional properties of the event
     */
    void trackView(String viewName, Map<String, ?> properties) {
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter((running) -> running)
                .flatMapCompletable((run) -> doTrackView(viewName, properties))
                .subscribe(Functions.EMPTY_ACTION, v -> log(tag(), "trackView error: " + v)));
    }

    /**
     * Sends a view to track from an {@link AnalyticsTrackViewModel}
     * @param analyticsTrackViewModel the model containing track view information
     */
    void trackView(AnalyticsTrackViewModel analyticsTrackViewModel) {
        compositeDisposable.add(ready()
                .andThen(trackerRunning())
                .filter((running) -> running)
                .flatMapCompletable((run) -> doTrackView(analyticsTrackViewModel))
                .subscribe(Functions.EMPTY_ACTION, v -> log(tag(), "trackView error: " + v)));
    }

    /**
     * Gets the additional fixed data of the implementor
     * @return the fixed data
     */
    protected abstract T getFixedData();

    /**
     * Gets the additional user attributes
     * @return a {@link Maybe} of T
     */
    protected abstract Maybe<T> getUserAttributes();

    /**
     * Sends a video event
     * @param event the video event to send
     * @return a {@link Completable} that completes when the video event has been tracked
     */
    protected Completable doTrackVideoEvent(AnalyticsVideoEvent event) {
        return Completable.complete();
    }

    /**
     * Sends a simple event
     * @param eventName the name of the event
     * @param properties a {@link Map} containing additional properties of the event
     * @return a {@link Completable} that completes when the event has been tracked
     */
    protected Completable doTrackEvent(String eventName, Map<String, ?> properties) {
        return Completable.complete();
    }

    /**
     * Sends a view event from a simple string
     * @param viewName the name of the view
     * @param properties a {@link Map} containing additional properties of the event
     * @return a {@link Completable} that completes when the event has been tracked
     */
    protected Completable doTrackView(String viewName, Map<String, ?> properties) {
        return Completable.complete();
    }

    /**
     * Sends an {@link AnalyticsTrackViewModel} event
     * @param analyticsTrackViewModel the model containing track view information
     * @return a {@link Completable} that completes when the event has been tracked
     */
    protected Completable doTrackView(AnalyticsTrackViewModel analyticsTrackViewModel) {
        return Completable.complete();
    }

    /**
     * returns a {@link Completable} that completes when the implementor notifies it is ready
     * @return a {@link Completable} that completes when the implementor notifies it is ready
     * @see #dispatchReady
     */
    protected Completable ready() { return initSubject; }

    /**
     * Gets the new user information
     * @return a {@link Observable} containing the new {@link UserEventInfo}
     */
    protected Observable<UserEventInfo> userEventInfo() { return userEventInfoSubject; }

    /**
     * Notifies the base implementation that the implementor is ready, completes {@link #initSubject}
     */
    protected void dispatchReady() {
        // The guard makes repeated calls a no-op once the subject has completed.
        if (!initSubject.hasComplete())
            initSubject.onComplete();
    }

    /**
     * Checks whether the tracker is running (active or restarted)
     * @return a {@link Single} that emits true when the tracker is active, false otherwise
     */
    protected Single<Boolean> trackerRunning() {
        // "active" and "restarted" count as running, compared case-insensitively. Any other state,
        // or an error, yields false.
        return trackerState()
                .firstOrError()
                .map(state -> (state.trackerState().equalsIgnoreCase("active") || state.trackerState().equalsIgnoreCase("restarted")))
                .onErrorReturnItem(false);
    }

    /**
     * Exposes {@link #trackerInfoStateSubject} that indicates if the tracker is running,
     * {@link #trackerStopped()} dispatches a not active state
     * @return a {@link Observable} that emits different items of {@link TrackerInfoState} that indicates if the tracker is running
     */
    protected Observable<TrackerInfoState> trackerState() { return trackerInfoStateSubject.distinctUntilChanged(); }

    /**
     * A utility function that lets the user log information based on debug flag
     * @param tag the tag of the implementor
     * @param message the message to log
     */
    protected void log(String tag, String message) {
        log(tag, message, null);
    }

    /**
     * A utility function that lets the user log information based on debug flag
     * @param tag the tag of the implementor
     * @param message the message to log
     * @param error the throwable to log
     */
    protected void log(String tag, String message, Throwable error) {
        // Errors are always logged. The debug flag only gates messages without a throwable, and
        // the subscribe error handlers log without one.
        if (error != null)
            Log.e(tag, message, error);
        else if (debug)
            Log.d(tag, message);
    }

    /**
     * A utility function that lets the user check if an object differs from another
     * @param previous previous object
     * @param current new object
     * @return true the previous differs from the new one
     */
    protected boolean hasChanged(Object previous, Object current) {
        // This null-safe check lets null stand for "no previous value".
        if (previous == null) {
            return current != null;
        }

        return !previous.equals(current);
    }

    /**
     * Disposes everything that was added to {@link #compositeDisposable},
     * stopping every pending event
     */
    protected void cleanup() {
        // A disposed CompositeDisposable disposes anything added later right away, so track calls
        // after cleanup do nothing.
        compositeDisposable.dispose();
    }

    /**
     * Dispatch the value <b>hasUserData</b> in {@link #trackerInfoStateSubject} that indicate that user
     * data was sent, sets always true
     */
    protected void dispatchTrackerHasUserData() {
        // The new state is built from the current one, so the tracker state is kept and only
        // hasUserData changes.
        if (trackerInfoStateSubject.hasValue() && trackerInfoStateSubject.getValue() != null) {
            TrackerInfoState value = trackerInfoStateSubject.getValue();
            trackerInfoStateSubject.onNext(value.toBuilder().hasUserData(true).build());
        }
    }

    /**
     * Dispatch that the tracker has been initialized
     * @see #dispatchTrackerState(boolean)
     */
    protected void trackerInitialized() {
        dispatchTrackerState(true);
    }

    /**
     * Dispatch that the tracker has been stopped
     * @see #dispatchTrackerState(boolean)
     */
    protected void trackerStopped() {
        dispatchTrackerState(false);
    }

    /**
     * Dispatch the value <b>trackerState</b> in {@link #trackerInfoStateSubject} that indicate that tracker is running or not
     * @param active flag whether the tracker is running or not
     */
    private void dispatchTrackerState(boolean active) {
        // The first activation from "unknown" gives "active". Re-activating after "notActive"
        // gives "restarted", which makes the user pipeline resend user info.
        String trackerState = (active ? "active" : "notActive");
        TrackerInfoState value = trackerInfoStateSubject.getValue();
        if (active) {
            if (value != null && value.trackerState().equalsIgnoreCase("notActive"))
                trackerState = "restarted";
        }
        // A fresh state is built here, so a hasUserData set earlier is not carried over.
        trackerInfoStateSubject.onNext(TrackerInfoState.builder().trackerState(trackerState).build());
    }
}
