/*
 * Binds one optional media item into the news-item layout. The bind sets the artwork, date, title,
 * loading indicator, favourite toggle, section header and open button. It resets every listener so
 * that a recycled holder keeps nothing from its previous item.
 */
package it.obvara.android.radio101.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.ItemNewsBinding
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class GalleryHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    fun bind(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, app: RadioApplication, item: MediaItem?, header: String?, showLoading: Boolean,
             clickItem: (item: MediaItem) -> Unit, isFavourite: (item: MediaItem?) -> Boolean, addToFavourite: (item: MediaItem?, favourite: Boolean) -> Unit) {
        val artworkStr: String? = item?.galleryThumb
        with(ItemNewsBinding.bind(itemView)) {
            // An empty URL becomes null, so Glide shows the placeholder instead of trying a blank
            // path.
            Glide.with(itemView.context).load(if (artworkStr.isNullOrEmpty()) null else artworkStr).placeholder(R.drawable.drawable_placeholder_big).into(imageNewsArtwork)

            textNewsLabelDate.text = item?.galleryDate
            textNewsTitle.text = item?.galleryTitle
            progressLoading.setVisibleOrGone(showLoading)
            toggleFavourite.setVisibleOrGone(true)
            // The old listener is removed before isChecked is set, so restoring the state of a
            // recycled row does not call addToFavourite.
            toggleFavourite.setOnCheckedChangeListener(null)
            toggleFavourite.isChecked = isFavourite(item)
            toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
                addToFavourite(item, isChecked)
                // Rebinds the row so its favourite state is read again.
                adapter.notifyItemChanged(adapterPosition)
            }
            textHeader.setVisibleOrGone(header != null)
            textHeader.text = header

            // With a null item the click is cleared, so a recycled row cannot open its earlier
            // item.
            if (item != null) buttonOpen.setOnClickListener {
                clickItem(item)
            } else {
                buttonOpen.setOnClickListener(null)
            }
        }
    }
}
