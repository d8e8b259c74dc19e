/*
 * Wraps a TokenInvalidReason; only code in its package can create one, but anyone can read it.
 */
package it.mediaset.lab.sdk.internal.auth;

public final class TokenInvalidError {

  private final TokenInvalidReason reason;

  TokenInvalidError(TokenInvalidReason reason) {
    this.reason = reason;
  }

  public TokenInvalidReason getReason() {
    return reason;
  }

  @Override
  public String toString() {
    return "TokenInvalidError{" + reason + "}";
  }
}
