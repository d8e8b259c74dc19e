// Stand-in for the maker's sign-in backend (not available here): the SDK's token, user-info and
// ID-token requests are answered on the device. Anonymous tokens and synthetic user info are made
// locally; nobody signs in here, so a signed-in token cannot be refreshed and no ID token is given.
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;

import androidx.core.util.Pair;

import io.reactivex.Single;

import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SyntheticUserInfoRefresher;
import it.mediaset.lab.sdk.TokenRefresher;
import it.mediaset.lab.sdk.UserAuthHandler;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class SignInBackend implements TokenRefresher, SyntheticUserInfoRefresher, UserAuthHandler {

  private final Context context;

  public SignInBackend(Context context) {
    this.context = context;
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
