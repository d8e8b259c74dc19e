package it.obvara.android.radio101

import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageView
import com.adswizz.core.privacy.GDPRConsent
import com.adswizz.sdk.AdswizzSDK
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.activity.SplashActivity
import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.host.ShadowRecordingFirebaseAnalytics
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J1: the launcher activity shows the splash, which plays its video, asks consent and closes. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun splashPlaysItsVideoAsksConsentAndClosesOntoTheMainScreen() {
        val host = Host().launch()
        assertTrue(host.top is SplashActivity)
        val video = host.views(host.top.window.decorView).filterIsInstance<PlayerView>().single().player!!
        assertTrue(host.until { video.isPlaying })
        assertNull("consent waits for the video", host.consentDialog())
        assertTrue(host.until { host.consentDialog() != null })
        assertEquals(Player.STATE_ENDED, video.playbackState)

        host.tapButton(host.consentDialog()!!.window!!.decorView, "Accetta")
        assertTrue(host.until { host.top is MainActivity })
        assertEquals(true, host.app.observableHasConsent.value)
        // The splash is gone, and its video's player was released with it.
        assertEquals(Player.STATE_IDLE, video.playbackState)
    }
}

/** J1's error path: the station is unreachable when the app starts and comes back before Retry. */
@RunWith(RobolectricTestRunner::class)
class StartWithStationDownTest {
    companion object {
        @BeforeClass @JvmStatic fun stationDown() { Host.stationDown() }
        @AfterClass @JvmStatic fun stationUp() { Host.stationUp() }
    }

    @Test
    fun splashShowsTheErrorRetryGetsThroughToTheProgrammeOnAirAndLiveAndARejectionTurnsBothFlagsOff() {
        // Nothing set yet, as in a new process (what the app set in an earlier test outlives it here).
        AdswizzSDK.gdprConsent = null
        ShadowRecordingFirebaseAnalytics.collectionEnabled = null
        val host = Host().launch()
        assertTrue(host.until { "Non sono riuscito a caricare il palinsesto" in host.texts() })
        assertFalse(host.app.rtiSDKInitialized.value!!)

        Host.stationUp()
        host.click("buttonRetry")
        assertTrue(host.until { host.app.rtiSDKInitialized.value == true })
        assertTrue(host.until { host.consentDialog() != null })
        host.tapButton(host.consentDialog()!!.window!!.decorView, "Accetta")
        assertTrue(host.until { host.top is MainActivity })
        // No second Retry: the main screen shows the programme on air, and the live radio plays.
        val playPause = host.shown<ImageView>("buttonPlayPause")
        assertTrue(host.until {
            host.playerState() == PlaybackStateCompat.STATE_PLAYING && host.playingId() == "ONAIR" &&
                shadowOf(playPause.drawable).createdFromResId == R.drawable.pause_button
        })
        assertTrue(host.app.observableCurrentProgramma.value!!.nome_programma in host.texts())
        assertFalse("Non sono riuscito a caricare il palinsesto" in host.texts())

        // Consent rejected later, from the settings.
        host.open("sectionMenuImpostazioni")
        host.click("buttonPrivacyPolicy")
        assertTrue(host.until { host.consentDialog() != null })
        host.tapButton(host.consentDialog()!!.window!!.decorView, "Rifiuta")
        assertTrue(host.until { AdswizzSDK.gdprConsent == GDPRConsent.DENIED })
        assertEquals(false, ShadowRecordingFirebaseAnalytics.collectionEnabled)
    }
}
