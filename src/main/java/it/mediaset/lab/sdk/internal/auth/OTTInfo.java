package it.mediaset.lab.sdk.internal.auth;

/** OTT (subscription) information of the signed-in user. */
public class OTTInfo {}
