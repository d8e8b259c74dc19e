/*
 * Declares two Single sources of an id token: one takes a cache flag, the other gives an enriched
 * token.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Single;

public interface UserAuthHandler {

  Single<String> idToken(boolean allowCacheSession);

  Single<String> idTokenEnriched();
}
