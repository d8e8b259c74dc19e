/*
 * Shows the replays of one programme as a list. The fragment is built from either a programme id
 * or a serialized programme replica, and a slug is derived from them. It requests the replica data
 * for that slug off the main thread and hands the first programme found to a freshly built list
 * adapter. While the view exists, subscriptions to the current media and to favourites keep that
 * adapter in step. The binding is cleared in onDestroyView, so asynchronous callbacks reach the
 * views only through the nullable _binding.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.adapter.TrasmissioniAdapter
import it.obvara.android.radio101.databinding.FragmentListWithTitleAndBackBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.util.ARG_PROGRAMMA_ID
import it.obvara.android.radio101.util.ARG_PROGRAMMA_REPLICA
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Replica

class ReplicheDelProgrammaFragment : BaseBackFragment() {
    companion object {
        fun new(programmaId: String): ReplicheDelProgrammaFragment {
            val f = ReplicheDelProgrammaFragment()
            f.arguments = Bundle().apply {
                putString(ARG_PROGRAMMA_ID, programmaId)
            }

            return f
        }

        fun new(programmaReplica: ProgrammaReplica): ReplicheDelProgrammaFragment {
            val f = ReplicheDelProgrammaFragment()
            f.arguments = Bundle().apply {
                putSerializable(ARG_PROGRAMMA_REPLICA, programmaReplica)
            }

            return f
        }
    }

    /**
     * On API 33 and above the typed getSerializable overload is used; older versions use the
     * untyped call with a nullable cast, so a missing argument gives null either way.
     */
    val argProgrammaReplica by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getSerializable(ARG_PROGRAMMA_REPLICA, ProgrammaReplica::class.java)
        else
            arguments?.getSerializable(ARG_PROGRAMMA_REPLICA) as ProgrammaReplica?
    }

    val argProgrammaId by lazy {
        arguments?.getString(ARG_PROGRAMMA_ID)
    }

    /**
     * The replica's slug wins over the plain id; load() requires at least one of the two arguments
     * to be present.
     */
    val argSlug by lazy {
        argProgrammaReplica?.slug ?: argProgrammaId
    }

    private var _binding: FragmentListWithTitleAndBackBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; code that may run later goes through
     * _binding instead.
     */
    val binding get() = _binding!!

    var programmaReplica: ProgrammaReplica? = null

    var replicheAdapter: TrasmissioniAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListWithTitleAndBackBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes the playing media id to the adapter; before the first successful load the adapter
        // is null and the value is dropped.
        onCreateSubscriptions.add(app.observableCurrentMediaMetadata.observeOn(AndroidSchedulers.mainThread()).subscribe {
            replicheAdapter?.currentMediaId = it.description.mediaId
        })

        // Rebinds every row, since each row's favourite state is read through the containsReplica
        // predicate given to the adapter.
        onCreateSubscriptions.add(app.observableFavourites.observeOn(AndroidSchedulers.mainThread()).subscribe {
            replicheAdapter?.notifyDataSetChanged()
        })

        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    fun load() {
        _binding?.loadingProgressScreen?.showLoading()

        // The request runs on the io scheduler, and both the result and the error are delivered on
        // the main thread, where views are touched.
        onCreateSubscriptions.add(app.apiController.api.replica("ws_apps_101", argSlug!!).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                trackView(it.analyticsContext)

                // Takes the first entry of replica, falling back to the first of repliche when
                // replica is null or empty; if both are, pr is null and an empty list with no
                // title is shown.
                val pr = it.replica?.getOrNull(0) ?: run {
                    it.repliche?.getOrNull(0)
                }

                update(pr, it.analyticsContext)
            }, {
                _binding?.loadingProgressScreen?.showError("Non sono riuscito a caricare le repliche")
                // Retrying calls load() again, which shows the loading state and issues a new
                // request.
                _binding?.loadingProgressScreen?.onRetryListener = {
                    load()
                }
            }))
    }

    fun update(pr: ProgrammaReplica?, analyticsContext: AnalyticsContext?) {
        app.manageReplica(pr, analyticsContext)

        // Each update builds a new adapter that replaces the previous one.
        replicheAdapter = TrasmissioniAdapter(
            app,
            null,
            null,
            null,
            argSlug,
            false,
            { app.favourites.containsReplica(it as Replica) },
            { item, add ->
                (item as Replica).let {
                    // Runs when the user toggles a favourite; by then programmaReplica holds the
                    // programme from the latest update, so the stored replica carries its title,
                    // image and share.
                    it.titoloTrasmissione = programmaReplica?.titolo
                    it.immagineTrasmissione = programmaReplica?.immagine
                    it.shareTrasmissione = programmaReplica?.share

                    // With no view attached, the toggle is not applied.
                    view?.let { view ->
                        app.favourites.addOrRemove(view, it, add)
                    }
                }
            },
            {
                (it as Replica).let {
                    trackView(it.analyticsContext)
                }
            }
        )

        _binding?.let {
            it.recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            it.recycler.adapter = replicheAdapter

            it.loadingProgressScreen.showData()

            it.textTitle.text = pr?.titolo
        }

        replicheAdapter?.titoloProgramma = pr?.titolo
        replicheAdapter?.immagineProgramma = pr?.immagine
        replicheAdapter?.trasmissioni = pr?.trasmissioni
        replicheAdapter?.defaultShare = pr?.share

        // Assigned last; only the favourite callback reads it, after this point.
        programmaReplica = pr
    }
}
