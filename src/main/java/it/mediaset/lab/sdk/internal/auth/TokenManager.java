/*
 * Manages the session token state as a BehaviorSubject of (state, optional invalid-error) pairs.
 * At construction it reads the stored state on the io scheduler, validates it, and dispatches it;
 * if the state is invalid, it also starts a refresh. Later present states are written back to
 * storage. ensureToken serializes refreshes: concurrent plain callers share one running request,
 * while a call that names a suspect state is queued behind it. updateToken waits for the initial
 * disk read to finish, applies the caller's state, and then runs ensureToken. The check methods
 * decide validity for anonymous and logged-in states.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.TokenRefresher;
import it.mediaset.lab.sdk.internal.Functions;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.Util;

public class TokenManager {
    private static final String TAG = TokenManager.class.getCanonicalName();

    /**
     * Completes once the initial disk read has terminated, whether it succeeded or failed.
     * updateToken waits on it so a caller's state is not overwritten by the stored one.
     */
    private final CompletableSubject readFromDiskRunningSubject = CompletableSubject.create();
    private final Object ensureTokenLock = new Object();
    /**
     * Both fields are guarded by ensureTokenLock. ensureTokenRunning is the request chain that
     * callers currently share. ensureTokenVersion numbers each new request so that only the newest
     * one clears the slot.
     */
    private Single<TokenState> ensureTokenRunning;
    private int ensureTokenVersion;
    private final BehaviorSubject<Pair<Optional<TokenState>, Optional<TokenInvalidError>>> currentTokenStateSubject = BehaviorSubject.create();
    private final UserStateStorage<TokenState> tokenStorage;
    private final RTILabContextUpdater contextUpdater;
    private final Completable tokenRefresherReady;

    TokenManager(Context context, RTILabContextUpdater contextUpdater, Completable tokenRefresherReady) {
        this.tokenStorage = new SharedPrefsTokenStateStorage(context, "ovp-auth");
        this.contextUpdater = contextUpdater;
        this.tokenRefresherReady = tokenRefresherReady;

        // The disk read runs on the io scheduler. The gate completes on the main thread, after
        // success or error.
        readTokenState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    readFromDiskRunningSubject.onComplete();
                    Log.d(TAG, "readToken state from disk terminated");
                })
                .subscribe(() -> Log.d(TAG, "readToken state from disk complete"), e -> Log.e(TAG, "read token state from disk error: ", e));
    }

    Observable<Pair<Optional<TokenState>, Optional<TokenInvalidError>>> tokenState() {
        return currentTokenStateSubject;
    }

    private Completable readTokenState() {
        // After the first stored value is read, a subscriber saves each later present state on the
        // io scheduler. Empty states are filtered out, so clearing the in-memory state does not
        // erase storage here. Save errors are logged and completed so the subscription keeps
        // running.
        return tokenStorage.readValue().firstOrError()
                .doAfterTerminate(() ->
                        currentTokenStateSubject
                                .map(d -> d.first)
                                .observeOn(Schedulers.io())
                        // persist only present token states
                        .filter(Optional::isPresent)
                        .flatMapCompletable(data ->
                                tokenStorage.save(data.get())
                                        .onErrorComplete(e -> {
                                            Log.e(TAG, "failed to save new token state", e);
                                            return true;
                                        })
                        )
                        .subscribe(Functions.EMPTY_ACTION, e -> Log.e(TAG, "token observer for saving failed", e))
                )
                .flatMapCompletable(data -> {
                    Completable completable = Completable.complete();
                    TokenInvalidError error = null;
                    if (data.isPresent()) {
                        TokenState tokenState = data.get();
                        TokenCheckResult result = check(tokenState);
                        if (!result.isValid()) {
                            Log.d(TAG, "readToken from disk but is not valid reason: " + result.error().getReason());
                            // The error is attached only for a logged-in state whose token data is
                            // absent. For example, a stored userUID with no sid makes readItem
                            // return null token data. checkLoggedToken then reports
                            // MISSING_TOKEN_DATA, and the pair carries that error.
                            if (tokenState.userUID() != null && result.error() != null &&
                                    result.error().getReason() == TokenInvalidReason.MISSING_TOKEN_DATA) {
                                error = result.error();
                            }
                            // An invalid stored state is still dispatched first, and a refresh is
                            // then started from it.
                            completable = ensureToken(null).ignoreElement();
                        }
                    }

                    // onErrorComplete keeps a failed refresh from surfacing as a disk-read error.
                    return dispatchToken(data, Optional.ofNullable(error))
                            .andThen(completable)
                            .onErrorComplete();
                });

    }

    Single<TokenState> ensureToken(TokenState checkIfSameAsState /*can be null*/) {
        // The decision runs at subscription time. A plain call (null) while a request is running
        // reuses that cached request. A call with a state always creates a new request, chained
        // after the running one.
        return Single.defer(() -> {
            synchronized (ensureTokenLock) {
                if (ensureTokenRunning == null || checkIfSameAsState != null) {
                    final int myVersion = ++ensureTokenVersion;
                    // Deferred: the state is read when this request runs, after the one before
                    // it, and a failure to start it still ends it and clears the slot.
                    Single<TokenState> internalSingle = Single.defer(() -> ensureTokenInternal(checkIfSameAsState))
                            .doAfterTerminate(() -> {
                                synchronized (ensureTokenLock) {
                                    if (myVersion == ensureTokenVersion) {
                                        ensureTokenRunning = null;
                                    }
                                }
                            })
                            .cache();

                    if (ensureTokenRunning == null) {
                        ensureTokenRunning = internalSingle;
                    } else {
                        // The previous request's failure is ignored, so the queued request still
                        // runs after it.
                        ensureTokenRunning = ensureTokenRunning.ignoreElement()
                                .onErrorComplete()
                                .andThen(internalSingle);
                    }
                }
                return ensureTokenRunning;
            }
        });
    }

    private Single<TokenState> ensureTokenInternal(TokenState checkIfSameAsState /*can be null*/) throws Exception {
        // The order of cases matters. With no current state, an anonymous token is requested. A
        // valid current state is reused unless it equals the state the caller passed in, in which
        // case a refresh is forced. A state without userUID gets an anonymous token. A logged-in
        // refresh needs a personaId.
        TokenState current = getCurrentToken();
        if (current == null) {
            return getAnonymousToken();
        }

        boolean  sameAsState = (checkIfSameAsState != null) && current.equals(checkIfSameAsState);
        if (check(current).isValid() && !sameAsState) {
            return Single.just(current);
        }

        if (current.userUID() == null) {
            return  getAnonymousToken();
        }

        if (current.tokenData() != null && !TextUtils.isEmpty(current.tokenData().personaId())) {
            return getLoggedInToken(current.userUID(), current.tokenData().personaId());
        } else {
            // Thrown inside the deferred call, so it reaches subscribers as an error of the
            // Single.
            throw new Exception("Unable to refresh token: missing params");
        }
    }

    private Completable dispatchToken(Optional<TokenState> token) {
        return Completable.fromRunnable(() -> currentTokenStateSubject.onNext(Pair.create(token, Optional.empty())));
    }

    /**
     * Publishes the state with the given error; the one-argument overload above publishes it with
     * no error.
     */
    private Completable dispatchToken(Optional<TokenState> token, Optional<TokenInvalidError> error) {
        return Completable.fromRunnable(() -> currentTokenStateSubject.onNext(Pair.create(token, error)));
    }

    private Single<TokenState> getAnonymousToken() {
        return doTokenRequest(getTokenRefresher().flatMap(TokenRefresher::getAnonymousToken));
    }

    private Single<TokenState> getLoggedInToken(String userUid, String personaId) {
        return doTokenRequest(getTokenRefresher().flatMap(tokenRefresher -> tokenRefresher.getLoggedInToken(userUid, personaId)));
    }

    private Single<TokenRefresher> getTokenRefresher() {
        // fromCallable reads the refresher only after the ready signal has completed.
        return tokenRefresherReady
                .andThen(Single.fromCallable(contextUpdater::getTokenRefresher));
    }

    private Single<TokenState> doTokenRequest(Single<TokenState> tokenState) {
        // A fetched token is published with no error, and the save subscriber set up in
        // readTokenState then persists it.
        return tokenState.doOnSuccess(token -> currentTokenStateSubject.onNext(Pair.create(Optional.of(token), Optional.empty())));
    }

    /**
     * Returns null both when no pair has been published yet and when the published state is an
     * empty Optional.
     */
    private TokenState getCurrentToken() {
        if (currentTokenStateSubject.hasValue() && currentTokenStateSubject.getValue() != null &&
                currentTokenStateSubject.getValue().first != null) {
            return currentTokenStateSubject.getValue().first.orElse(null);
        }
        return null;
    }

    private Completable doUpdateToken(TokenState tokenState) {
        // A non-null state must pass check, or the update fails, and updateToken swallows that
        // failure.
        if (tokenState != null && !check(tokenState).isValid()) {
            return Completable.error(new Exception("updateToken error: token not valid"));
        }

        TokenState current = getCurrentToken();
        if (tokenState == null) {
            // A null update normally clears the state. It is skipped when the current state's
            // clientId equals this device's id. The id lookup blocks the calling thread.
            if (current != null && current.clientId() != null) {
                String id = RTILabSDK.getRTILabContext().deviceId().blockingGet();
                if (current.clientId().equals(id)) {
                    return Completable.complete();
                }
            }
        }

        // A null state publishes an empty Optional. The save subscriber filters empties out, so
        // storage is not cleared here.
        return dispatchToken(Optional.ofNullable(tokenState));
    }

    void updatePersona(Personas persona) {
        TokenState current = getCurrentToken();
        // Only a state with token data is updated; otherwise the call does nothing. Publishing the
        // new state also drops any error that was attached.
        if (current != null && current.tokenData() != null) {
            TokenData data = current.tokenData().toBuilder().persona(persona).build();
            TokenState newToken = TokenState.create(current.clientId(), current.userUID(), data);
            currentTokenStateSubject.onNext(Pair.create(Optional.ofNullable(newToken), Optional.empty()));
        }
    }

    public Completable updateToken(TokenState token) {
        // The call first waits for the disk read, then applies the caller's state, then runs
        // ensureToken. Errors from both steps are swallowed, so the returned Completable completes
        // once ensureToken has finished.
        return Completable.defer(() -> readFromDiskRunningSubject.doOnComplete(() -> Log.d(TAG, "subject read token from disk complete"))
                // ensure to execute doUpdateToken only after we have tried to read from disk
                .andThen(Completable.defer(() -> doUpdateToken(token))
                        .onErrorComplete())
                // We want to notify that updateToken ended just when ensureToken ends, so we ignore Element and wait completable ending
                .andThen(ensureToken(null)
                        .ignoreElement()
                        .onErrorComplete()));
    }

    private TokenCheckResult check(TokenState token) {
        // A state that has a userUID is checked as logged-in even if it also has a clientId.
        if (token.userUID() != null) {
            return checkLoggedToken(token);
        }

        if (token.clientId() != null) {
            return checkAnonymousToken(token);
        }

        return TokenCheckResult.invalid(TokenInvalidReason.UNKNOWN);
    }

    /**
     * Checks run in order and the first failure is returned. TextUtils.isEmpty treats null and ""
     * alike.
     */
    private TokenCheckResult checkTokenData(TokenData data) {
        if (data == null) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_TOKEN_DATA);
        }

        if (TextUtils.isEmpty(data.sid())) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_SID);
        }

        if (TextUtils.isEmpty(data.beToken())) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_BE_TOKEN);
        }

        return TokenCheckResult.valid();
    }

    private TokenCheckResult checkAnonymousToken(TokenState token) {
        TokenCheckResult result = checkTokenData(token.tokenData());
        if (!result.isValid()) {
            return result;
        }

        // An anonymous state is valid only for the device id it was issued to; this lookup blocks.
        String id = RTILabSDK.getRTILabContext().deviceId().blockingGet();
        if (token.clientId() == null || !token.clientId().equals(id)) {
            return TokenCheckResult.invalid(TokenInvalidReason.INVALID_CLIENT_ID);
        }

        return TokenCheckResult.valid();
    }

    TokenCheckResult checkLoggedToken(TokenState token) {
        TokenCheckResult result = checkTokenData(token.tokenData());
        if (!result.isValid()) {
            return result;
        }

        long currentDate = System.currentTimeMillis();
        // beTokenDuration is compared with the current epoch time in milliseconds, so it acts as
        // an expiry instant. A stored 0, the storage default, is therefore always expired.
        if (Util.getLong(token.tokenData().beTokenDuration()) < currentDate) {
            return TokenCheckResult.invalid(TokenInvalidReason.EXPIRED);
        }

        if (TextUtils.isEmpty(token.tokenData().personaId())) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_PERSONA_ID);
        }

        if (token.tokenData().persona() == null) {
            return TokenCheckResult.invalid(TokenInvalidReason.MISSING_PERSONA);
        }

        // A null list and an empty list both fail this check.
        if (token.tokenData().personas() == null || token.tokenData().personas().isEmpty()) {
            return TokenCheckResult.invalid(TokenInvalidReason.EMPTY_PERSONAS_LIST);
        }

        return TokenCheckResult.valid();
    }
}
