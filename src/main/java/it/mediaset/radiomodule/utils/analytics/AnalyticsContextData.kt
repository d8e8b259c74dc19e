/*
 * Carries the playback analytics contexts through IPlaybackAnalyticsDataProvider, where
 * parentContentAnalyticsContext returns parentAnalyticsContext, and isRadio and airDateTimestamp
 * default to null.
 */
package it.mediaset.radiomodule.utils.analytics

import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.service.analytics.IPlaybackAnalyticsDataProvider

data class AnalyticsContextData(
  val parentAnalyticsContext: AnalyticsContext?,
  override val singleContentAnalyticsContext: AnalyticsContext?,
  override val isRadio: Boolean? = null,
  override val airDateTimestamp: Long? = null
) : IPlaybackAnalyticsDataProvider {
  override val parentContentAnalyticsContext get() = parentAnalyticsContext
}
