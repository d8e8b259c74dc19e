/*
 * Exercises the Favourites store directly: adding items of seven kinds, re-adding one already
 * stored, removing one and undoing it. It then replaces the store with an empty one and loads what
 * was saved. Each change is passed a row view inside a themed CoordinatorLayout, and the undo
 * button appears under that layout. The checks cover order, counts and the fields that survive a
 * reload.
 */
package it.obvara.android.radio101

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import io.reactivex.subjects.BehaviorSubject
import it.mediaset.radiomodule.Favourites
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.Immagine
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Video
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites store: one entry per item, newest first, undo, and what a restart rebuilds. */
@RunWith(RobolectricTestRunner::class)
class FavouritesStoreTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun eachKindIsKeptOnceNewestFirstUndoneOnRequestAndRebuiltAfterARestart() {
        val host = Host().launch()
        val app = host.app
        // Waits for the store to be published before app.favourites is used.
        assertTrue(host.until { app.observableFavourites.hasValue() })
        // A themed CoordinatorLayout made here, holding the row; the undo button is later looked
        // for under it.
        val screen = CoordinatorLayout(ContextThemeWrapper(app, R.style.AppTheme))
        val row = View(screen.context).also { screen.addView(it) }
        val fav = app.favourites // changes below run without the app looping in between
        val first = News(1, "Prima", image = Immagine("s.png", "l.png"))
        val second = News(2, "Seconda")
        fav.addOrRemove(row, first, true)
        fav.addOrRemove(row, second, true)
        // Added in the order 1, 2, 1, the list is [1, 2]: re-adding moves the news to the front
        // and keeps it once.
        fav.addOrRemove(row, first, true)
        assertEquals(listOf(1L, 2L), fav.news.map { it.id })
        fav.addOrRemove(row, Gallery("g1", "Galleria", immagini = listOf("a.png", "b.png")), true)
        fav.addOrRemove(row, Video("v1", "Video", file_video = "http://v/1"), true)
        fav.addOrRemove(row, Programma("p1", "Programma"), true)
        val episode = PodcastAudioStreaming("e1", "Puntata", audio = "http://a/e1.mp3")
        fav.addOrRemove(row, episode, true)
        fav.addOrRemove(row, Replica("r1", "2024-03-01", "http://a/r1.mp3"), true)
        // Two news items plus one each of gallery, video, programme, podcast and replica.
        assertEquals(7, fav.size())

        fav.addOrRemove(row, second, false)
        assertFalse(fav.containsNews(2))
        host.pass(300)
        // Clicks the last Annulla button under the screen.
        host.views(screen).filterIsInstance<Button>().last { it.text.toString() == "Annulla" }.performClick()
        host.pass(300)
        assertTrue("undo puts it back", app.favourites.containsNews(2))
        // The undone news goes back to the front, ahead of news 1.
        assertEquals(listOf(2L, 1L), app.favourites.news.map { it.id })

        // A restart: a new Favourites from what saveFavourites stored.
        app.favourites = Favourites(0, BehaviorSubject.create())
        app.loadFavourites()
        // Loading is not immediate, so this waits for all seven items.
        assertTrue(host.until { app.favourites.size() == 7 })
        val back = app.favourites
        // The order survives the reload, and the first news keeps its image.
        assertEquals(listOf(News(2, "Seconda"), first), back.news)
        assertEquals(listOf("a.png", "b.png"), back.gallerie.single().immagini)
        assertTrue(back.containsVideo("v1") && back.containsProgramma(Programma("p1")))
        assertTrue(back.containsPodcast(episode) && back.containsReplica(Replica("r1")))
        // The episode's audio address is kept too.
        assertEquals("http://a/e1.mp3", back.podcast.single().audio)
    }
}
