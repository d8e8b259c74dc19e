package it.mediaset.lab.sdk.internal;

import java.util.Map;

/** Metrics of a backend call, attached to its BackendException. */
public interface NetworkDataMetrics {

  Map<String, String> metricsDataMap();
}
