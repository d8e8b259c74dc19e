package it.mediaset.radiomodule.service.analytics

import it.mediaset.radiomodule.api.AnalyticsContext

/**
 * What the playback service knows of the item playing, for audio analytics.
 */
interface IPlaybackAnalyticsDataProvider {
  val singleContentAnalyticsContext: AnalyticsContext?
  val parentContentAnalyticsContext: AnalyticsContext?
  val isRadio: Boolean?
  /** Air date of on-demand content, epoch milliseconds. */
  val airDateTimestamp: Long?
}
