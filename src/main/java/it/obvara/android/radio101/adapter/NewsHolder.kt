/*
 * Fills one news row with Glide artwork behind a placeholder, the date, the title, a favourite
 * toggle, and an open button that navigates to the news detail.
 */
package it.obvara.android.radio101.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.ItemNewsBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class NewsHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, app: RadioApplication, news: News) {
        val url = news.image?.get(app)
        val binding = ItemNewsBinding.bind(itemView)
        // An empty URL is passed as null instead, so Glide gets no model to load and the
        // placeholder stays.
        Glide.with(itemView.context).load(url?.takeIf { it.isNotEmpty() }).placeholder(R.drawable.drawable_placeholder_big).into(binding.imageNewsArtwork)
        binding.textNewsLabelDate.text = news.data
        binding.textNewsTitle.text = news.titolo
        // The listener is removed before isChecked is set, otherwise a recycled row's old listener
        // would fire and add or remove the previous news in favourites.
        binding.toggleFavourite.setOnCheckedChangeListener(null)
        binding.toggleFavourite.isChecked = app.favourites.containsNews(news.id)
        binding.toggleFavourite.setOnCheckedChangeListener { _, isChecked ->
            app.favourites.addOrRemove(containerView, news, isChecked)
            adapter.notifyItemChanged(adapterPosition)
        }

        binding.buttonOpen.setOnClickListener {
            NavigationManager.that.goSectionNewsDettaglio(
                app,
                news
            )
        }
    }
}
