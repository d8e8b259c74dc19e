/*
 * Shows a list of news in banner-wrapped rows bound by NewsHolder, and redraws every row when the
 * news list is replaced or the app's favourites change. The constructor's news goes through the
 * property setter, so the initial list also triggers a refresh. The favourites subscription starts
 * as soon as the adapter is built.
 */
package it.obvara.android.radio101.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.disposables.Disposable
import it.obvara.android.radio101.R
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.application.RadioApplication

open class NewsAdapterNew(val app: RadioApplication, val labelBold: Boolean, news: List<News>? = null) :
    BannerAdapterWrapper<NewsHolder>(app, R.layout.item_banner_container_300x250) {

    val newsCount: Int
        get() = news?.size ?: 0

    var news: List<News>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Disposed by the screen that shows this adapter, when its view goes.
     */
    val favouritesSubscription: Disposable

    init {
        this.news = news
        favouritesSubscription = app.observableFavourites.subscribe {
            notifyDataSetChanged()
        }
    }

    /**
     * Row ids come from the news id, which must be non-null for every shown item, as must the list
     * itself.
     */
    override fun getOriginalItemId(position: Int): Long =
        news?.get(position)?.id!!

    override fun getOriginalItemCount(): Int =
        newsCount

    override fun getOriginalItemViewType(position: Int): Int =
        R.layout.item_news

    override fun onOriginalBindViewHolder(holder: NewsHolder, position: Int) =
        holder.bind(this, app, news!![position])

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
        return NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))
    }
}
