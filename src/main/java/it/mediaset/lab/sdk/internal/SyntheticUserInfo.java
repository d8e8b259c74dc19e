package it.mediaset.lab.sdk.internal;

/** Synthetic information about the user, stored as JSON. */
public class SyntheticUserInfo {}
