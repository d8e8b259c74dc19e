/*
 * Covers the settings section against the station replacement. It first registers a push token and
 * stores a song alert, confirmed by reading the station's preferences over HTTP. It then switches
 * autoplay off, clears the notifications, and opens each policy's consent dialog and accepts it.
 * It ends by opening the sleep time setting.
 */
package it.obvara.android.radio101

import android.widget.Switch
import it.mediaset.radiomodule.api.Song
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** J19: menu Impostazioni. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    /**
     * Returns the station's raw preferences for that token; the checks only look for a song name
     * in the text.
     */
    private fun stationPreferences(token: String) =
        URL(Host.station.baseUrl() + "/notifiche/preferenze?token=$token").readText()

    @Test
    fun autoplaySleepTimerClearNotificationsAndPolicies() {
        val host = Host().start()
        // A push token from the device, and a song alert the user set.
        host.app.registerNotificationToken("t4-settings")
        // The token counts as synced only once this flag turns true.
        assertTrue(host.until { host.app.notificationTokenIsSync.get() })
        val song = Song(brano = "Luna Blu", artista = "I Girasoli")
        host.app.alertForSong(null, song, true)
        assertTrue(host.until { "Luna Blu" in stationPreferences("t4-settings") })
        host.pass(1000) // the app's own confirmation of the alert

        host.open("sectionMenuImpostazioni")
        assertTrue("IMPOSTAZIONI" in host.texts())
        val autoplay = host.shown<Switch>("switchAutoplay")
        assertTrue(autoplay.isChecked)
        // Tapping the row flips both the visible switch and the stored setting.
        host.click("buttonImpostazioniAutoplay")
        assertFalse(autoplay.isChecked)
        assertFalse(host.app.impostazioniAutoplay.get())

        host.click("buttonCancellaNotifiche")
        // Clearing must remove the alert on the station and forget the token and the local song
        // alert.
        assertTrue(host.until { "Luna Blu" !in stationPreferences("t4-settings") })
        assertFalse(host.app.notificationToken.isSet)
        assertFalse(host.app.alertForSong(song))

        for (policy in listOf("buttonPrivacyPolicy", "buttonCookiesPolicy")) {
            host.click(policy)
            // The policy's id name is the failure message, so a failure names the button.
            assertTrue(policy, host.until { host.consentDialog() != null })
            host.tapButton(host.consentDialog()!!.window!!.decorView, "Accetta")
            assertTrue(host.until { host.consentDialog() == null })
        }

        host.click("buttonSetSleepTime")
        // The sleep time screen shows "OFF" when no time is set.
        assertTrue(host.until { "OFF" in host.texts() })
    }
}
