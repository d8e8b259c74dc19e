/*
 * Opens the first song in the home carousel and checks its detail against the on-air data. It then
 * checks the share text and the stored alert, and that going back closes the detail.
 */
package it.obvara.android.radio101

import android.content.Intent
import androidx.activity.ComponentActivity
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SongDetailTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun aSongInTheCarouselOpensItsDetailWithShareAndAlertAndBackClosesIt() {
        val host = Host().start()
        assertTrue(host.until { host.click("buttonSong") })
        // The newest song is the first one the carousel shows.
        val song = host.app.observableOnAir.value!!.onair[0].latest_songs!!.minBy { it.posizione!! }
        // "LUNA BLU" becomes "Luna blu": all lower case, then the first character upper case.
        val name = song.brano!!.lowercase().replaceFirstChar { it.uppercase() }
        assertTrue(host.texts().containsAll(listOf(name, song.artista, song.album, song.anno)))

        // The chooser carries the shared intent as an extra.
        val share = host.intentOf("buttonShare")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Sto ascoltando \"${song.brano}\" di ${song.artista} su Radio 101"))
        host.click("buttonAlert")
        // Alerts are stored under the song's key.
        assertEquals(setOf(song.key()), host.app.alertForSongs.get().ids)

        (host.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        host.pass(300)
        // The album shows only in the detail, while the song name stays in the carousel.
        assertFalse(host.texts().contains(song.album))
        assertTrue(host.texts().contains(song.brano))
    }
}
