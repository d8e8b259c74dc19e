/*
 * A client id, a user UID and token data, set once through create and never changed afterwards.
 * Equality and hashing use all three fields.
 */
package it.mediaset.lab.sdk.internal.auth;

import java.util.Objects;

/** The tokens of this client: anonymous when userUID is null. */
public final class TokenState {

  private final String clientId;
  private final String userUID;
  private final TokenData tokenData;

  private TokenState(String clientId, String userUID, TokenData tokenData) {
    this.clientId = clientId;
    this.userUID = userUID;
    this.tokenData = tokenData;
  }

  public static TokenState create(String clientId, String userUID, TokenData tokenData) {
    return new TokenState(clientId, userUID, tokenData);
  }

  public String clientId() {
    return clientId;
  }

  public String userUID() {
    return userUID;
  }

  public TokenData tokenData() {
    return tokenData;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TokenState)) {
      return false;
    }
    TokenState that = (TokenState) o;
    // tokenData is compared field by field through TokenData.equals, and two nulls compare equal.
    return Objects.equals(clientId, that.clientId) && Objects.equals(userUID, that.userUID)
        && Objects.equals(tokenData, that.tokenData);
  }

  @Override
  public int hashCode() {
    return Objects.hash(clientId, userUID, tokenData);
  }
}
