/*
 * Supplies TrasmissioneHolder rows from a list of Trasmissione items. Every mutable property's
 * setter calls notifyDataSetChanged, so assigning any one of them rebinds all rows. The playing
 * row is the item whose musicId, as a string, equals currentMediaId; that row gets the histogram
 * style. Section headers are derived by comparing each item's category with the previous item's
 * category, so the list must be grouped by type for each header to appear only once.
 */
package it.obvara.android.radio101.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.obvara.android.radio101.R
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Share
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.application.RadioApplication

open class TrasmissioniAdapter(val app: RadioApplication,
                               titoloProgramma: String?,
                               immagineProgramma: String?,
                               defaultShare: Share?,
                               slugId: String?,
                               showHeader: Boolean,
                               val checkFavorite: (Trasmissione) -> Boolean,
                               val addToFavourite: (Trasmissione, Boolean) -> Unit,
                               val programSelectedDelegate: (Trasmissione) -> Unit) : RecyclerView.Adapter<TrasmissioneHolder>() {
    /**
     * With a null value, no row is highlighted, because a non-null musicId string never equals
     * null.
     */
    var currentMediaId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var defaultShare: Share? = defaultShare
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * A null list counts as zero items.
     */
    var trasmissioni: List<Trasmissione>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showHeader: Boolean = showHeader
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var titoloProgramma: String? = titoloProgramma
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var slugId: String? = slugId
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var immagineProgramma: String? = immagineProgramma
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = trasmissioni?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrasmissioneHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_replica_programma, parent, false)

        return TrasmissioneHolder(view)
    }

    override fun onBindViewHolder(holder: TrasmissioneHolder, position: Int) {
        val currentCategoryName = categoryName(position)
        // For position 0, categoryName returns null, so the first item gets a header whenever its
        // category is non-null. For example, [Replica, Replica, Podcast] shows headers at
        // positions 0 and 2.
        val prevCategoryName = categoryName(position - 1)
        // the header is shown only on the first item of each category
        val showHeader = showHeader && currentCategoryName != prevCategoryName
        // The non-null assertion holds in practice, because getItemCount returns 0 while the list
        // is null and no row is then bound.
        val trasmissione = trasmissioni!![position]
        // TextUtils.equals handles a null currentMediaId without throwing.
        val showHisto = TextUtils.equals(trasmissione.musicId.toString(), currentMediaId)
        // The item bound here is captured in the lambda, so programSelectedDelegate receives the
        // clicked item after play starts.
        holder.bind(app, this, checkFavorite, addToFavourite, titoloProgramma, immagineProgramma, defaultShare, slugId, trasmissione, showHisto, showHeader, currentCategoryName) {
            programSelectedDelegate(trasmissione)
        }
    }

    fun categoryName(position: Int): String? {
        if (position < 0) return null
        // Types other than Replica and PodcastAudioStreaming get null. Consecutive items of such
        // types therefore compare equal, and no header is shown for them.
        val trasmissione = trasmissioni?.get(position)
        return when (trasmissione) {
            is Replica -> "Repliche"
            is PodcastAudioStreaming -> "Podcast"
            else -> null
        }

    }
}
