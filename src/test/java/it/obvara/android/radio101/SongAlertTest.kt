package it.obvara.android.radio101

import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SongAlertTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
        const val ACTIVATED = "Notifica attivata. Ti avviseremo noi quando andrà in onda!"
    }

    /**
     * The push service hands the app its token; the app registers it with the station, off the
     * main thread: the request goes out while the main looper does not run.
     */
    private fun registerToken(host: Host, token: String) {
        host.app.registerNotificationToken(token)
        val end = System.currentTimeMillis() + 10_000
        while (Host.station.tokens()[token] == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("android", Host.station.tokens()[token]?.get("platform"))
    }

    @Test
    fun aSongAlertIsStoredAndSentToTheStationWithAToken() {
        val host = Host().start()
        val token = "token-song-detail"
        registerToken(host, token)
        assertTrue(host.until { host.click("buttonSong") })
        host.click("buttonAlert")
        assertTrue(host.texts().contains(ACTIVATED))
        val key = host.app.alertForSongs.get().ids.single()
        // Sent once the Snackbar closes without undo.
        assertTrue(host.until { Host.station.preferences(token, "song") == setOf(key) })
    }

    @Test
    fun songAlertsReachTheStationOnlyWithATokenAndNotWhenUndone() {
        val host = Host().start()
        val alerts = { host.app.alertForSongs.get().ids }
        assertTrue(host.until { host.click("buttonBannerLike") })
        // No token: stored here only, with no Snackbar, and cleared here from settings.
        assertEquals(1, alerts().size)
        assertFalse(host.texts().contains(ACTIVATED))
        host.open("sectionMenuImpostazioni")
        host.click("buttonCancellaNotifiche")
        host.pass(1000)
        assertEquals(emptySet<String>(), alerts())
        assertFalse(host.texts().contains("Errore nel rimuovere le preferenze. Riprova"))

        val token = "token-song-rules"
        registerToken(host, token)
        host.open("sectionMenuHome")
        host.click("buttonBannerLike")
        host.tapButton(host.top.window.decorView, "Annulla")
        host.pass(3000)
        Thread.sleep(500)
        assertEquals(emptySet<String>(), alerts())
        assertEquals(emptySet<String>(), Host.station.preferences(token, "song"))

        host.click("buttonBannerLike")
        val key = alerts().single()
        assertTrue(host.until { Host.station.preferences(token, "song") == setOf(key) })
        // The app's own answer to that request re-applies the alert: let it arrive first.
        Thread.sleep(300)
        host.pass(300)
        // Taken back: the station is told at once.
        host.click("buttonBannerLike")
        assertTrue(host.until { Host.station.preferences(token, "song").isEmpty() })
        assertEquals(emptySet<String>(), alerts())
    }
}
