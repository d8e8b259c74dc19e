/*
 * Checks playback end to end through the app's media session connection, with each change awaited
 * by polling through host.until because states arrive asynchronously. The first test covers live
 * autoplay and stopping and restarting it from the mini player. The second opens a podcast item
 * and drags the mini player's bar, which seeks and shows a time overlay. It then pauses the item
 * and goes back to live from the same screen.
 */
package it.obvara.android.radio101

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
import it.mediaset.radiomodule.application.MusicId
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    companion object {
        /**
         * The value is discarded: the read is kept only for what touching Host.station does before
         * the class's tests start the app.
         */
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun liveAutoplaysAndTheMiniPlayerStopsAndRestartsIt() {
        val host = Host().start()
        val connection = host.app.mediaSessionConnection
        // Reads the latest posted value on each call, so the polled lambda sees updates; it is
        // null until the connection has posted any state.
        fun state() = connection.playbackState.value?.state
        assertTrue(host.until { state() == PlaybackStateCompat.STATE_PLAYING })
        // The live item's metadata title must be the name of the programme currently on air.
        assertEquals(host.app.observableCurrentProgramma.value?.nome_programma,
            connection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        // The same button toggles; for live it stops rather than pauses, so STOPPED is awaited.
        host.click("buttonPlayPause")
        assertTrue(host.until { state() == PlaybackStateCompat.STATE_STOPPED })
        host.click("buttonPlayPause")
        assertTrue(host.until { state() == PlaybackStateCompat.STATE_PLAYING })
    }

    @Test
    fun miniPlayerSeeksAnOnDemandItemWithTheOverlayPausesItAndGoesBackToLive() {
        val host = Host().start()
        val connection = host.app.mediaSessionConnection
        fun state() = connection.playbackState.value
        // Searches the whole top window each call; first throws if no view with that id exists.
        fun view(name: String) = host.views(host.top.window.decorView).first { it.id == host.id(name) }
        host.open("sectionMenuPodcast")
        // click returns whether a shown view was found, so wrapping it in until retries until the
        // list has loaded.
        assertTrue(host.until { host.click("buttonOpen") })
        assertTrue(host.until { host.click("buttonPlay") })
        val seekBar = view("progressCurrent") as SeekBar
        assertTrue(host.until {
            // isOnAir() false marks an on-demand item; the bar is awaited as enabled too, since
            // dragging a disabled bar would not seek.
            MusicId.from(connection.nowPlaying.value?.description?.mediaId)?.isOnAir() == false &&
                state()?.state == PlaybackStateCompat.STATE_PLAYING && seekBar.isEnabled
        })
        val title = connection.nowPlaying.value!!.description.title.toString()
        assertTrue(host.texts().containsAll(listOf(title, "TORNA ALLA DIRETTA")))

        // A drag along the bar seeks, and the overlay shows the time it points at.
        fun touch(action: Int, fraction: Float) = SystemClock.uptimeMillis().let {
            // Down and event time are the same instant; x is a fraction of the width (on a 1000 px
            // bar, 0.1 gives 100 and 0.6 gives 600) and y the bar's middle.
            seekBar.dispatchTouchEvent(MotionEvent.obtain(it, it, action, seekBar.width * fraction, seekBar.height / 2f, 0))
        }
        touch(MotionEvent.ACTION_DOWN, 0.1f)
        touch(MotionEvent.ACTION_MOVE, 0.6f)
        // Read before the mini player's one-second tick can set the bar from the playback state.
        val target = seekBar.progress
        // Lets 100 ms of app time pass so the overlay can appear.
        host.pass(100)
        assertTrue(view("widgetSeekProgress").isShown)
        // target is in milliseconds: 754_000 gives 754 s, and 754 % 60 = 34, shown as "34".
        assertEquals("%02d".format(target / 1000 % 60), (view("textSeekSeconds") as TextView).text.toString())
        touch(MotionEvent.ACTION_UP, 0.6f)
        // Allows the position to land up to 300 ms short of the target, and waits at most 2000 ms
        // for it.
        assertTrue(host.until(2000) { state()!!.position >= target - 300 })
        // The overlay goes a second (real time) after the last move.
        assertTrue(host.until { Thread.sleep(10); !view("widgetSeekProgress").isShown })

        // Unlike live, an on-demand item pauses on this button.
        host.click("buttonPlayPause")
        assertTrue(host.until { state()?.state == PlaybackStateCompat.STATE_PAUSED })
        host.click("buttonDiretta")
        assertTrue(host.until {
            MusicId.from(connection.nowPlaying.value?.description?.mediaId)?.isOnAir() == true &&
                state()?.state == PlaybackStateCompat.STATE_PLAYING
        })
        // Going back to live shows the home pager, the "Diretta" label, and no back-to-live label.
        assertTrue(view("view_pager").isShown)
        assertTrue(host.texts().contains("Diretta"))
        assertFalse(host.texts().contains("TORNA ALLA DIRETTA"))
    }
}
