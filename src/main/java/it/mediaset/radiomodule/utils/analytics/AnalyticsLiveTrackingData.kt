package it.mediaset.radiomodule.utils.analytics

/**
 * Live audio, as Nielsen measures a live stream: a day-long length (86400 s), aired now, with the
 * title as programme.
 */
class AnalyticsLiveTrackingData(
  contentId: String,
  contentTitle: String
) : AnalyticsAudioTrackingData(
  assetId = contentId,
  length = 86400,
  title = contentTitle,
  program = contentTitle,
  airDateTimestamp = System.currentTimeMillis()
)
