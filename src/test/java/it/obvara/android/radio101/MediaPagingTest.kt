/*
 * Drives a MediaItemAdapter directly, with no activity: an anonymous subclass records each page
 * number the adapter asks for instead of loading it, and a local bind helper creates and binds the
 * holder of an item as a list does when the row comes into view. The test declares 12 items, adds
 * a first page of 10, and checks that only binding the last loaded row asks for the next page, and
 * that nothing more is asked once all 12 are loaded. It then reads which rows show a category
 * header.
 */
package it.obvara.android.radio101

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import io.reactivex.disposables.Disposable
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.application.RadioApplication
import it.obvara.android.radio101.adapter.MediaItemAdapter
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Paging of the gallery and video lists, and the headers of the favourites' reading list. */
@RunWith(RobolectricTestRunner::class)
class MediaPagingTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun theLastLoadedRowAsksForTheNextPageUntilAllAreLoadedAndAHeaderMarksEachNewType() {
        val app = RuntimeEnvironment.getApplication() as RadioApplication
        val asked = mutableListOf<Int>()
        val adapter = object : MediaItemAdapter(app, true, false, {}, { false }, { _, _ -> }) {
            override fun loadPage(page: Int): Disposable? = null.also { asked += page }
        }
        val parent = FrameLayout(ContextThemeWrapper(app, R.style.AppTheme))
        // Binds the row of the index-th item, as the list does when it comes into view.
        fun bind(index: Int): View {
            // Banners may sit between items, so the adapter position of the index-th item is found
            // by skipping banner positions and mapping each other position back through the helper
            // to its item index.
            val position = (0 until adapter.itemCount).first { !adapter.helper.isBanner(it) && adapter.helper.getOriginalItemPosition(it) == index }
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            return holder.itemView
        }
        fun View.header() = findViewById<TextView>(R.id.textHeader)!!.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        fun gallery(n: Int) = Gallery("g$n", "Galleria $n", categoria = if (n <= 4) "Concerti" else "Ospiti")

        // With 10 of 12 loaded, binding index 8 asks for nothing and binding index 9, the last
        // loaded row, asks for page 2.
        adapter.size = 12
        adapter.addItems(1, (1..10).map { gallery(it) })
        bind(8)
        assertEquals(emptyList<Int>(), asked)
        bind(9)
        assertEquals(listOf(2), asked)
        adapter.addItems(2, (11..12).map { gallery(it) })
        bind(11)
        assertEquals("all 12 are loaded: no third page", listOf(2), asked)

        // Galleries 1 to 4 have category Concerti and 5 onwards Ospiti, so only index 0 and index
        // 4 show a header; the rows in between return null.
        assertEquals(listOf("Concerti", null, null, null, "Ospiti", null), (0..5).map { bind(it).header() })
    }
}
