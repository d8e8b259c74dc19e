/*
 * Walks the Preferiti menu end to end. It marks two news items and a podcast episode as favourites
 * from their lists and checks the Preferiti tabs, the menu count, and that a saved episode plays
 * and a saved article opens. It also holds on to the adapters of sections already closed and
 * checks that they are not notified when a favourite changes later.
 */
package it.obvara.android.radio101

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.admanager.AdManagerAdView
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.fragments.home.NewsFragment
import it.obvara.android.radio101.fragments.home.PalinsestoFragment
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13: menu Preferiti. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun favouritesFromTheListsShowInTheTabsAndMenuAndOpenAndPlay() {
        val host = Host().start()
        val sections = (host.top as MainActivity).supportFragmentManager
        host.open("sectionMenuPalinsesto")
        // Kept from when Palinsesto was open, to watch it after it is closed.
        val scheduleList = (sections.findFragmentById(R.id.fragmentHomeContainer) as PalinsestoFragment).programmaAdapter!!
        host.open("sectionMenuPreferiti")
        assertTrue(host.texts().containsAll(listOf("PREFERITI", "Ascolta dopo", "Leggi dopo", "Programmi")))
        // With nothing saved yet, the empty message is shown.
        assertEquals(View.VISIBLE, host.shown<View>("textNoFavourites").visibility)

        host.open("sectionMenuNews")
        assertTrue(host.until { "Milano, arriva la primavera" in host.texts() })
        val newsList = (sections.findFragmentById(R.id.fragmentHomeContainer) as NewsFragment).newsAdapter!!
        // The first toggle on screen marks the first news item, then the tap in the named row
        // marks the second.
        host.click("toggleFavourite")
        host.tapIn(host.rowWith("Nuove piste ciclabili in città"), "toggleFavourite")
        host.open("sectionMenuPodcast")
        assertTrue(host.until { host.click("buttonOpen") })
        // The lists of closed sections are no longer told of favourites.
        var told = false
        // Observers are added only now, so changes from earlier taps do not count.
        for (closed in listOf(scheduleList, newsList)) closed.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = true }
        })
        assertTrue(host.until { host.click("toggleFavourite") })
        assertFalse(told)
        // Two news items and one podcast episode.
        assertEquals(3, host.app.favourites.size())

        host.open("sectionMenuOpen")
        // The menu shows the same count as text.
        assertEquals("3", host.shown<TextView>("textMenuFavouriteNum").text.toString())
        host.click("sectionMenuPreferiti")
        val episode = host.app.favourites.podcast.single()
        assertTrue(host.until { host.click("buttonPlay") })
        // Waits until the saved episode, matched by its musicId, is actually playing.
        assertTrue(host.until {
            host.app.mediaSessionConnection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING &&
                host.app.mediaSessionConnection.nowPlaying.value?.description?.mediaId == episode.musicId.toString()
        })
        host.tapText("Leggi dopo")
        // Both articles, with no banner row between them: Preferiti asks for none.
        assertTrue(host.views(host.top.window.decorView).none { it is AdManagerAdView && it.isShown })
        assertTrue(host.texts().containsAll(listOf("Milano, arriva la primavera", "Nuove piste ciclabili in città")))
        // Opening the first saved article shows its body text.
        host.click("buttonOpen")
        assertTrue(host.until { "Cinque chilometri in più" in host.texts() })
    }
}
