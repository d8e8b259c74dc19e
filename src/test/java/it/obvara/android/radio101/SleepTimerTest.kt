/*
 * Starts live radio, then chooses five minutes as sleep time in the settings picker dialog. It
 * lets app time run until playback stops, and checks that the stop came five minutes after the
 * choice with no notification left. SystemClock here is Robolectric's clock, which the Host moves,
 * so minutes pass without real waiting.
 */
package it.obvara.android.radio101

import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.TextView
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J17: settings → sleep time. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun aSleepTimeChosenInSettingsStopsTheLiveRadioWhenItRunsOut() {
        val host = Host().start()
        assertTrue(host.until { host.playerState() == PlaybackStateCompat.STATE_PLAYING })

        host.open("sectionMenuImpostazioni")
        host.click("buttonSetSleepTime")
        host.click("groupButton")
        // The picker is the dialog most recently opened, the one groupButton brings up.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Taken before the tap, so the measured span starts no later than the choice.
        val chosen = SystemClock.uptimeMillis()
        host.views(picker).filterIsInstance<TextView>().first { it.text == "5 min" }.performClick()
        host.pass(300)
        assertTrue("5 min" in host.texts())

        // Playback stops when five minutes of app time have passed since the choice, not before.
        assertTrue(host.until(330_000) { host.playerState() == PlaybackStateCompat.STATE_STOPPED })
        val elapsed = SystemClock.uptimeMillis() - chosen
        // Five minutes is 300_000 ms; the range allows five seconds of lateness and no earliness.
        assertTrue("stopped after $elapsed ms", elapsed in 300_000..305_000)
        val notifications = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // After the stop, no notification may remain, the player's included.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }
}
