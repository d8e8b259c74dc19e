/*
 * Shows the user's saved favourites in three switchable lists: things to listen to later, things
 * to read later, and programmes. A rounded selector picks the section, and changeSection installs
 * the matching adapter on one shared RecyclerView. Each adapter subscribes to the app's favourites
 * stream on the main thread and refills itself on every emission. It also toggles the shared
 * textNoFavourites view when its section has no items. The subscriptions go into the fragment's
 * onCreateSubscriptions container, which changeSection replaces before building each adapter.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import it.obvara.android.radio101.R
import it.obvara.android.radio101.adapter.MediaItemAdapter
import it.obvara.android.radio101.adapter.ProgrammaAdapter
import it.obvara.android.radio101.adapter.TrasmissioniAdapter
import it.obvara.android.radio101.databinding.FragmentPreferitiBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.RoundedSelector
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

class PreferitiFragment: BaseBackFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that window, so
     * callbacks that may outlive the view read _binding instead.
     */
    private var _binding: FragmentPreferitiBinding? = null
    private val binding get() = _binding!!

    /**
     * Indexes into the selector's label list, so their order must match the three labels set in
     * onViewCreated.
     */
    object pos {
        const val ASCOLTA = 0
        const val LEGGI = 1
        const val PROGRAMMI = 2
    }

    companion object {
        fun new() : PreferitiFragment {
            return PreferitiFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPreferitiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            textTitle.text = "PREFERITI"

            val adapter = RoundedSelector.RoundedItemsAdapter(
                equallySpaced = true,
                backgroundDrawable = R.drawable.background_rounded_pink,
                onSelectedItemListener = {
                    changeSection(it)
                },
                onSelectedClickListener = {}
            )
            adapter.values = listOf(
                "Ascolta dopo",
                "Leggi dopo",
                "Programmi"
            )
            // Marks the first label, "Ascolta dopo", as selected.
            adapter.selectedItem = pos.ASCOLTA
            selector.adapter = adapter

            recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)

            // CONSUMERS
            onCreateSubscriptions.add(app.observableCurrentMediaMetadata
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (_binding?.recycler?.adapter as? FavouriteTrasmissioniAdapter)?.currentMediaId =
                        it.description.mediaId
                }
            )

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called by the selector with the chosen label index; an index outside pos matches no branch
     * and leaves the current adapter in place.
     */
    fun changeSection(index: Int) {
        // Gives the new adapter a fresh container to register its favourites subscriptions in.
        onCreateSubscriptions = CompositeDisposable()
        // Does nothing when the view has already been destroyed.
        _binding?.run {
            when (index) {
                pos.ASCOLTA -> {
                    recycler.adapter = FavouriteTrasmissioniAdapter(app, requireView(),
                        onCreateSubscriptions, textNoFavourites)
                }
                pos.LEGGI -> {
                    recycler.adapter = FavouriteNewsAdapter(app, requireView(),
                        onCreateSubscriptions, textNoFavourites)
                }
                pos.PROGRAMMI -> {
                    recycler.adapter = FavouriteProgrammaAdapter(
                        app,
                        requireView(),
                        onCreateSubscriptions,
                        textNoFavourites
                    )
                }
            }
        }
    }

    /**
     * Shows saved replicas and podcasts; other Trasmissione types never count as favourites and
     * cannot be toggled here.
     */
    class FavouriteTrasmissioniAdapter(
        app: RadioApplication, containerView: View,
        subscriptions: CompositeDisposable, emptyView: View
    ) : TrasmissioniAdapter(
        app = app,
        titoloProgramma = null, immagineProgramma = null, defaultShare = null, slugId = null,
        showHeader = true,
        checkFavorite = { trasmissione ->
            when (trasmissione) {
                is Replica -> {
                    app.favourites.containsReplica(trasmissione)
                }
                is PodcastAudioStreaming -> {
                    app.favourites.containsPodcast(trasmissione)
                }
                else -> false
            }
        }, addToFavourite = { trasmissione, isFavoruite ->
            when (trasmissione) {
                is Replica -> {
                    app.favourites.addOrRemove(containerView, trasmissione, isFavoruite)
                }
                is PodcastAudioStreaming -> {
                    app.favourites.addOrRemove(containerView, trasmissione, isFavoruite)
                }
                else -> {}
            }

        }, programSelectedDelegate = {}) {

        // Rebuilds the whole list on each favourites emission rather than patching it.
        init {
            subscriptions.add(
                app.observableFavourites
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val trasmissioni = ArrayList<Trasmissione>()
                        val podcast = it.podcast
                        val repliche = it.repliche
                        // Replicas come first, then podcasts; a null list is skipped. For example,
                        // 2 replicas and 1 podcast give a list of 3 and hide the empty view.
                        if (repliche != null) trasmissioni.addAll(repliche)
                        if (podcast != null) trasmissioni.addAll(podcast)
                        this.trasmissioni = trasmissioni
                        // Elvis binds tighter than ==, so this reads (size ?: 0) == 0 and shows
                        // the empty view for a null or empty list.
                        emptyView.setVisibleOrGone(this.trasmissioni?.size ?: 0 == 0)
                    }
            )
        }
    }

    /**
     * Lists saved news, galleries and videos; clicks open the news detail screen for News, or the
     * media detail screen for Gallery and Video, and ignore other types.
     */
    class FavouriteNewsAdapter(
        app: RadioApplication,
        containerView: View,
        subscriptions: CompositeDisposable, emptyView: View
    ) : MediaItemAdapter(
        app = app, showHeader = true, showBanner = false,
        clickItem = {
            if (it is News) {
                NavigationManager.that.goSectionNewsDettaglio(app, it)
            } else if (it is Gallery) {
                NavigationManager.that.goSectionMediaDettaglio(app, it)
            } else if (it is Video) {
                NavigationManager.that.goSectionMediaDettaglio(app, it)
            }
        }, isFavourite = {
            when (it) {
                is News -> { app.favourites.containsNews(it.id) }
                is Gallery -> { app.favourites.containsGallery(it.id) }
                is Video -> { app.favourites.containsVideo(it.id) }
                else -> false
            }
        }, addToFavourite = { it, favourite ->
            if (it is News) {
                app.favourites.addOrRemove(containerView, it, favourite)
            } else if (it is Gallery) {
                app.favourites.addOrRemove(containerView, it, favourite)
            } else if (it is Video) {
                app.favourites.addOrRemove(containerView, it, favourite)
            }
        }) {

        init {
            subscriptions.add(app.observableFavourites.observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The old items are cleared so that repeated emissions do not pile up duplicates.
                clearItems()
                addItems(0, it.news)
                addItems(0, it.gallerie)
                addItems(0, it.video)
                // The size is computed from the three lists, with null counted as 0. For example,
                // 2 news, 1 gallery and no videos give 3.
                size = (it.news?.size ?: 0) +
                        (it.gallerie?.size ?: 0) +
                        (it.video?.size ?: 0)
                emptyView.setVisibleOrGone(size == 0)
            })
        }

        // No paging: items come only from the favourites stream.
        override fun loadPage(page: Int): Disposable? = null

    }

    /**
     * Shows saved programmes using the parent adapter's rendering with schedule boxes and no
     * banner.
     */
    class FavouriteProgrammaAdapter(
        app: RadioApplication, containerView: View,
        subscriptions: CompositeDisposable, emptyView: View)
        : ProgrammaAdapter(app, showBoxOrari = true, showBanner = false) {
        init {
            // Registers the inherited favouritesSubscription in the same container as this
            // adapter's own subscription.
            subscriptions.add(favouritesSubscription)
            subscriptions.add(app.observableFavourites.observeOn(AndroidSchedulers.mainThread()).subscribe {
                programmi = it.programmi
                // The empty view appears when the programme list is null or has no entries.
                emptyView.setVisibleOrGone(programmi?.size ?: 0 == 0)
            })
        }
    }

}
