/*
 * Runs a load supplied by the subclass on every onStart and hands the result to the subclass.
 * Meanwhile it moves a LoadingProgressScreen through its loading, data and error states. The
 * subscription sits in onStartSubscriptions, so onStop cancels any load still running.
 */
package it.obvara.android.radio101.fragments

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.view.LoadingProgressScreen

/**
 * A [Fragment] that provide a [LoadingProgressScreen] with loadFunction.
 *
 * @property Data Data to be shown in this fragment
 */
abstract class LoadingFragment<Data> : BaseFragment() {

    /**
     * Looked up in the current view each time, so a view made again gets its own screen.
     */
    private val progressLoadingScreen : LoadingProgressScreen?
        get() = view?.findViewById<LoadingProgressScreen?>(R.id.loadingProgressScreen)

    /**
     * Retry always reloads with the spinner shown. loadFunction must return non-null here, or the
     * !! throws.
     */
    private fun loadData(showProgress: Boolean) {

        if (showProgress) progressLoadingScreen?.showLoading()

        progressLoadingScreen?.onRetryListener = { loadData(true) }
        // Results are observed on the main thread because both handlers touch views.
        // loadedFunction runs before the screen switches to the data state.
        onStartSubscriptions.add(loadFunction()!!.invoke()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            loadedFunction()?.invoke(data)
                            showData()
                        },
                        { error ->
                            error.printStackTrace()
                            // Any failure shows the same fixed message; the error itself is only
                            // printed.
                            showError()
                        }
                )
        )
    }

    /**
     * Reloads while keeping the current content on screen; a failure still switches to the error
     * state.
     */
    protected fun loadDataNoProgress() {
        loadData(false)
    }

    protected fun showData() {
        progressLoadingScreen?.showData()
    }

    protected fun showError() {
        progressLoadingScreen?.showError("Errore nel caricamento")
    }

    protected fun showLoading() {
        progressLoadingScreen?.showLoading()
    }

    protected fun showError(error: String) {
        progressLoadingScreen?.showError(error)
    }

    abstract fun loadFunction(): (() -> Observable<Data>)?

    abstract fun loadedFunction(): ((Data) -> Unit)?

    override fun onStart() {
        super.onStart()

        loadData(true)
    }
}
