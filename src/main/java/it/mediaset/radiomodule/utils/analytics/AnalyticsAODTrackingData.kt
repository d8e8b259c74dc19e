package it.mediaset.radiomodule.utils.analytics

/**
 * On-demand audio; positions and durations in seconds, airDate in epoch milliseconds.
 */
class AnalyticsAODTrackingData(
  currentPosition: Long,
  totalDuration: Long,
  airDate: Long,
  contentId: String,
  contentTitle: String,
  contentProgram: String
) : AnalyticsAudioTrackingData(
  assetId = contentId,
  length = totalDuration,
  title = contentTitle,
  program = contentProgram,
  airDateTimestamp = airDate
) {
  val playHeadPosition: Long = currentPosition
}
