/*
 * Declares an empty marker interface for a user signature.
 */
package it.mediaset.lab.sdk;

public interface UserSignature {}
