/*
 * Builds one sign-in backend and registers it on the context updater as the token refresher, the
 * synthetic user info refresher and the user auth handler. It then creates the token manager and
 * the synthetic user info handler on that updater. Every public method passes straight through to
 * one of those two objects.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.TokenHandler;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

/**
 * The SDK's side of tokens and user info: the token manager and the synthetic user info handler,
 * with the sign-in backend's answers behind the context updater.
 */
public final class AuthManager implements TokenHandler {

  private final TokenManager tokenManager;
  private final SyntheticUserInfoHandler syntheticUserInfoHandler;

  public AuthManager(Context context, RTILabContextUpdater updater) {
    // The backend is registered before the two managers are built, so both are created against an
    // updater that already holds it.
    SignInBackend backend = new SignInBackend(context);
    updater.setTokenRefresher(backend);
    updater.setSyntheticUserInfoRefresher(backend);
    updater.setUserAuthHandler(backend);
    // Completable.complete() is passed as a Completable that has already finished.
    tokenManager = new TokenManager(context, updater, Completable.complete());
    syntheticUserInfoHandler = new SyntheticUserInfoHandler(context, updater, Completable.complete());
  }

  public Observable<Optional<TokenState>> token() {
    // Keeps only the first element of each pair emitted by the token manager.
    return tokenManager.tokenState().map(state -> state.first);
  }

  public Single<TokenState> tokenState(TokenState eagerToken) {
    return tokenManager.ensureToken(eagerToken);
  }

  public Single<SyntheticUserInfo> syntheticUserInfo(boolean force) {
    // RTILabSDK passes force as the inverse of its allowCacheSession flag.
    return syntheticUserInfoHandler.getSyntheticUserInfo(force);
  }

  public void updatePersona(Personas personas) {
    tokenManager.updatePersona(personas);
  }
}
