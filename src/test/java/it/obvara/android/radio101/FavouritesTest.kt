package it.obvara.android.radio101

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import io.reactivex.subjects.BehaviorSubject
import it.mediaset.radiomodule.Favourites
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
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
    fun favouritesFromTheListsShowInTheTabsAndMenuOpenPlayAndSurviveARestart() {
        val host = Host().start()
        host.open("sectionMenuPreferiti")
        assertTrue(host.texts().containsAll(listOf("PREFERITI", "Ascolta dopo", "Leggi dopo", "Programmi")))
        assertEquals(View.VISIBLE, host.shown<View>("textNoFavourites").visibility)

        host.open("sectionMenuNews")
        assertTrue(host.until { "Milano, arriva la primavera" in host.texts() })
        host.click("toggleFavourite")
        host.open("sectionMenuPodcast")
        assertTrue(host.until { host.click("buttonOpen") })
        assertTrue(host.until { host.click("toggleFavourite") })
        assertEquals(2, host.app.favourites.size())

        host.open("sectionMenuOpen")
        assertEquals("2", host.shown<TextView>("textMenuFavouriteNum").text.toString())
        host.click("sectionMenuPreferiti")
        val episode = host.app.favourites.podcast.single()
        assertTrue(host.until { host.click("buttonPlay") })
        assertTrue(host.until {
            host.app.mediaSessionConnection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING &&
                host.app.mediaSessionConnection.nowPlaying.value?.description?.mediaId == episode.musicId.toString()
        })
        host.tapText("Leggi dopo")
        assertTrue("Milano, arriva la primavera" in host.texts())
        host.click("buttonOpen")
        assertTrue(host.until { "Temperature in salita nel weekend" in host.texts() })

        // A restart: the favourites are rebuilt from what was stored.
        host.app.favourites = Favourites(0, BehaviorSubject.create())
        host.app.loadFavourites()
        assertTrue(host.until { host.app.favourites.size() == 2 })
        assertTrue(host.app.favourites.containsNews(1001))
        assertTrue(host.app.favourites.containsPodcast(episode))
    }
}
