/*
 * A paged gallery whose row count comes from size before items arrive. Items are stored sparsely
 * by original index. Binding a missing index emits its page number, and after distinct and
 * debounce filtering the subclass's loadPage runs on the main thread. The subclass is expected to
 * answer through setItems, which fills the map and refreshes the list. dispose ends the
 * page-request subscription.
 */
package it.obvara.android.radio101.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import it.obvara.android.radio101.R
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.application.RadioApplication
import java.util.concurrent.TimeUnit

abstract class InfinitePagedGalleryAdapter(
        val app: RadioApplication,
        val clickItem: (item: MediaItem) -> Unit,
        val pageSize: Int,
        size: Int? = 0, // if something like total count is available
        val isFavourite: (item: MediaItem?) -> Boolean,
        val addToFavourite: (item: MediaItem?, favourite: Boolean) -> Unit
) : BannerAdapterWrapper<GalleryHolder>(app, R.layout.item_banner_container_300x250) {
    /**
     * Replacing the map refreshes every row.
     */
    var items: MutableMap<Int, MediaItem>? = mutableMapOf()
        set(value) { field = value; notifyDataSetChanged() }

    /**
     * Rows for indexes not yet in items bind as empty and trigger a page request.
     */
    var size: Int? = size
        set(value) { field = value; notifyDataSetChanged() }

    val requestObservable = BehaviorSubject.create<Int>()
    /**
     * A page equal to the last one emitted is dropped, so many binds from one page make one
     * request. Debounce keeps only the last page emitted before 600 ms of quiet.
     */
    val requestDisposable = requestObservable
        .distinctUntilChanged()
        .debounce(600, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { loadPage(it) }

    override fun getOriginalItemCount() = size ?: 0
    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GalleryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false))
    override fun onOriginalBindViewHolder(holder: GalleryHolder, position: Int) {
        val item = items?.get(position)
        // At position 0 the map has no index -1, so the first row shows its type as a header
        // unless that type is null.
        val prevItem = if (position < 0) null else items?.let { it[position - 1] }
        // A header appears only where the type changes from the previous row.
        val sectionLabel = if (item?.galleryType == prevItem?.galleryType) null else item?.galleryType

        holder.bind(this, app, item, sectionLabel, false, clickItem, isFavourite, addToFavourite)

        if (item == null) _loadPageForPosition(position)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event handling
    ///////////////////////////////////////////////////////////////////////////
    abstract fun loadPage(page: Int)

    ///////////////////////////////////////////////////////////////////////////
    // Utils

    private fun _loadPageForPosition(position: Int) = requestObservable.onNext(_pageForPosition(position))
    /**
     * With pageSize 20, index 45 is page 2.
     */
    private fun _pageForPosition(position: Int) = position / pageSize

    ///////////////////////////////////////////////////////////////////////////
    // Utilities for data

    fun setItems(positionStart: Int, t: List<MediaItem>) {
        var index = positionStart
        t.forEach { items?.put(index, it); index++ }
        notifyDataSetChanged()
    }

    open fun dispose() = requestDisposable.dispose()
}
