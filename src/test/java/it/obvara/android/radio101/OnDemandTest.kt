/*
 * Three journeys through on-demand sections, each from a section list into its items: replays of a
 * programme, episodes of a podcast, and songs of a chart. Each plays an item and waits until the
 * media session reports STATE_PLAYING with the expected media id, then checks the row's histogram,
 * the share intent, and either favourites or the store link. Rows are looked up again by text
 * after each action, with rowWith scrolling the list from the top to find them.
 */
package it.obvara.android.radio101

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Replica
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J7 replays, J8 podcasts, J9 playlists: a list of programmes, podcasts or charts, then its items. */
@RunWith(RobolectricTestRunner::class)
class OnDemandTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun replaysOfAProgrammePlayShareAndBecomeFavourites() {
        val host = Host().start()
        host.open("sectionMenuRepliche")
        assertTrue("REPLICHE" in host.texts())
        host.tapIn(host.rowWith("Buongiorno 101"), "buttonOpen")
        assertTrue(host.until { "Puntata del 4 marzo" in host.texts() })

        val episode = host.rowWith("Puntata del 4 marzo")
        host.tapIn(episode, "buttonPlay")
        // Media ids are written as TYPE:id; a replay episode plays as REPLICA_AUDIO with the
        // episode's id.
        assertTrue(host.untilPlaying("REPLICA_AUDIO:buongiorno-101-0304"))
        // The histogram on the row marks the episode now playing.
        assertTrue(host.inside<View>(host.rowWith("Puntata del 4 marzo"), "imageHistogram").isShown)

        val share = host.intentOf("buttonShare", root = host.rowWith("Puntata del 4 marzo"))!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The shared text ends with the programme's page, not an episode page.
        assertTrue(share.sharedText()!!.endsWith("/pagine/repliche/buongiorno-101"))

        host.tapIn(host.rowWith("Puntata del 4 marzo"), "toggleFavourite")
        assertTrue(host.inside<CompoundButton>(host.rowWith("Puntata del 4 marzo"), "toggleFavourite").isChecked)
        assertTrue(host.app.favourites.containsReplica(Replica(id = "buongiorno-101-0304")))
    }

    @Test
    fun podcastEpisodesPlayShareAndBecomeFavourites() {
        val host = Host().start()
        host.open("sectionMenuPodcast")
        host.tapIn(host.rowWith("Storie di musica"), "buttonOpen")
        assertTrue(host.until { "Il cantautore e il mare" in host.texts() })

        // An episode shared before it was ever played names itself.
        val share = host.intentOf("buttonShare", root = host.rowWith("Un disco nato in cantina"))!!
        // The share text is passed as the assertion message, so a failure shows what was shared.
        assertTrue(share.sharedText(), "Un disco nato in cantina" in share.sharedText()!!)

        host.tapIn(host.rowWith("Il cantautore e il mare"), "buttonPlay")
        assertTrue(host.untilPlaying("PODCAST_AUDIO:pod-storie-1"))
        assertEquals("Il cantautore e il mare", host.app.mediaSessionConnection.nowPlaying.value!!.description.title.toString())
        assertTrue(host.inside<View>(host.rowWith("Il cantautore e il mare"), "imageHistogram").isShown)

        host.tapIn(host.rowWith("Il cantautore e il mare"), "toggleFavourite")
        assertTrue(host.app.favourites.containsPodcast(PodcastAudioStreaming(id = "pod-storie-1")))
    }

    @Test
    fun chartSongsPlayShareAndLinkToTheStore() {
        val host = Host().start()
        host.open("sectionMenuPlaylist")
        // A chart row opens on a click of the row itself rather than an inner open button.
        host.rowWith("Top 101").performClick()
        host.pass(300)
        assertTrue(host.until { "Estate sul lago" in host.texts() })
        val first = host.rowWith("Estate sul lago")
        assertEquals("1", host.inside<TextView>(first, "textPlaylistNumber").text.toString())

        host.tapIn(first, "buttonOpenPlaylist")
        // Playing the first song yields the PLAYLIST_AUDIO id asserted here, and the session's
        // subtitle carries the artist.
        assertTrue(host.untilPlaying("PLAYLIST_AUDIO:1-1"))
        assertEquals("I Girasoli", host.app.mediaSessionConnection.nowPlaying.value!!.description.subtitle.toString())

        val share = host.intentOf("buttonPlaylistShare", root = host.rowWith("Estate sul lago"))!!
        assertTrue(share.sharedText()!!.startsWith("\"Estate sul lago\" di I Girasoli"))
        val buy = host.intentOf("buttonBuy", root = host.rowWith("Estate sul lago"))!!
        assertEquals(Intent.ACTION_VIEW, buy.action)
        // The store link searches the song title, with spaces encoded as %20, in the music
        // category.
        assertEquals("https://play.google.com/store/search?q=Estate%20sul%20lago&c=music", buy.dataString)
    }
}
