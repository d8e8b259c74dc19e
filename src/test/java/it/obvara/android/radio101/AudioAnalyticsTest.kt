/*
 * Checks the calls recorded by the Nielsen AppSdk audio instance during live and on-demand
 * playback: their names, in order, and their playhead values. Each test starts the app and waits
 * for the media session to report playing. It then toggles buttonPlayPause and waits for the new
 * state before reading events. The fixed pauses after each step leave time for the analytics calls
 * to be recorded before they are compared.
 */
package it.obvara.android.radio101

import android.support.v4.media.session.PlaybackStateCompat
import com.nielsen.app.sdk.AppSdk
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

/** J25: Nielsen audio measurement of what plays. */
@RunWith(RobolectricTestRunner::class)
class AudioAnalyticsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    /**
     * Null until the media session has published a state.
     */
    private fun Host.state() = app.mediaSessionConnection.playbackState.value?.state

    /** The Nielsen audio instance of this start (made after the analytics kit's own) and the names of its calls. */
    private fun nielsenAudio() = AppSdk.getInstances().last()
    private fun AppSdk.names() = events.map { it.name }

    @Test
    fun liveSendsPlayMetadataPlayheadsAndEndWhenStopped() {
        val host = Host().start()
        assertTrue(host.until { host.state() == PlaybackStateCompat.STATE_PLAYING })
        host.pass(3000)
        val nielsen = nielsenAudio()
        // Live starts with play, then metadata, then its first playhead.
        assertEquals(listOf("play", "loadMetadata", "setPlayheadPosition"), nielsen.names().take(3).toList())
        // Live reports the clock, in seconds, as its playhead.
        val playhead = nielsen.events.last { it.name == "setPlayheadPosition" }.value as Long
        // Compared in seconds, within a minute of the wall clock.
        assertTrue(abs(playhead - System.currentTimeMillis() / 1000) < 60)

        host.click("buttonPlayPause")
        assertTrue(host.until { host.state() == PlaybackStateCompat.STATE_STOPPED })
        host.pass(2000)
        // Stopping live ends the measurement once, and never with stop.
        assertEquals("end", nielsen.names().last())
        assertEquals(1, nielsen.names().count { it == "end" })
        assertTrue("stop" !in nielsen.names())
    }

    @Test
    fun onDemandPauseSendsStopAndResumeReloadsMetadataThenPlayheads() {
        val host = Host().start()
        assertTrue(host.until { host.state() == PlaybackStateCompat.STATE_PLAYING })
        host.open("sectionMenuPodcast")
        assertTrue(host.until { host.click("buttonOpen") })
        assertTrue(host.until { host.click("buttonPlay") })
        val nielsen = nielsenAudio()
        // Another item ends the live one and starts its own.
        assertTrue(host.until { nielsen.names().lastIndexOf("play") > nielsen.names().indexOf("end") && nielsen.names().indexOf("end") > 0 })
        host.pass(2000)

        host.click("buttonPlayPause")
        assertTrue(host.until { host.state() == PlaybackStateCompat.STATE_PAUSED })
        host.pass(2000)
        // Pausing on demand reports stop rather than end.
        assertEquals("stop", nielsen.names().last())

        host.click("buttonPlayPause")
        assertTrue(host.until { host.state() == PlaybackStateCompat.STATE_PLAYING })
        host.pass(1500)
        // Takes only the events after the last stop, so the checks apply to the resume.
        val afterStop = nielsen.events.drop(nielsen.names().lastIndexOf("stop") + 1)
        assertEquals(listOf("loadMetadata", "setPlayheadPosition"), afterStop.take(2).map { it.name })
        // After about three and a half seconds of play, the position is a few seconds; a clock
        // value would be near 1.7 billion.
        assertTrue("on demand reports its position in seconds, not the clock: ${nielsen.events}", (afterStop[1].value as Long) in 0L..10L)
    }
}
