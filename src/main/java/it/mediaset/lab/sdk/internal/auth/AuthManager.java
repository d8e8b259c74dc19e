package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SyntheticUserInfoRefresher;
import it.mediaset.lab.sdk.TokenHandler;
import it.mediaset.lab.sdk.TokenRefresher;
import it.mediaset.lab.sdk.UserAuthHandler;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's side of tokens and user info. There is no sign-in backend here: this class is its
 * local stand-in. Anonymous tokens and synthetic user info are made on the device; nobody is
 * signed in unless a stored token says so, and a signed-in token cannot be refreshed.
 */
public final class AuthManager implements TokenHandler, TokenRefresher, SyntheticUserInfoRefresher, UserAuthHandler {

  private final Context context;
  private final TokenManager tokenManager;
  private final SyntheticUserInfoHandler syntheticUserInfoHandler;

  public AuthManager(Context context, RTILabContextUpdater updater) {
    this.context = context;
    updater.setTokenRefresher(this);
    updater.setSyntheticUserInfoRefresher(this);
    updater.setUserAuthHandler(this);
    tokenManager = new TokenManager(context, updater, Completable.complete());
    syntheticUserInfoHandler = new SyntheticUserInfoHandler(context, updater, Completable.complete());
  }

  public Observable<Optional<TokenState>> token() {
    return tokenManager.tokenState().map(state -> state.first);
  }

  public Single<TokenState> tokenState(TokenState eagerToken) {
    return tokenManager.ensureToken(eagerToken);
  }

  public Single<SyntheticUserInfo> syntheticUserInfo(boolean force) {
    return syntheticUserInfoHandler.getSyntheticUserInfo(force);
  }

  public void updatePersona(Personas personas) {
    tokenManager.updatePersona(personas);
  }

  @Override
  public Single<TokenState> getAnonymousToken() {
    return RTILabSDK.getDeviceId(context)
        .map(id -> TokenState.create(id, null, TokenData.builder()
            .sid(UUID.randomUUID().toString())
            .beToken(UUID.randomUUID().toString())
            .build()));
  }

  @Override
  public Single<TokenState> getLoggedInToken(String userUid, String personaId) {
    return Single.error(new IllegalStateException("No sign-in backend: cannot refresh the token of " + userUid));
  }

  @Override
  public Single<Pair<SyntheticUserInfo, Long>> syntheticUserInfo() {
    return Single.fromCallable(() -> Pair.create(new SyntheticUserInfo(), System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
  }

  @Override
  public Single<String> idToken(boolean allowCacheSession) {
    return Single.error(new IllegalStateException("No user signed in"));
  }

  @Override
  public Single<String> idTokenEnriched() {
    return idToken(false);
  }
}
