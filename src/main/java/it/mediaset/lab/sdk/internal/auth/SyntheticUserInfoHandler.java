/*
 * Keeps the current synthetic user info and its expiry timestamp in memory. It seeds that value
 * from storage at construction and writes later values back to storage. Callers get the cached
 * info while its timestamp is still in the future. Otherwise it fetches new info through the
 * context updater's refresher, but only after the token refresher is ready. If that fetch fails,
 * it falls back to any cached pair.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.Util;

public class SyntheticUserInfoHandler {
    private static final String TAG = SyntheticUserInfoHandler.class.getSimpleName();

    /**
     * Holds the in-memory pair. Until the disk read finishes it has no value, and callers of
     * getSyntheticUserInfo wait for it.
     */
    private final BehaviorSubject<Optional<Pair<SyntheticUserInfo, Long>>> syntheticUserInfoSubject = BehaviorSubject.create();
    private final SharedPrefsUserInfoStorage userInfoStorage;
    private final RTILabContextUpdater updater;
    private final Completable tokenRefresherReady;

    SyntheticUserInfoHandler(Context context, RTILabContextUpdater updater, Completable tokenRefresherReady) {
        this.userInfoStorage = new SharedPrefsUserInfoStorage(context, "ovp-auth");
        this.updater = updater;
        this.tokenRefresherReady = tokenRefresherReady;

        // Starts the disk read as soon as the handler is built; the outcome is only logged.
        readSyntheticUserInfo().subscribe(() -> Log.d(TAG, "read SyntheticUserInfoHandler success"), e -> Log.e(TAG, "read SyntheticUserInfoHandler error: ", e));
    }

    Observable<Optional<Pair<SyntheticUserInfo, Long>>>  syntheticUserInfo() {
        return syntheticUserInfoSubject;
    }

    private Completable readSyntheticUserInfo() {
        // Takes the stored value, or an empty Optional when nothing is stored, and dispatches it
        // into the subject. The write-back subscriber is attached only after the read ends. From
        // then on, each value dispatched is saved on the io scheduler, and save errors are logged
        // and completed so the subscription survives. An empty Optional is saved as null.
        return userInfoStorage.readValue().firstOrError()
                .doAfterTerminate(() ->
                        syntheticUserInfoSubject
                                .observeOn(Schedulers.io())
                                .flatMapCompletable(data ->
                                        userInfoStorage.save(data.orElse(null))
                                                .onErrorComplete(e -> {
                                                    Log.e(TAG, "failed to save new user info", e);
                                                    return true;
                                                })
                                )
                                .subscribe(Functions.EMPTY_ACTION, e-> Log.e(TAG, "user info observer for saving failed", e))
                )
                .flatMapCompletable(this::updateSyntheticUserInfo);
    }

    private void dispatchSyntheticUserInfo(Optional<Pair<SyntheticUserInfo, Long>> data) {
        syntheticUserInfoSubject.onNext(data);
    }

    Completable updateSyntheticUserInfo(Optional<Pair<SyntheticUserInfo, Long>> data) {
        return Completable.fromRunnable(() -> dispatchSyntheticUserInfo(data));
    }

    Single<SyntheticUserInfo> getSyntheticUserInfo(boolean force) {
        // firstElement takes the current cached value, or waits for the first one. An empty
        // Optional is filtered out and goes straight to a refresh.
        return syntheticUserInfoSubject.firstElement()
                .filter(Optional::isPresent)
                .flatMap(data -> {
                SyntheticUserInfo stored = data.get().first;
                long expirationTimestamp = Util.getLong(data.get().second);
                // The second element is an absolute epoch-millisecond expiry. For example, with
                // now = 1000, a stored value of 5000 returns the cached info, while 900, or force
                // = true, triggers a refresh.
                return !force && stored != null && expirationTimestamp > System.currentTimeMillis()
                        ? Maybe.just(stored)
                        : Maybe.empty();
                })
                .switchIfEmpty(refreshSyntheticUserInfo());
        }

    private Single<SyntheticUserInfo> refreshSyntheticUserInfo() {
        // On success, the new pair is dispatched, which also reaches the write-back subscriber.
        return tokenRefresherReady
                .andThen(
                        updater.getSyntheticUserInfoRefresher().syntheticUserInfo()
                                .doOnSuccess(syntheticUserInfo-> dispatchSyntheticUserInfo(Optional.ofNullable(syntheticUserInfo)))
                                .onErrorResumeNext(err -> {
                                    // On a refresher error, the last cached pair is returned even
                                    // if it has expired. The error propagates only when nothing is
                                    // cached.
                                    if (syntheticUserInfoSubject.hasValue()) {
                                        Optional<Pair<SyntheticUserInfo, Long>> opt = syntheticUserInfoSubject.getValue();
                                        if (opt.isPresent()) {
                                            return Single.just(opt.get());
                                        }
                                    }

                                    return Single.error(err);
                                })
                                .map(syntheticUserInfo -> syntheticUserInfo.first)
                );
    }
}
