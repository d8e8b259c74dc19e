/*
 * Walks the Foto and Video sections of a started Host: the galleries list is paged by scrolling to
 * its end, a gallery is made a favourite from its row and opened into its detail pager with
 * indicator and share intent, then a video is made a favourite and opened, which lands in
 * WebviewVideoActivity with the video's page URI. Every step that waits on loading or navigation
 * is polled with host.until.
 */
package it.obvara.android.radio101

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import it.obvara.android.radio101.activity.VIDEO_URI
import it.obvara.android.radio101.activity.WebviewVideoActivity
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J12: menu Foto and Video. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun pagedGalleriesDetailPagerFavouriteShareAndVideoInTheWebVideoActivity() {
        val host = Host().start()
        host.open("sectionMenuFoto")
        assertTrue(host.until { "Verona: le foto" in host.texts() })
        assertTrue("FOTO" in host.texts())
        // 12 galleries, 10 a page: the end of the first page brings the second.
        val list = host.shown<RecyclerView>("recycler")
        host.scrollToEnd(list)
        // The second page arrives only after the end of the first is reached, so each poll scrolls
        // to the end again to bring the appended rows into view.
        assertTrue(host.until { host.scrollToEnd(list); "Perugia: le foto" in host.texts() })

        // Back at the top, so the clicks that follow hit the first gallery's row; the favourite
        // check expects it to be g01.
        list.scrollToPosition(0)
        host.pass(300)
        host.click("toggleFavourite")
        assertTrue(host.app.favourites.containsGallery("g01"))
        host.click("buttonOpen")
        assertTrue(host.until { host.shown<ViewPager>("pagerGallery").adapter?.count == 2 })
        assertTrue("Verona: le foto" in host.texts())
        assertEquals(View.VISIBLE, host.shown<View>("pagerIndicatorGallery").visibility)
        assertTrue(host.intentOf("buttonCondividi")!!.sharedText()!!.startsWith("Verona: le foto"))

        host.open("sectionMenuVideo")
        assertTrue(host.until { "In diretta da Verona" in host.texts() })
        host.click("toggleFavourite")
        assertTrue(host.app.favourites.containsVideo("v01"))
        host.click("buttonOpen")
        // The thumbnail may not be there yet when the detail opens, so the click itself is retried
        // until it succeeds.
        assertTrue(host.until { host.click("imageVideoThumb") })
        val player = host.top as WebviewVideoActivity
        assertTrue(player.intent.getStringExtra(VIDEO_URI)!!.endsWith("/pagine/video/v01"))
    }
}
