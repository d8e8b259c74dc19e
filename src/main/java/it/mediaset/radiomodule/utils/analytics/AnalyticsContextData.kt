package it.mediaset.radiomodule.utils.analytics

import it.mediaset.radiomodule.api.AnalyticsContext

/**
 * Either context may be absent on its own.
 */
data class AnalyticsContextData(
  val parentAnalyticsContext: AnalyticsContext?,
  val singleContentAnalyticsContext: AnalyticsContext?
)
