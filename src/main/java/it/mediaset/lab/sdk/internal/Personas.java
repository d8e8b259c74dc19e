package it.mediaset.lab.sdk.internal;

/** A persona (profile) of the signed-in account, stored with the token as JSON. */
public class Personas {}
