package it.mediaset.lab.sdk.analytics;

/** A player event ("playing", "progress", "complete", "stop", ...) about a video content. */
public abstract class AnalyticsVideoEvent implements AnalyticsHit {

  public abstract String type();

  public abstract AnalyticsVideoContentData content();
}
