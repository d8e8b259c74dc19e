/*
 * Goes through the News section: category tabs, a refresh of the selected category, an empty
 * category, then making an article a favourite, opening it and sharing it. The refresh step fires
 * the listener SwipeRefreshLayout keeps privately, as a pull gesture would, and waits for the app
 * to clear the spinner.
 */
package it.obvara.android.radio101

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J11: menu News. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun categoriesListRefreshEmptyCategoryArticleFavouriteAndShare() {
        val host = Host().start()
        host.open("sectionMenuNews")
        assertTrue(host.until { "Milano, arriva la primavera" in host.texts() })
        assertTrue(host.texts().containsAll(listOf("NEWS", "Attualità", "Musica", "Spettacolo")))

        host.tapText("Musica")
        assertTrue(host.until { "I Girasoli annunciano il tour" in host.texts() })
        // Pulling the list down: the layout shows its spinner and calls the app's listener.
        val swipe = host.shown<SwipeRefreshLayout>("swipeRefresh")
        // Setting isRefreshing by hand does not call the listener, so the private mListener field
        // is read by reflection and invoked; this depends on that field name in the library.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(host.until { !swipe.isRefreshing })
        // The list after the refresh must still be Musica's, not that of the first category.
        assertTrue("the selected category is reloaded", "I Girasoli annunciano il tour" in host.texts())
        assertFalse("Milano, arriva la primavera" in host.texts())

        // Eventi is reached by scrolling the category selector to index 3 before its text is
        // tapped.
        host.shown<android.view.View>("selector").let { (it as androidx.recyclerview.widget.RecyclerView).scrollToPosition(3) }
        host.pass(300)
        host.tapText("Eventi")
        assertTrue(host.until { "Non ci sono news in questa categoria" in host.texts() })

        host.tapText("Musica")
        assertTrue(host.until { "I Girasoli annunciano il tour" in host.texts() })
        host.click("toggleFavourite")
        // 1003 is the id the Musica article carries in the favourites after its toggle is clicked.
        assertTrue(host.app.favourites.containsNews(1003))

        host.click("buttonOpen")
        assertTrue(host.until { "Dieci date in estate" in host.texts() })
        val share = host.intentOf("buttonCondividi")!!
        assertTrue(share.sharedText()!!.startsWith("I Girasoli annunciano il tour\nhttp"))
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.action)
    }
}
