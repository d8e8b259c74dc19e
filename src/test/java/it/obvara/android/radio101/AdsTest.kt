/*
 * Runs the whole app through Host and checks ads end to end. It dismisses the first interstitial,
 * checks which rows of each list section hold a banner, and checks that a banner bound again in a
 * fresh holder still gets its ad. It then checks that an article banner loads only once it is
 * scrolled to, that an interstitial for a finishing activity reports Error, and that a second
 * launch shows no interstitial. Ads are recognised by views whose text is "ADV", and each check
 * polls with host.until.
 */
package it.obvara.android.radio101

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.admanager.AdManagerAdView
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.adapter.BannerAdapterWrapper
import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.util.AdvProvider
import it.obvara.android.radio101.view.AdViewContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J23: list banners, detail banners, the first interstitial. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    /**
     * Any dialog on screen that holds a TextView reading "ADV"; null when there is none.
     */
    private fun Host.interstitial(): Dialog? = ShadowDialog.getShownDialogs().firstOrNull { d ->
        d.isShowing && views(d.window!!.decorView).any { it is TextView && it.text == "ADV" }
    }

    /**
     * Requires a non-zero height, so an ad view laid out empty does not count.
     */
    private fun View.showsAd() = this is AdManagerAdView && text == "ADV" && height > 0

    @Test
    fun firstInterstitialOnceListBannersEvery4thRowAndArticleBannerWhenScrolledTo() {
        val host = Host().start()
        // The first interstitial is dismissed with its "X" button before the lists are checked.
        assertTrue(host.until { host.interstitial() != null })
        host.tapButton(host.interstitial()!!.window!!.decorView, "X")
        assertTrue(host.until { host.interstitial() == null })

        // Scrolls the row to the top, lets 300 ms pass, and looks for an ad in its holder; a row
        // that is not bound counts as false.
        fun adAt(list: RecyclerView, row: Int): Boolean {
            (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(row, 0)
            host.pass(300)
            return list.findViewHolderForAdapterPosition(row)?.let { h -> host.views(h.itemView).any { it.showsAd() } } ?: false
        }
        host.open("sectionMenuFoto")
        assertTrue(host.until { "Verona: le foto" in host.texts() })
        val galleries = host.shown<RecyclerView>("recycler")
        for (row in 0..9) {
            // The banner goes in every fourth row starting at 1, so rows 1, 5 and 9 hold one and
            // the other rows do not.
            val banner = row == 1 || row == 5 || row == 9
            assertTrue("row $row", host.until { adAt(galleries, row) == banner })
        }
        // The first banner, loaded, bound again in another holder (as when its own was reused):
        // that holder gets the ad too.
        val banners = galleries.adapter as BannerAdapterWrapper<*>
        // A fresh holder bound to position 1 must show the banner that has already loaded.
        val holder = banners.onCreateViewHolder(galleries, banners.layout)
        banners.onBindViewHolder(holder, 1)
        assertTrue(host.views(holder.itemView).any { it is AdManagerAdView })
        // Every other list section has its first banner at row 1.
        for (section in listOf("sectionMenuVideo", "sectionMenuWebRadio", "sectionMenuPlaylist", "sectionMenuNews")) {
            host.open(section)
            assertTrue(section, host.until { adAt(host.shown("recycler"), 1) })
        }

        (host.shown<RecyclerView>("recycler").layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        host.pass(300)
        assertTrue(host.click("buttonOpen"))
        val container = host.shown<AdViewContainer>("bannerAdViewContainer")
        // Empty before scrolling: the article banner is added only once its container comes into
        // view.
        assertEquals(0, container.childCount)
        val scroll = host.shown<ScrollView>("bannerScrollView")
        scroll.scrollTo(0, container.bottom)
        assertTrue(host.until { host.views(container).any { it.showsAd() } })

        // An interstitial that cannot show, its activity finishing, is reported and not waited for.
        val events = mutableListOf<AdvProvider.InterstitialShowEvent>()
        // The activity is finished before the request, so the ad cannot show on it.
        val finishing = Robolectric.buildActivity(Activity::class.java).setup().get().apply { finish() }
        AdvProvider.getShared()!!.requestInterstitial(finishing, "interstitial", null) { events += it }
        assertTrue(host.until { events.isNotEmpty() })
        // Exactly one event is reported, and it is Error.
        assertEquals(listOf(AdvProvider.InterstitialShowEvent.Error), events)

        // The app opened again: the first interstitial is not shown again.
        host.stack.addLast(Robolectric.buildActivity(MainActivity::class.java).setup())
        host.sync()
        // The stored flag keeps the first interstitial from showing again, even after waiting 30
        // s.
        assertFalse(host.until(30_000) { host.interstitial() != null })
    }
}
