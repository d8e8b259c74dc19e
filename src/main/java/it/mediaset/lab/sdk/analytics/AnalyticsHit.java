/*
 * Declares what every analytics hit exposes: its type, a title and a map of data.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.Map;

public interface AnalyticsHit {

  AnalyticsHitType analyticsHitType();

  String analyticsTitle();

  Map<String, ?> analyticsData();
}
