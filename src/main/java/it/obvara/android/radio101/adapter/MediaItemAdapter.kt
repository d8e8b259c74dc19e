/*
 * Lists media items as gallery rows inside a banner wrapper and fetches more pages as the end of
 * the loaded list is bound. Binding a row decides whether it opens a new gallery-type group and
 * whether it is the last loaded row. The last row calls the subclass's loadPage for the next page.
 * Results come back through addItems, which appends them and records their page, while size holds
 * the total that decides whether more remain.
 */
package it.obvara.android.radio101.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.disposables.Disposable
import it.obvara.android.radio101.R
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.application.RadioApplication

abstract class MediaItemAdapter(val app: RadioApplication, val showHeader: Boolean, val showBanner: Boolean, val clickItem: (item: MediaItem) -> Unit, val isFavourite: (item: MediaItem?) -> Boolean, val addToFavourite: (item: MediaItem?, value: Boolean) -> Unit) : BannerAdapterWrapper<GalleryHolder>(app, R.layout.item_banner_container_300x250, enable = showBanner) {

    /**
     * Total number of items available; while it is null it counts as zero, so no further page is
     * ever requested.
     */
    var size: Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var items = ArrayList<MediaItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var currentPage = 0
    var disposable: Disposable? = null

    override fun getOriginalItemId(position: Int): Long =
        0

    override fun getOriginalItemCount(): Int =
        items.size

    override fun getOriginalItemViewType(position: Int): Int =
        R.layout.item_news

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder =
        GalleryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))


    override fun onOriginalBindViewHolder(holder: GalleryHolder, position: Int) {
        val item = items[position]
        val previousItem = items.getOrNull(position - 1)
        // A header is passed only when the gallery type differs from the row above, so types A, A,
        // B give headers on rows 0 and 2.
        val galleryTypeHeader =
            if (showHeader && item.galleryType != previousItem?.galleryType) item.galleryType else null
        val last = isLast(position)
        holder.bind(
            this,
            app,
            item,
            galleryTypeHeader,
            last,
            clickItem,
            isFavourite,
            addToFavourite
        )
        // Binding the last loaded row starts the next page, unless that request still runs. Only
        // the most recent request is kept, so dispose() cancels just that one.
        if (last && disposable?.isDisposed != false) {
            disposable = loadPage(currentPage + 1)
        }
    }

    // True for the last loaded item while more items remain to be fetched
    private fun isLast(position: Int): Boolean {
        if (position == items.size - 1) {
            if (items.size < (size ?: 0)) {
                return true
            }
        }
        return false
    }

    fun dispose() {
        disposable?.dispose()
    }

    abstract fun loadPage(page: Int): Disposable?

    fun addItems(page: Int, t: List<MediaItem>?) {
        // Recording the page here makes the next end-of-list bind ask for page + 1; a null list
        // still records the page but adds nothing.
        currentPage = page
        t?.let {
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        currentPage = 0
    }
}
