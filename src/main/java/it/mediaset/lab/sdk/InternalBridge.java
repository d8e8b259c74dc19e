/*
 * Groups the context updater, the base OkHttp client and the token handler given at construction,
 * so optional kits can reach all three through one object. Each reference is final and returned as
 * given.
 */
package it.mediaset.lab.sdk;

import okhttp3.OkHttpClient;

/**
 * Internally wired bridge to exchange data between the starting sdk and optional sdks
 * dependencies
 */
public class InternalBridge {

  private final RTILabContextUpdater contextUpdater;

  private final OkHttpClient baseOkHttpClient;
  private final TokenHandler tokenHandler;

  public InternalBridge(
      RTILabContextUpdater contextUpdater,
      OkHttpClient baseOkHttpClient,
      TokenHandler tokenHandler) {
    this.contextUpdater = contextUpdater;
    this.baseOkHttpClient = baseOkHttpClient;
    this.tokenHandler = tokenHandler;
  }

  public TokenHandler getTokenHandler() {
    return tokenHandler;
  }

  public RTILabContextUpdater getContextUpdater() {
    return contextUpdater;
  }

  public OkHttpClient getBaseOkHttpClient() {
    return baseOkHttpClient;
  }
}
