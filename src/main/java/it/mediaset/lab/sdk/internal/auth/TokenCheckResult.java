/*
 * The result of a token check: either valid, or carrying a TokenInvalidError with its reason.
 */
package it.mediaset.lab.sdk.internal.auth;

final class TokenCheckResult {

  /**
   * Valid results carry no error, so all of them share this one instance.
   */
  private static final TokenCheckResult VALID = new TokenCheckResult(null);

  private final TokenInvalidError error;

  private TokenCheckResult(TokenInvalidError error) {
    this.error = error;
  }

  static TokenCheckResult valid() {
    return VALID;
  }

  static TokenCheckResult invalid(TokenInvalidReason reason) {
    // Each invalid result gets its own new error object.
    return new TokenCheckResult(new TokenInvalidError(reason));
  }

  boolean isValid() {
    return error == null;
  }

  /** null when valid */
  TokenInvalidError error() {
    return error;
  }
}
