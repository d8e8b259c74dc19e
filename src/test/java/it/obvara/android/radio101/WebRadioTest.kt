/*
 * Plays a web radio from its section list, then checks what a live stream allows. The media
 * session must offer no seek and ignore a seek request, and the row's share button must send a
 * fixed text.
 */
package it.obvara.android.radio101

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J10: menu WebRadio. */
@RunWith(RobolectricTestRunner::class)
class WebRadioTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun channelsAndStarsPlayAsRadiosThatCannotSeekAndShare() {
        val host = Host().start()
        host.open("sectionMenuWebRadio")
        assertTrue(host.until { "101 Love" in host.texts() })
        host.rowWith("Luna Blu Radio")
        val dance = host.rowWith("101 Dance")

        host.tapIn(dance, "buttonOpenWebRadio")
        // The stream is identified by the end of the playing id.
        assertTrue(host.until { host.playerState() == PlaybackStateCompat.STATE_PLAYING && host.playingId()!!.endsWith("/audio/wr-dance.wav?s=60") })
        assertEquals("101 Dance", host.app.mediaSessionConnection.nowPlaying.value!!.description.title.toString())
        // The playing row shows its histogram.
        assertTrue(host.inside<View>(host.rowWith("101 Dance"), "imageHistogram").isShown)

        // A radio is live: no seek is offered and a seek request is ignored.
        val state = host.app.mediaSessionConnection.playbackState.value!!
        // ACTION_SEEK_TO is a bit in the actions mask; zero here means seeking is not offered.
        assertEquals(0L, state.actions and PlaybackStateCompat.ACTION_SEEK_TO)
        host.app.seekTo(30_000)
        host.pass(500)
        // Had the 30_000 ms seek been applied, the position would be past 10_000 after 500 ms.
        assertTrue(host.app.mediaSessionConnection.playbackState.value!!.position < 10_000)

        // Found inside the 101 Dance row, so the share is that radio's.
        val share = host.intentOf("buttonWebRadioShare", root = host.rowWith("101 Dance"))!!
        assertEquals("Sto ascoltando 101 Dance su Radio 101\nhttps://play.google.com/store/apps/details?id=it.r101", share.sharedText())
    }
}
