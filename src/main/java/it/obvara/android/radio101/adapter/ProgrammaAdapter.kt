/*
 * Shows a list of programmes in banner-wrapped rows and marks as live the row whose id_programma
 * matches currentProgramma. Replacing programmi or currentProgramma, or any change in the app's
 * favourites, redraws every row. The constructor's list also goes through the setter. The
 * showBoxOrari flag is handed to each holder unchanged.
 */
package it.obvara.android.radio101.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.disposables.Disposable
import it.obvara.android.radio101.R
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.application.RadioApplication

open class ProgrammaAdapter(val app: RadioApplication, programmi: List<Programma>? = null, val showBoxOrari: Boolean, val showBanner: Boolean) : BannerAdapterWrapper<ProgrammaHolder>(app, R.layout.item_banner_container_300x250, enable = showBanner) {
    var programmi: List<Programma>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var currentProgramma: Programma? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Disposed by the screen that shows this adapter, when its view goes.
     */
    val favouritesSubscription: Disposable

    init {
        this.programmi = programmi
        favouritesSubscription = app.observableFavourites.subscribe {
            notifyDataSetChanged()
        }
    }

    /**
     * Ids come from the programme's hashCode, so equal programmes share an id; the list must be
     * non-null whenever rows exist.
     */
    override fun getOriginalItemId(position: Int): Long =
        programmi!![position].hashCode().toLong()

    override fun getOriginalItemCount(): Int =
        programmi?.size ?: 0

    override fun getOriginalItemViewType(position: Int): Int =
        R.layout.item_programma

    override fun onOriginalBindViewHolder(holder: ProgrammaHolder, position: Int) {
        val programma = programmi!![position]
        // TextUtils.equals treats two nulls as equal, so with no current programme no row is live.
        val live = currentProgramma != null && TextUtils.equals(currentProgramma?.id_programma, programma.id_programma)
        // With a current programme whose id is "A", only rows whose id_programma is "A" are bound
        // with live set to true.
        holder.bind(this, app, programma, showBoxOrari, live)
    }

    override fun onOriginalCreateViewHolder(parent: ViewGroup, viewType: Int): ProgrammaHolder {
        return ProgrammaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false))
    }
}
