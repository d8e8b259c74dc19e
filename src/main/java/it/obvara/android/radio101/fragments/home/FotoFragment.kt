/*
 * Shows a vertical, paged list of photo galleries that can be marked as favourites. onViewCreated
 * builds an ImageGalleryAdapter, attaches it and starts page 1. It also refreshes all rows
 * whenever the app's favourites change. The adapter's loadPage fetches galleries on the IO
 * scheduler and handles results on the main thread, where it sets the total size and appends the
 * page. Along the way it moves the LoadingProgressScreen between loading, data and error states.
 * Each load's Disposable is kept on the adapter, which is disposed when the view is torn down.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.adapter.MediaItemAdapter
import it.obvara.android.radio101.databinding.FragmentSectionWithSelectorBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.LoadingProgressScreen
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.application.plusAssign

class FotoFragment : BaseBackFragment() {
    private var _binding: FragmentSectionWithSelectorBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun new() = FotoFragment()
    }

    /**
     * Kept in a field that outlives the view, so it is disposed both before replacement and in
     * onDestroyView.
     */
    var galleryAdapter: MediaItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textTitle.text = "FOTO"
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        // A recreated view would otherwise leave the previous adapter's work running next to the
        // new one.
        galleryAdapter?.dispose()
        galleryAdapter = ImageGalleryAdapter(app, view, binding.loadingProgressScreen)
        binding.recycler.apply { adapter = galleryAdapter }
        // The Disposable for page 1 is stored on the adapter, so dispose() and later retries go
        // through the same property.
        galleryAdapter?.run { disposable = loadPage(1) }
        // Favourite state is read per row through isFavourite, so a full notify is the only way
        // existing rows pick up a change.
        onCreateSubscriptions += app.observableFavourites.observeOn(AndroidSchedulers.mainThread()).subscribe { galleryAdapter?.notifyDataSetChanged() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        galleryAdapter?.dispose()
        _binding = null
    }

    /**
     * addToFavourite casts the item to Gallery, so every item this adapter holds must be a Gallery
     * or the cast throws.
     */
    inner class ImageGalleryAdapter(app: RadioApplication, container: View, val progress: LoadingProgressScreen) : MediaItemAdapter(app, showHeader = false, showBanner = true,
        clickItem = { mediaItem -> NavigationManager.that.goSectionMediaDettaglio(app, mediaItem) },
        isFavourite = { mediaItem -> app.favourites.containsGallery(mediaItem?.galleryId) },
        addToFavourite = { mediaItem, isFavourite -> app.favourites.addOrRemove(container,  mediaItem as Gallery, isFavourite) }) {

        override fun loadPage(page: Int): Disposable {
            // Page 1 covers the screen with a loading state, while later pages keep the loaded
            // list visible as they arrive.
            if (page == 1) progress.showLoading() else progress.showData()
            // Requests 10 items per page, with pages numbered from 1.
            return app.apiController.api.galleryList("ws_apps_101", page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    progress.showData()
                    // Tracked only on the first page, so loading more pages does not count extra
                    // views.
                    if (page == 1) trackView(response.analyticsContext)
                    // size takes the server's total, not the number of items loaded so far.
                    size = response.total
                    addItems(page, response.gallery)
                }, {
                    progress.showError("Non sono riuscito a caricare le gallerie")
                    // Retry always restarts at page 1, even when a later page failed; for example,
                    // a failure on page 3 retries page 1.
                    progress.onRetryListener = { disposable = loadPage(1) }
                })
        }
    }
}
