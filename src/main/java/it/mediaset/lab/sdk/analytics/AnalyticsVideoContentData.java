package it.mediaset.lab.sdk.analytics;

/** The video content an {@link AnalyticsVideoEvent} is about. */
public abstract class AnalyticsVideoContentData {

  /** e.g. "vod", "live" */
  public abstract String type();

  public abstract String guid();

  public abstract String editorialType();

  public abstract String typology();

  public abstract String genre();

  /** Played fraction, 0 to 1. */
  public abstract Float progress();
}
