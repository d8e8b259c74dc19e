/*
 * Lists the three kinds of analytics hit: view, event and error.
 */
package it.mediaset.lab.sdk.analytics;

public enum AnalyticsHitType {
  VIEW,
  EVENT,
  ERROR
}
