/*
 * Checks the playback service from outside the UI: the notification posted for the live stream,
 * and a MediaBrowserCompat connected as a car would, browsing the root and its folders and playing
 * an episode through a MediaControllerCompat built on the session token. The subscription callback
 * files loaded children by parent id and records parents that failed; each step polls those
 * collections with host.until. The last step takes the station down to check that a podcast
 * listing ends in onError.
 */
package it.obvara.android.radio101

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: the playback service as the system and a car see it: notification, browse tree, play from the tree. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    /**
     * singleOrNull gives null when no notification or more than one is posted, so the title waits
     * pass only with exactly one.
     */
    private fun notification(host: Host): Notification? =
        shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.singleOrNull()

    @Test
    fun notificationOpensTheAppAndACarBrowsesAndPlaysTheTree() {
        val host = Host().start()
        // The live radio autoplays: the notification names the programme on air and opens the app.
        val onAir = host.app.observableCurrentProgramma.value!!.nome_programma
        assertTrue(host.until { notification(host)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() == onAir })
        val tap = shadowOf(notification(host)!!.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        // A car connects to the same service and browses it.
        val children = mutableMapOf<String, List<MediaBrowserCompat.MediaItem>>()
        val failed = mutableSetOf<String>()
        // lateinit because the connection callback refers to the browser it is being passed to; it
        // is assigned before connect is called.
        lateinit var browser: MediaBrowserCompat
        fun browse(id: String) = browser.subscribe(id, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
                children[parentId] = items
            }
            override fun onError(parentId: String) {
                failed += parentId
            }
        })
        browser = MediaBrowserCompat(host.app, host.app.componentName(), object : MediaBrowserCompat.ConnectionCallback() {
            // The root id is read from the browser only once it is connected, so the root is
            // subscribed from onConnected.
            override fun onConnected() = browse(browser.root)
        }, null)
        browser.connect()
        assertTrue(host.until { browser.isConnected && browser.root in children })
        val root = children[browser.root]!!
        assertEquals(listOf("Diretta", "Podcast", "Web Radio", "Repliche", "Playlist"), root.map { it.description.title.toString() })
        // Only Diretta, the first entry, is playable; every other root entry is a folder.
        assertTrue(root[0].isPlayable && root.drop(1).all { it.isBrowsable })

        // Every folder is subscribed at once; the wait below ends when all have loaded children.
        for (folder in root.drop(1)) browse(folder.mediaId!!)
        assertTrue(host.until { root.drop(1).all { it.mediaId in children } })
        fun titles(id: String) = children[id]!!.map { it.description.title.toString() }
        // Root indexes follow the titles asserted above: 1 Podcast, 2 Web Radio, 3 Repliche, 4
        // Playlist.
        assertTrue("101 Dance" in titles(root[2].mediaId!!) && "I Girasoli Radio" in titles(root[2].mediaId!!))
        assertTrue("Drive Time" in titles(root[3].mediaId!!))
        assertTrue("Top 101" in titles(root[4].mediaId!!))
        val podcast = children[root[1].mediaId!!]!!.first { it.description.title == "Storie di musica" }
        browse(podcast.mediaId!!)
        assertTrue(host.until { podcast.mediaId in children })
        val episode = children[podcast.mediaId!!]!!.first()
        assertTrue(episode.isPlayable)
        assertEquals("Il cantautore e il mare", episode.description.title.toString())

        // The car plays an episode from the tree; the notification follows.
        MediaControllerCompat(host.app, browser.sessionToken).transportControls.playFromMediaId(episode.mediaId, null)
        assertTrue(host.untilPlaying(episode.mediaId!!))
        assertTrue(host.until { notification(host)?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Il cantautore e il mare" })

        // A podcast the station cannot list now is answered with an error, not left waiting.
        val other = children[root[1].mediaId!!]!!.first { it.description.title == "Buongiorno 101" }
        // stationUp runs in finally so a failing wait never leaves the station down for later
        // tests.
        Host.stationDown()
        try {
            browse(other.mediaId!!)
            assertTrue(host.until { other.mediaId in failed })
        } finally {
            Host.stationUp()
        }
        browser.disconnect()
    }
}
