/*
 * Declares how to obtain an anonymous token state, and a signed-in one for a user UID and a
 * persona id, each as a Single.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.auth.TokenState;

public interface TokenRefresher {

  Single<TokenState> getAnonymousToken();

  Single<TokenState> getLoggedInToken(String userUid, String personaId);
}
