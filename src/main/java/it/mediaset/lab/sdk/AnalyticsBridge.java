package it.mediaset.lab.sdk;

/** Handed by the SDK to every kit it builds (see {@link RTILabKit#getAnalyticsBridge()}). */
public final class AnalyticsBridge {

  AnalyticsBridge() {}
}
