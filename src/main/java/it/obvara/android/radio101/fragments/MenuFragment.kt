/*
 * Shows the side menu, where every section view sends its clicks to one handler that navigates by
 * the clicked view's id. While started, it keeps a favourites counter in step with the app's
 * favourites stream. Once the app signals that the SDK is initialised, it asks the SDK for the
 * user and sets the login and logout entries. The binding exists only from onCreateView to
 * onDestroyView, so every callback reaches it through a null-safe call.
 */
package it.obvara.android.radio101.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentMenuBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.lab.sdk.RTILabSDK

/**
 * A [Fragment] using view binding in order to navigate easily through the app.
 */
class MenuFragment : BaseFragment(), View.OnClickListener {

    private var _binding: FragmentMenuBinding? = null

    /**
     * Null is not true, so the base class adds no player-widget padding to this menu.
     */
    override val paddingForPlayerWidget: Boolean? = null

    /**
     * Section view ids double as navigation targets; a null view falls back to the home section.
     */
    override fun onClick(view: View?) {
        // Navigate using the provided view id
        NavigationManager.that.goSection(app, view?.id ?: R.id.sectionMenuHome)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentMenuBinding.inflate(inflater, container, false).also {
            // Stored so onViewCreated and the stream callbacks can reach the views; cleared again
            // in onDestroyView.
            _binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set on click listener on all possible destinations
        _binding?.apply {
            // Every entry shares the single onClick, which passes its id on unchanged.
            sectionMenuHome.setOnClickListener(this@MenuFragment)
            sectionMenuPalinsesto.setOnClickListener(this@MenuFragment)
            sectionMenuRepliche.setOnClickListener(this@MenuFragment)
            sectionMenuPodcast.setOnClickListener(this@MenuFragment)
            sectionMenuPlaylist.setOnClickListener(this@MenuFragment)
            sectionMenuWebRadio.setOnClickListener(this@MenuFragment)
            sectionMenuFoto.setOnClickListener(this@MenuFragment)
            sectionMenuVideo.setOnClickListener(this@MenuFragment)
            sectionMenuR101Tv.setOnClickListener(this@MenuFragment)
            sectionMenuNews.setOnClickListener(this@MenuFragment)
            sectionMenuConcorsi.setOnClickListener(this@MenuFragment)
            sectionMenuSveglia.setOnClickListener(this@MenuFragment)
            sectionMenuContatti.setOnClickListener(this@MenuFragment)
            sectionMenuPreferiti.setOnClickListener(this@MenuFragment)
            sectionMenuImpostazioni.setOnClickListener(this@MenuFragment)
            sectionMenuLogin.setOnClickListener(this@MenuFragment)
            sectionMenuLogout.setOnClickListener(this@MenuFragment)
            sectionMenuClose.setOnClickListener(this@MenuFragment)
        }
    }

    var configDisposable: Disposable? = null
        private set

    override fun onStart() {
        super.onStart()

        // Added after super.onStart has made a fresh composite, so the counter stops updating at
        // onStop.
        onStartSubscriptions.add(
            app.observableFavourites.subscribe { favourites ->
                // Update the favourites number text every time favourites are refreshed
                _binding?.textMenuFavouriteNum?.text = favourites.size().toString()
            }
        )

        // Set visibility to gone
        _binding?.sectionMenuLogin?.setVisibleOrGone(false)

        // The user request starts only after initialisation is signalled. The error handler is
        // empty, so a failed initialisation leaves the entries as set just above.
        onStartSubscriptions.add(app.rtiSDKInitialized.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                configDisposable?.dispose()
                // The inner request joins the same composite, so onStop cancels it even
                // mid-flight. It runs on the io scheduler and returns to the main thread for the
                // view changes.
                onStartSubscriptions.add(
                    // RTILabSDK.Config init OK, get user data
                    RTILabSDK.getRTILabContext().user()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // You are logged in
                            _binding?.sectionMenuLogin?.setVisibleOrGone(false)
                            _binding?.sectionMenuLogout?.setVisibleOrGone(false)
                        }, {
                            // You are not logged in
                            _binding?.sectionMenuLogin?.setVisibleOrGone(false)
                        })
                )
            }, {
            })
        )
    }

    override fun onStop() {
        super.onStop()

        configDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old views be collected; any callback arriving afterwards
        // finds null and does nothing.
        _binding = null
    }
}
