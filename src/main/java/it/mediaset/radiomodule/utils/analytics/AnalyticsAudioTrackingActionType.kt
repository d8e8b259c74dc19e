/*
 * Names the kinds of audio tracking event; the constants carry no data.
 */
package it.mediaset.radiomodule.utils.analytics

enum class AnalyticsAudioTrackingActionType {
  PLAY, LOAD_METADATA, PLAY_HEAD_POSITION, STOP, END
}
