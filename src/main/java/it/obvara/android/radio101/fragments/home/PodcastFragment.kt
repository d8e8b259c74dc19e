/*
 * Shows the list of all podcasts and opens one podcast's episode list when a row's open button is
 * tapped. loadFunction requests the podcast list, and loadedFunction tracks the view and passes
 * the list to update. update hands the list to PodcastAdapter, which redraws on each assignment,
 * and PodcastHolder fills one item_programma row per podcast with artwork, title, HTML description
 * and an open action.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentSectionWithSelectorBinding
import it.obvara.android.radio101.databinding.ItemProgrammaBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.setGone
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudioListResponse
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class PodcastFragment : LoadingBackFragment<PodcastAudioListResponse>() {
	private var _binding: FragmentSectionWithSelectorBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	private val binding get() = _binding!!

	companion object {
		fun new() = PodcastFragment()
	}

	//region PARAMS
	var podcastAdapter: PodcastAdapter? = null
	//endregion

	//region LIFECYCLE
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.textTitle.text = "PODCAST"

		//region SETUP RECYCLER
		podcastAdapter = PodcastAdapter(app)
		binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
		binding.recycler.adapter = podcastAdapter
		//endregion
	}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
	//endregion

	fun update(podcasts: List<Podcast>) {
		// Does nothing while podcastAdapter is null, that is before onViewCreated.
		podcastAdapter?.podcast = podcasts
	}

	//region LoadFragment
	override fun loadFunction(): () -> Observable<PodcastAudioListResponse> {
		return {
			app.apiController.api.podcastList("ws_apps_101")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.map { response ->
						app.manageResponse(response)
						// The map only runs manageResponse on the main thread and passes the same
						// response on unchanged.
						response
					}
		}
	}

	override fun loadedFunction(): (PodcastAudioListResponse) -> Unit {
		return { response ->
			app.manageResponse(response)
			trackView(response.analyticsContext)
			// A null podcast_audio leaves the current list as it is.
			response.podcast_audio?.let { update(it) }
		}
	}
	//endregion

	//region ADAPTER
	class PodcastAdapter(val app: RadioApplication) : RecyclerView.Adapter<PodcastHolder>() {
		var podcast: List<Podcast>? = null
			set(value) {
				// Any new list, including null, redraws all rows.
				field = value
				notifyDataSetChanged()
			}

		/**
		 * A null list counts as empty.
		 */
		override fun getItemCount() = podcast?.size ?: 0

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastHolder {
			return PodcastHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false))
		}

		override fun onBindViewHolder(holder: PodcastHolder, position: Int) {
			// Only called for positions below getItemCount, which is 0 while podcast is null, so
			// the !! holds.
			holder.bind(app, podcast!![position])
		}
	}

	class PodcastHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
			LayoutContainer {

		fun bind(app: RadioApplication, podcast: Podcast) {
			//region THUMBNAIL
			val imageUrl =
				podcast.image?.get(app).takeIf {
					// An empty URL becomes null, so Glide gets no model and shows the placeholder
					// instead.
					!it.isNullOrEmpty()
				}
			// Looks up the row's views again on every bind.
			val b = ItemProgrammaBinding.bind(itemView)
			Glide.with(itemView.context)
					.load(imageUrl)
					.placeholder(R.drawable.drawable_placeholder_big)
					.into(b.imageProgrammaArtwork)
			//endregion

			//region TEXT INFO
			b.textNomeProgramma.text = podcast.titolo

			b.textConduttoriProgramma.setVisibleOrGone(true)
			// The description is parsed as HTML so its markup is rendered rather than shown as
			// text.
			b.textConduttoriProgramma.text = Html.fromHtml(podcast.descrizione)
			//endregion

			//region SETUP BUTTONS
			b.toggleFavourite.setGone(true)
			b.imageHeadset.setVisibleOrGone(true)
			//endregion

			//region SETUP OPEN BUTTON
			b.buttonOpen.setOnClickListener {
				// The listener is set again on each bind, so a recycled holder opens the podcast
				// it now shows, passing that podcast's slug and title.
				NavigationManager.that.goSectionPodcastAudio(app, podcast.slug, podcast.titolo)
			}
			//endregion
		}

	}

	//endregion
}
