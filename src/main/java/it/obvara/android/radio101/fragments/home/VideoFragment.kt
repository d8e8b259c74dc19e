/*
 * Shows a vertical, paged list of videos with loading, error and retry states and per-item
 * favourite toggles. onCreateView inflates the binding, and onViewCreated builds a VideoAdapter
 * and loads page 1. loadPage fetches ten videos per page on the io scheduler and handles the
 * result on the main thread, updating the progress screen and appending items. Changes to
 * favourites redraw the list. onDestroyView disposes the adapter and clears the binding, so the
 * binding is only valid between these two callbacks.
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
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

class VideoFragment: BaseBackFragment() {

    /***
     * Costruttore
     */
    companion object {
        fun new() = VideoFragment()
    }


    /***
     * Sottoclasse per l'adapter
     */
    inner class VideoAdapter(app: RadioApplication, container: View, val progress: LoadingProgressScreen): MediaItemAdapter(
        app,
        showHeader = false,
        showBanner = true,
        clickItem = { NavigationManager.that.goSectionMediaDettaglio(app, it) },
        isFavourite = { app.favourites.containsVideo(it?.galleryId) },
        addToFavourite = { item, added -> app.favourites.addOrRemove(container, item as Video, added) }
    ) {
        // Page 1 shows the full loading screen, while later pages keep the existing list visible
        // as they are appended.
        override fun loadPage(page: Int): Disposable {
            when (page) {
                1 -> progress.showLoading()
                else -> progress.showData()
            }
            return app.apiController.api.videoList("ws_apps_101", page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progress.showData()
                    if (page == 1) {
                        // The view is tracked only on the first page, so loading more pages does
                        // not count extra views.
                        trackView(it.analyticsContext)
                    }
                    // size takes the server's total count, not the number of items in this page.
                    size = it.total
                    addItems(page, it.videos)

                }, {
                    progress.showError("Non sono riuscito a caricare i video")
                    // Retry always restarts from page 1, whichever page failed, and stores the new
                    // subscription so dispose() can cancel it.
                    progress.onRetryListener = { disposable = loadPage(1) }
                })
        }
    }


    /***
     * Gestisco view e binding
     */
    private var _binding: FragmentSectionWithSelectorBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!


    /***
     * Adapter
     */
    var galleryAdapter: MediaItemAdapter? = null


    /***
     * Gestione GUI
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with (binding) {

            /* Titolo */
            textTitle.text = "VIDEO"

            /* Gestione recycler */
            recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // galleryAdapter outlives the view, so an adapter from an earlier view is disposed
            // before being replaced.
            galleryAdapter?.dispose()

            galleryAdapter = VideoAdapter(app, view, loadingProgressScreen)
            recycler.adapter = galleryAdapter
            // Keeping the subscription in the adapter's disposable lets onDestroyView cancel the
            // first load.
            galleryAdapter?.run { disposable = loadPage(1) }

            /* Registro eventi su preferiti */
            onCreateSubscriptions.add(
                app.observableFavourites
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { galleryAdapter?.notifyDataSetChanged() }
            )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the adapter while the field still holds it, before the binding is dropped.
        galleryAdapter?.dispose()
        _binding = null
    }


}
