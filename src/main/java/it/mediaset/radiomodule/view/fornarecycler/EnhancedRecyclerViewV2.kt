package it.mediaset.radiomodule.view.fornarecycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView used as a pager: when scrolling stops, the item under its centre is the page, and
 * the listeners get (old, new) whenever that position changes.
 */
class EnhancedRecyclerViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val pageListeners = mutableListOf<(Int, Int) -> Unit>()
    private var page = NO_POSITION

    fun addOnPageChangeListener(listener: (Int, Int) -> Unit) {
        pageListeners += listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val child = findChildViewUnder(width / 2f, height / 2f) ?: return
        val newPage = getChildAdapterPosition(child)
        if (newPage == NO_POSITION || newPage == page) return
        val oldPage = page
        page = newPage
        pageListeners.forEach { it(oldPage, newPage) }
    }
}
