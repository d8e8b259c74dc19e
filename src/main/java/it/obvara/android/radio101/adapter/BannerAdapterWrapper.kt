/*
 * Interleaves banner ad rows into a subclass's item list. Each adapter position is checked by the
 * calculator: banner positions go to BannerHolder logic with a banner index, and other positions
 * are turned back into original indexes and passed to the abstract methods. The banner view type
 * is the layout resource id, which onCreateViewHolder also inflates. Per-banner load status lives
 * in the calculator's map, so it persists across rebinds and recycling.
 */
package it.obvara.android.radio101.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.LoadAdError
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.AdUnitKey

// T is the class for the ViewHolder managed
abstract class BannerAdapterWrapper<T : RecyclerView.ViewHolder>(private val app: RadioApplication, val layout: Int, N: Int = 1, M: Int = 3, enable: Boolean = true) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Its defaults place one banner after the first item and then one after every three items.
     */
    val helper = BannerAdapterCalculator(N, M, enable)
    /**
     * Passed to every banner request this adapter makes.
     */
    var pageUrl: String? = null

    fun countBannerBeforeOriginal(count: Int) = helper.getBannerCountForOriginal(count)
    ///////////////////////////////////////////////////////////////////////////
    // RecyclerView.Adapter methods
    ///////////////////////////////////////////////////////////////////////////
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == layout) onBannerCreateViewHolder(parent, viewType) else onOriginalCreateViewHolder(
            parent,
            viewType
        )

    /**
     * The casts depend on getItemViewType returning layout exactly at banner positions. If a
     * subclass view type equals layout, a BannerHolder is created for an original row and this
     * cast fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (helper.isBanner(position))
            onBannerBindViewHolder(
                holder as BannerHolder,
                helper.getBannerItemPosition(position)
            )
        else
            onOriginalBindViewHolder(holder as T, helper.getOriginalItemPosition(position))
    }

    /**
     * With defaults, 7 original items give 7 + 2 = 9 rows.
     */
    override fun getItemCount() = getOriginalItemCount().let { it + helper.getBannerCountForOriginal(it) }

    /**
     * Subclasses receive original indexes, never adapter positions.
     */
    override fun getItemViewType(position: Int) =
        if (helper.isBanner(position)) getBannerItemViewType(helper.getBannerItemPosition(position))
        else getOriginalItemViewType(helper.getOriginalItemPosition(position))

    ///// Banner ItemViewTypes //////////////////////////

    fun getBannerItemViewType(position: Int) = layout

    ///////////////////////////////////////////////////////////////////////////
    // ViewHolders

    fun onBannerCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder =
        BannerHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    /**
     * A request is made when the status is None, or when the holder was last given another
     * banner's ad (a reused or new holder). Marking Loading first prevents a second request if
     * this banner rebinds in its holder while pending. A failure resets to None, so the next bind
     * retries.
     */
    fun onBannerBindViewHolder(holder: BannerHolder, position: Int) {
        // The position here is the banner index, not the adapter position.
        if (!helper.hasAd(position) || holder.bannerPosition != position) {
            holder.bannerPosition = position
            helper.adLoading(position)
            // The callbacks capture this banner index, so a late result updates this banner's
            // status even if the holder has been rebound.
            holder.loadAd(AdUnitKey.other, pageUrl, object :
                com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) = helper.adFailed(position)
                override fun onAdLoaded() = helper.adLoaded(position)
            })
        }
    }

    /**
     * Every position given to these methods is an index into the subclass's own items. Banners are
     * excluded.
     */
    abstract fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): T
    abstract fun getOriginalItemCount(): Int
    abstract fun getOriginalItemId(position: Int): Long
    abstract fun getOriginalItemViewType(position: Int): Int
    abstract fun onOriginalBindViewHolder(holder: T, position: Int)

    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // Events

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder) =
        if (holder.itemViewType == layout) true else super.onFailedToRecycleView(holder)
}
