package it.obvara.android.radio101

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun liveAutoplaysAndTheMiniPlayerStopsAndRestartsIt() {
        val host = Host().start()
        val connection = host.app.mediaSessionConnection
        fun state() = connection.playbackState.value?.state
        assertTrue(host.until { state() == PlaybackStateCompat.STATE_PLAYING })
        assertEquals(host.app.observableCurrentProgramma.value?.nome_programma,
            connection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        host.click("buttonPlayPause")
        assertTrue(host.until { state() == PlaybackStateCompat.STATE_STOPPED })
        host.click("buttonPlayPause")
        assertTrue(host.until { state() == PlaybackStateCompat.STATE_PLAYING })
    }
}
