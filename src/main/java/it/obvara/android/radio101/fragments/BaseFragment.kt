/*
 * Ties Rx subscription lifetimes to the fragment lifecycle and reports analytics screen views.
 * onCreateSubscriptions lives from onViewCreated to onDestroyView, and onStartSubscriptions lives
 * from onStart to onStop. Subclasses must therefore call super before adding to either one. A view
 * hit requested while the fragment is hidden is kept and sent on the next onResume.
 */
package it.obvara.android.radio101.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import it.obvara.android.radio101.R
import it.obvara.android.radio101.application.R101RadioApplication
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper

/**
 * A [Fragment] base for all fragments.
 * It handles the Rx composite disposables by lifecycle callbacks allowing easy subscription to get data.
 *
 */
open class BaseFragment : Fragment() {

    /**
     * Only true adds bottom padding for the player widget; false or null leave it at zero.
     */
    open val paddingForPlayerWidget: Boolean? = true

    val handler: Handler = Handler()

    val app: R101RadioApplication by lazy {
        activity?.application as R101RadioApplication
    }

    private var lastAnalyticsContext: AnalyticsContext? = null

    /**
     * Assigning a new composite disposes the old one first, ending every subscription still held
     * in it.
     */
    var onCreateSubscriptions = CompositeDisposable()
            set(value) {
                field.dispose()
                field = value
            }

    var onStartSubscriptions = CompositeDisposable()
            set(value) {
                field.dispose()
                field = value
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onCreateSubscriptions = CompositeDisposable()

        view.setPadding(0, 0, 0, when (paddingForPlayerWidget) {
            true -> resources.getDimensionPixelSize(R.dimen.height_player_widget_no_header)
            else -> 0
        }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onCreateSubscriptions.dispose()
    }

    override fun onStart() {
        super.onStart()

        onStartSubscriptions = CompositeDisposable()
    }

    override fun onResume() {
        super.onResume()

        trackView(lastAnalyticsContext)
    }

    override fun onStop() {
        super.onStop()

        onStartSubscriptions.dispose()
    }

    fun trackView(analyticsContext: AnalyticsContext? = lastAnalyticsContext, force: Boolean = false) {
        // When hidden and not forced, the call only remembers the context so onResume can send it.
        // A null context while visible sends nothing and keeps the last one.
        if ((isVisible && userVisibleHint) || force) {
            analyticsContext?.let {
                AnalyticsHelper.shared.trackView(it)
                lastAnalyticsContext = it
            }
        } else {
            lastAnalyticsContext = analyticsContext
        }
    }
}
