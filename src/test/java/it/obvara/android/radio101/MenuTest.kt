/*
 * Opens the menu from the mini player and checks which entries are shown, the favourites counter,
 * and that choosing an entry puts its fragment in the home container and closes the menu, while
 * Close only closes it. One favourite is added first from the main toggle, so the counter must
 * read 1.
 */
package it.obvara.android.radio101

import android.widget.TextView
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.fragments.home.PalinsestoFragment
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun theMiniPlayersMenuButtonShowsEveryEntryAndTheFavouritesCount() {
        val host = Host().start()
        fun view(name: String) = host.views(host.top.window.decorView).first { it.id == host.id(name) }
        // The main favourite toggle is clicked only after a current programme is known and the
        // screen has had time to settle.
        assertTrue(host.until { host.app.observableCurrentProgramma.hasValue() })
        host.pass(500)
        host.click("toggleFavouriteMain")

        assertTrue(host.click("sectionMenuOpen"))
        val entries = listOf("Home", "Palinsesto", "Repliche", "Podcast", "Playlist", "WebRadio", "Foto", "Video",
            "R101Tv", "News", "Concorsi", "Sveglia", "Contatti", "Preferiti", "Impostazioni", "Close")
        for (entry in entries) assertTrue(entry, view("sectionMenu$entry").isShown)
        // Login is the one entry expected hidden.
        assertFalse(view("sectionMenuLogin").isShown)
        assertEquals("1", (view("textMenuFavouriteNum") as TextView).text.toString())

        // An entry opens its section and closes the menu; Close only closes it.
        host.click("sectionMenuPalinsesto")
        assertFalse(view("containerMenu").isShown)
        assertTrue((host.top as MainActivity).supportFragmentManager
            .findFragmentById(host.id("fragmentHomeContainer")) is PalinsestoFragment)
        host.click("sectionMenuOpen")
        assertTrue(view("containerMenu").isShown)
        host.click("sectionMenuClose")
        assertFalse(view("containerMenu").isShown)
    }
}
