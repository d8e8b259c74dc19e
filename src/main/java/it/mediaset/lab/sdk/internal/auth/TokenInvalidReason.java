/*
 * Lists the reasons a token check can report for an invalid token.
 */
package it.mediaset.lab.sdk.internal.auth;

public enum TokenInvalidReason {
  MISSING_TOKEN_DATA,
  MISSING_SID,
  MISSING_BE_TOKEN,
  INVALID_CLIENT_ID,
  EXPIRED,
  MISSING_PERSONA_ID,
  MISSING_PERSONA,
  EMPTY_PERSONAS_LIST,
  UNKNOWN
}
