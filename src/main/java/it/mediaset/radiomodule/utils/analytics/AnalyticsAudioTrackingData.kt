/*
 * Base for audio tracking payloads; it exposes the full-episode flag as "y" or "n" and the air
 * timestamp as text.
 */
package it.mediaset.radiomodule.utils.analytics

import java.text.SimpleDateFormat
import java.util.Locale

sealed class AnalyticsAudioTrackingData(
  val type: String = "content",
  val isAudio: Boolean = true,
  val assetId: String,
  private val isfullEpisode: Boolean = true,
  val adloadtype: String = "2",
  val length: Long,
  val title: String,
  val program: String,
  private val airDateTimestamp: Long
) {
  val isfullepisode: String
    get() = if (isfullEpisode) "y" else "n"

  /**
   * The Long is read as epoch milliseconds and formatted in the device's default time zone.
   */
  val airdate: String
    get() = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ITALIAN).format(airDateTimestamp)
}
