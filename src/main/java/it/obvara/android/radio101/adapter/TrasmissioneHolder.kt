/*
 * Binds one replica or podcast row, using values passed in by TrasmissioniAdapter: programme-level
 * title and image fallbacks, favourite callbacks, a default share, and flags for the playing state
 * and the section header. The showHistogram flag switches the row to a playing style: white text
 * and icons, a pinkish red play button, an elevated card and a running histogram animation. The
 * play button writes the resolved title and image back into the Trasmissione before passing it to
 * app.play, so the player gets the same values the row shows.
 */
package it.obvara.android.radio101.adapter

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.ItemReplicaProgrammaBinding
import it.obvara.android.radio101.view.setElevated
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Share
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.utils.share.shareStuff
import kotlinx.android.extensions.LayoutContainer

class TrasmissioneHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(app: RadioApplication, adapter: RecyclerView.Adapter<TrasmissioneHolder>, checkFavorite: (Trasmissione) -> Boolean, addToFavourite: (Trasmissione, Boolean) -> Unit, titoloProgramma: String?, immagineProgramma: String?,
             defaultShare: Share?, slugId: String?, trasmissione: Trasmissione, showHistogram: Boolean, showHeader: Boolean, header: String?, onSelected: () -> Unit) {

        // The item's own image wins; the programme image is used only when the item has none.
        val image = trasmissione.immagineTrasmissione ?: immagineProgramma
        with(ItemReplicaProgrammaBinding.bind(itemView)) {

            Glide.with(itemView.context).load(if (image.isNullOrEmpty()) null else image).placeholder(R.drawable.drawable_placeholder_big).into(imageReplicaArtwork)
            // Title precedence is the podcast's titolo, then titoloTrasmissione, then the
            // programme title; a Replica with a null titoloTrasmissione therefore shows
            // titoloProgramma.
            val title = (if (trasmissione is PodcastAudioStreaming) trasmissione.titolo else null) ?: trasmissione.titoloTrasmissione
            ?: titoloProgramma

            textReplicaTitle.text = title
            textReplicaDate.text = trasmissione.descrizioneTramissione

            textReplicaTitle.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.black))
            textReplicaDate.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.warm_grey))

            val isFavourite = checkFavorite(trasmissione)
            // When the item is a favourite, the selected icon is used in both styles; otherwise
            // the outline icon is white in the playing style and black in the other.
            val darkFavouriteResId = if (showHistogram) R.drawable.favourite_big else R.drawable.favourite_big_black
            val darkShareResId = if (showHistogram) R.drawable.share_big_icon else R.drawable.share_big_black
            imageFavourite.setImageResource(if (isFavourite) R.drawable.favourite_selected_big_icon else darkFavouriteResId)
            buttonShare.setImageResource(darkShareResId)
            // The listener is cleared before isChecked is set, so the rebind does not call
            // addToFavourite for a recycled row.
            toggleFavourite.setOnCheckedChangeListener(null)
            toggleFavourite.isChecked = isFavourite
            toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
                addToFavourite(trasmissione, isChecked)
                // imageFavourite is set only inside bind, so the row is rebound to refresh the
                // icon after the toggle changes.
                adapter.notifyItemChanged(adapterPosition)
            }

            // The header text is the category name computed by the adapter; it is visible only on
            // rows the adapter marks with showHeader.
            textCategory.text = header
            textCategory.setVisibleOrGone(showHeader)


            buttonPlay.setOnClickListener {
                if (trasmissione is PodcastAudioStreaming) {
                    // For podcasts, the programme title is stored as podcastName before playback.
                    trasmissione.podcastName = titoloProgramma
                }
                // This mutates the Trasmissione instance held in the adapter's list, so the
                // resolved title and image stay on the item after the click.
                trasmissione.titoloTrasmissione = title
                trasmissione.immagineTrasmissione = image
                app.play(trasmissione)
                onSelected()
            }
            buttonShare.setOnClickListener {
                // A Replica shares its own share data and falls back to the adapter's
                // defaultShare; every other type shares the item itself.
                if (trasmissione is Replica) {
                    shareStuff(app, trasmissione.shareTrasmissione ?: defaultShare)
                } else {
                    shareStuff(app, trasmissione)
                }
            }
            card.setElevated(showHistogram)
            buttonPlay.setBackgroundResource(if (showHistogram) R.color.pinkish_red else R.color.white)
            textReplicaDate.setTextColor(ContextCompat.getColor(itemView.context, if (showHistogram) R.color.white else R.color.warm_grey))
            imageHistogram.setVisibleOrInvisible(showHistogram)
            // The cast fails with ClassCastException if the histogram drawable is not an
            // AnimatedVectorDrawable.
            val animatable:AnimatedVectorDrawable = imageHistogram.drawable as AnimatedVectorDrawable
            if(showHistogram && !animatable.isRunning) {
                animatable.start()
            }
        }
    }
}
