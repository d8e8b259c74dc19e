/*
 * Binds one programme row of a schedule list: artwork with a placeholder, name, first host, start
 * and end times, a favourite toggle and a button that opens the programme detail. The caller
 * passes whether the time box is shown and whether this is the current programme, which turns the
 * artwork background pinkish red and starts the histogram animation. Favourite changes go to the
 * application's favourites store, then the adapter is asked to rebind this position so the row
 * shows the new state.
 */
package it.obvara.android.radio101.adapter

import android.graphics.drawable.AnimatedVectorDrawable
import com.bumptech.glide.Glide
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.ItemProgrammaBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.application.RadioApplication
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer
import android.view.View

class ProgrammaHolder(override val containerView: View):RecyclerView.ViewHolder(containerView),LayoutContainer {

    fun bind(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, app: RadioApplication, programma: Programma, showBoxOrari: Boolean, isCurrent: Boolean) {
        val image = programma.image?.get(app)

        with(ItemProgrammaBinding.bind(itemView)) {
            // Null or empty URLs are passed to Glide as null, so the placeholder shows instead of
            // a failed load.
            Glide.with(itemView.context).load(if (image.isNullOrEmpty()) null else image).placeholder(R.drawable.drawable_placeholder_big).into(imageProgrammaArtwork)

            // Carriage returns and line feeds are removed, so a name with line breaks becomes a
            // single line.
            textNomeProgramma.text = programma.nome_programma?.replace("(\\r|\\n)".toRegex(), "")
            // Only the first host is shown, as "Con " followed by the name; a missing list, a
            // missing name or a blank name gives empty text.
            textConduttoriProgramma.text = if (programma.conduttori?.firstOrNull()?.nome_conduttore.isNullOrBlank()) "" else "Con ${programma.conduttori?.firstOrNull()?.nome_conduttore.orEmpty()}"

            textProgrammaFine.text = programma.endTime.toString("kk:mm")
            textProgrammaInizio.text = programma.beginTime.toString("HH:mm")
            boxOrari.setVisibleOrGone(showBoxOrari)

            // The old listener is removed before isChecked is set, so setting the state on a
            // recycled view does not fire the previous binding's listener and change that
            // programme's favourite.
            toggleFavourite.setOnCheckedChangeListener(null)
            toggleFavourite.isChecked = app.favourites.containsProgramma(programma)
            toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
                app.favourites.addOrRemove(containerView, programma, isChecked)
                // adapterPosition is read at click time, so it matches the row's position when the
                // toggle is used.
                adapter.notifyItemChanged(adapterPosition)
            }

            if(isCurrent) {
                imageProgrammaArtwork.setBackgroundResource(R.color.pinkish_red)
            } else {
                imageProgrammaArtwork.setBackgroundResource(R.color.black)
            }
            buttonOpen.setOnClickListener {
                NavigationManager.that.goSectionPalinsenstoDettaglio(app, programma)
            }
            imageHistogram.setVisibleOrInvisible(isCurrent)
            // The cast requires the histogram drawable to be an AnimatedVectorDrawable; any other
            // drawable throws ClassCastException here.
            val animatable:AnimatedVectorDrawable = imageHistogram.drawable as AnimatedVectorDrawable
            if(isCurrent && !animatable.isRunning) {
                animatable.start()
            }
        }
    }

}
