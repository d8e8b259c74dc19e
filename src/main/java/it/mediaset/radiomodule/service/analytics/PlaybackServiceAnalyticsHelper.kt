/*
 * Turns media-session playback state changes into audio analytics events sent through the shared
 * AnalyticsHelper: start, resume, interruption, end of stream and once-per-second content reports.
 * trackAudioStateChanged builds live or on-demand tracking data from the provider, then switches
 * on the state. PLAYING starts a coroutine that reports content each tick, and pause, buffering,
 * stop and error cancel it. The flags isInAdv, isPaused and playingTimestamp, plus
 * lastItemAnalyticsContext, are shared by the state handler and the loop, and decide whether a
 * PLAYING state counts as a start, a resume or nothing.
 */
package it.mediaset.radiomodule.service.analytics

import android.media.session.PlaybackState
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.utils.analytics.AnalyticsAODTrackingData
import it.mediaset.radiomodule.utils.analytics.AnalyticsAudioTrackingData
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper
import it.mediaset.radiomodule.utils.analytics.AnalyticsLiveTrackingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

internal class PlaybackServiceAnalyticsHelper {

    /**
     * Read from AnalyticsHelper.shared on every access instead of being stored.
     */
    private val analyticsHelper: AnalyticsHelper
        get() = AnalyticsHelper.shared

    /**
     * While true, state changes are ignored unless forced, and the reporting loop exits at its
     * next check.
     */
    private var isInAdv: Boolean = false
    /**
     * Zero means no stream is being tracked, so the next PLAYING sends a start. The loop refreshes
     * it on each report.
     */
    private var playingTimestamp: Long = 0
    private var playingContentJob: Job? = null
    /**
     * Set after an interruption so the next PLAYING reports a resume rather than a new start.
     */
    private var isPaused: Boolean = false

    /**
     * Context of the item last tracked. It stands in when the provider gives none, and a mismatch
     * with it in BUFFERING or PAUSED means the item changed.
     */
    private var lastItemAnalyticsContext: AnalyticsContext? = null


    fun setInAdv(inAdv:Boolean) {
        isInAdv = inAdv
    }

    /**
     * Cancels the loop and clears every flag, including isInAdv, so the next PLAYING is treated as
     * a fresh start.
     */
    fun resetPlayerPlayState(){
        clearPlayingContentAudioJob()
        playingTimestamp = 0
        isPaused = false
        isInAdv = false
    }

    fun trackAudioStateChanged(state: Int?, position: Long?, contentLength: Long?, contentProvider: IPlaybackAnalyticsDataProvider?=null, forceTracking:Boolean = false) {
        if (isInAdv && !forceTracking) {
            return
        }

        // Falls back to the last tracked item's context when the provider has none.
        val singleContentAnalyticsContext = contentProvider?.singleContentAnalyticsContext ?: lastItemAnalyticsContext
        val contentAudioData: AnalyticsAudioTrackingData? = when {
              // Radio is checked first, and live data needs no position or length.
              contentProvider?.isRadio == true -> {
                  AnalyticsLiveTrackingData(
                      contentId = singleContentAnalyticsContext?.contentId ?: "",
                      contentTitle = singleContentAnalyticsContext?.pageTitle ?: ""
                  )
              }
            // Milliseconds become seconds: position 90500 and length 1800000 give currentPosition
            // 90 and totalDuration 1800. Without a provider or length the data is null and PLAYING
            // tracks nothing.
            contentProvider != null && contentLength != null -> {
                AnalyticsAODTrackingData(
                    currentPosition = (position ?: 0) / 1000,
                    totalDuration = contentLength / 1000,
                    airDate = contentProvider.airDateTimestamp ?: 0,
                    contentId = singleContentAnalyticsContext?.contentId ?: "",
                    contentTitle = singleContentAnalyticsContext?.pageTitle ?: "",
                    contentProgram = contentProvider.parentContentAnalyticsContext?.pageTitle ?: ""
                )
            }
            else -> null
        }

        when (state) {
            PlaybackState.STATE_NONE -> {
                resetPlayerPlayState()
                // End of stream is sent only if the helper still holds a context.
                if (analyticsHelper.lastAnalyticsContext != null) {
                    lastItemAnalyticsContext = null
                    analyticsHelper.trackEndOfStreamAudio(singleContentAnalyticsContext)
                }
            }

            // Unlike STATE_NONE, end of stream is sent without checking the helper's context.
            PlaybackState.STATE_ERROR, PlaybackState.STATE_STOPPED -> {
                resetPlayerPlayState()
                analyticsHelper.trackEndOfStreamAudio(singleContentAnalyticsContext)
                lastItemAnalyticsContext = null
            }

            PlaybackState.STATE_PLAYING -> {
                val nowTimestamp = System.currentTimeMillis()
                // contentAudioData is non-null only when contentProvider is non-null, which is why
                // the `!!` below holds.
                contentAudioData?.let { audioData ->
                    if (analyticsHelper.isTrackingAudioPrivacyEnabled) {
                        when {
                            // Checked before the timestamp, so playback after any interruption
                            // reports a resume.
                            isPaused -> {
                                playingTimestamp = nowTimestamp
                                isPaused = false
                                analyticsHelper.trackResumeContentAudio(singleContentAnalyticsContext, audioData)
                                lastItemAnalyticsContext = singleContentAnalyticsContext
                                startPlayingContentAudioJob(position, contentLength, contentProvider!!, isOnResume = true)
                            }
                            // First PLAYING of a stream. When neither case matches, the loop is
                            // already reporting and nothing is sent.
                            playingTimestamp == 0L -> {
                                playingTimestamp = nowTimestamp
                                analyticsHelper.trackStartOfStreamAudio(singleContentAnalyticsContext, audioData)
                                lastItemAnalyticsContext = singleContentAnalyticsContext
                                startPlayingContentAudioJob(position, contentLength, contentProvider!!)
                            }
                            else -> {}
                        }
                    } else {
                        // With audio privacy tracking disabled, an ongoing stream is closed with
                        // an interruption. Because isPaused is left true, a later PLAYING with
                        // tracking enabled reports a resume.
                        if (!isPaused && playingTimestamp != 0L) {
                            clearPlayingContentAudioJob()
                            isPaused = true
                            analyticsHelper.trackInterruptionAudio(singleContentAnalyticsContext)
                            playingTimestamp = 0
                        }
                        lastItemAnalyticsContext = singleContentAnalyticsContext
                    }
                }
            }

            PlaybackState.STATE_BUFFERING -> {
                if (!isPaused) {
                    // Interrupts only a stream already started for the same item.
                    if (playingTimestamp != 0L && contentProvider != null && singleContentAnalyticsContext == lastItemAnalyticsContext) {
                        clearPlayingContentAudioJob()
                        isPaused = true
                        analyticsHelper.trackInterruptionAudio(singleContentAnalyticsContext)
                    }
                }
            }

            PlaybackState.STATE_PAUSED -> {
                // Same item means a pause. A different item ends the previous item's stream and
                // resets all state.
                if (singleContentAnalyticsContext == lastItemAnalyticsContext) {
                    clearPlayingContentAudioJob()
                    if (!isPaused) {
                        if (playingTimestamp != 0L) {
                            isPaused = true
                            analyticsHelper.trackInterruptionAudio(singleContentAnalyticsContext)
                        }
                    }
                } else {
                    resetPlayerPlayState()
                    lastItemAnalyticsContext?.let {
                        analyticsHelper.trackEndOfStreamAudio(it)
                    }
                    lastItemAnalyticsContext = null
                }
            }
        }
    }

    // Reports the playing content once per second until an ad starts or the job is cancelled.
    private fun startPlayingContentAudioJob(initPosition: Long?, contentLength: Long?, contentProvider: IPlaybackAnalyticsDataProvider, isOnResume:Boolean = false) {
        // Cancels any earlier loop so only one reports at a time.
        clearPlayingContentAudioJob()

        // launch's Dispatchers.Main replaces the scope's dispatcher, so the loop body runs on the
        // main thread.
        playingContentJob = CoroutineScope(newSingleThreadContext("player-playingHeadTrack"))
            .launch(Dispatchers.Main) {
                var counter = 0
                while (!isInAdv) {
                    // Re-read on each tick so a context change during playback is picked up.
                    val singleContentAnalyticsContext = contentProvider.singleContentAnalyticsContext ?: lastItemAnalyticsContext
                    val contentAudioData = if (contentProvider.isRadio == true) {
                        AnalyticsLiveTrackingData(
                            contentId = singleContentAnalyticsContext?.contentId ?: "",
                            contentTitle = singleContentAnalyticsContext?.pageTitle ?: ""
                        )
                    } else {
                        // The position is estimated, not read from the player: an initial 30000 ms
                        // after 5 ticks gives 35 seconds.
                        AnalyticsAODTrackingData(
                            currentPosition = (((initPosition ?: 0) / 1000) + counter),
                            totalDuration = (contentLength ?: 0) / 1000,
                            airDate = contentProvider.airDateTimestamp ?: 0,
                            contentId = singleContentAnalyticsContext?.contentId ?: "",
                            contentTitle = singleContentAnalyticsContext?.pageTitle ?: "",
                            contentProgram = contentProvider.parentContentAnalyticsContext?.pageTitle ?: ""
                        )
                    }

                    // On resume the first tick is skipped, because trackResumeContentAudio has
                    // just reported this position.
                    if (!isOnResume || counter > 0) {
                        playingTimestamp = System.currentTimeMillis()
                        analyticsHelper.trackContentAudio(singleContentAnalyticsContext, contentAudioData)
                    }

                    // delay is cancellable, so cancelling the job ends the loop here.
                    delay(1000L)
                    counter++
                }
            }
    }

    /**
     * Nulling the reference lets later checks treat the loop as stopped.
     */
    private fun clearPlayingContentAudioJob() {
        playingContentJob?.cancel("Player Released")
        playingContentJob = null
    }

}
