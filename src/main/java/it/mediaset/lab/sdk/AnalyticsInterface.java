/*
 * Declares two ways to send an analytics hit: as a ready AnalyticsHit, or as a hit type with a
 * title and a map of data.
 */
package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;

import java.util.Map;

public interface AnalyticsInterface {

  void trackAnalytics(AnalyticsHit analyticsHit);

  void trackAnalytics(AnalyticsHitType analyticsHitType, String title, Map<String, ?> data);
}
