/*
 * Shows the episode list of one podcast, chosen by a slug and display name that the companion
 * factories store as fragment arguments. onViewCreated builds a TrasmissioniAdapter whose
 * callbacks check and toggle favourites and send analytics, and two app streams keep its current
 * media id and favourite marks up to date. loadFunction supplies the request for the audio list,
 * and loadedFunction passes the response to update, which fills the title and the adapter.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.adapter.TrasmissioniAdapter
import it.obvara.android.radio101.databinding.FragmentListWithTitleAndBackBinding
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.util.ARG_PODCAST_NAME
import it.obvara.android.radio101.util.ARG_PODCAST_SLUG
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudio
import it.mediaset.radiomodule.api.PodcastAudioResponse
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Trasmissione

class PodcastAudiosFragment : LoadingBackFragment<PodcastAudioResponse>() {
	private var _binding: FragmentListWithTitleAndBackBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView, so code that may run outside that
	 * window uses _binding instead.
	 */
	private val binding get() = _binding!!

	companion object {
		/**
		 * The podcast's slug and title, as new(slug, name) takes them.
		 */
		fun new(podcast: Podcast?): PodcastAudiosFragment {
			val args = Bundle()
			args.putString(ARG_PODCAST_SLUG, podcast?.slug)
			args.putString(ARG_PODCAST_NAME, podcast?.titolo)

			val fragment = PodcastAudiosFragment()
			fragment.arguments = args
			return fragment
		}

		/**
		 * Either argument may be null, but a null slug makes the request in loadFunction throw at
		 * its !!.
		 */
		fun new(slug: String?, name: String?): PodcastAudiosFragment {
			val args = Bundle()
			args.putString(ARG_PODCAST_SLUG, slug)
			args.putString(ARG_PODCAST_NAME, name)

			val fragment = PodcastAudiosFragment()
			fragment.arguments = args
			return fragment
		}
	}

	//region PARAMS
	val podcastSlug: String? by lazy { arguments?.getString(ARG_PODCAST_SLUG) }
	/**
	 * Like podcastSlug, this is read from the arguments once, on first access, and later changes
	 * to the arguments are not seen.
	 */
	val podcastName: String? by lazy { arguments?.getString(ARG_PODCAST_NAME) }
	/**
	 * Null until onViewCreated, which is why update and the stream subscribers reach it with ?..
	 */
	var audioAdapter: TrasmissioniAdapter? = null
	var podcastaAudio: PodcastAudio? = null
	//endregion

	//region LIFECYCLE
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = FragmentListWithTitleAndBackBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		//region SETUP RECYCLER
		audioAdapter = TrasmissioniAdapter(
			app, null, null, null, podcastSlug, false,
			                                   {
				                                   // Assumes every row item is a PodcastAudioStreaming,
				                                   // so any other Trasmissione fails this cast.
				                                   this.app.favourites.containsPodcast(
					                                   (it as PodcastAudioStreaming)
				                                                                                           )
			                                   },
			                                   { item: Trasmissione, add: Boolean ->
				                                   with(item as PodcastAudioStreaming) {
					                                   // Before the favourites change, the row's object is
					                                   // modified: its programme title becomes this
					                                   // podcast's name and its programme image is cleared.
					                                   titoloTrasmissione =
					                                   podcastName
					                                   immagineTrasmissione =
					                                   null
				                                   }
				                                   this.app.favourites.addOrRemove(
					                                   view, item, add
				                                                                                       )
			                                   },
			                                   {
				                                   // Tracks the analytics context of the item the
				                                   // adapter passes in.
				                                   trackView(
					                                   (it as PodcastAudioStreaming).analyticsContext
					                                                                                )
			                                   }
		                                                   )
		binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
		binding.recycler.adapter = audioAdapter
		//endregion

		//region OBSERVE DATA
		this.onCreateSubscriptions.add(
				this.app.observableCurrentMediaMetadata
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe { audioAdapter?.currentMediaId = it.description.mediaId }
		                                  )
		// A favourites change redraws every row so the favourite marks match, while the metadata
		// stream above only moves the adapter's current media id.
		this.onCreateSubscriptions.add(
				this.app.observableFavourites
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe { audioAdapter?.notifyDataSetChanged() }
		                                  )
		//endregion
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding so the destroyed view is not held while the fragment lives on.
		_binding = null
	}
	//endregion

	fun update(pa: PodcastAudio?) {
		podcastaAudio = pa

		// A null pa sets the title and each adapter field to null, and the calls do nothing while
		// the view or adapter is missing.
		_binding?.textTitle?.text = pa?.titolo
		audioAdapter?.titoloProgramma = pa?.titolo
		audioAdapter?.immagineProgramma = pa?.immagine
		audioAdapter?.trasmissioni = pa?.podcasts
	}

	//region LoadFragment
	override fun loadFunction(): () -> Observable<PodcastAudioResponse> {
		return {
			// The fetch runs on the io scheduler and results arrive on the main thread, and
			// podcastSlug must be non-null here or the !! throws.
			app.apiController.api.podcastAudioList("ws_apps_101", podcastSlug!!)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
		}
	}

	override fun loadedFunction(): (PodcastAudioResponse) -> Unit {
		return { response ->
			app.manageResponse(response)
			trackView(response.analyticsContext)
			// The view is tracked with the response's context before update fills the list.
			update(response.podcast_audio)
		}
	}
	//endregion
}
