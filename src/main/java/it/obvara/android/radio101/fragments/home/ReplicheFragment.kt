/*
 * Shows a vertical list of replay programmes fetched from the API, where each row's open button
 * hands its programme to NavigationManager. loadFunction gives the base fragment a loader lambda
 * and loadedFunction a result handler. The handler passes the list through update into
 * ReplicaAdapter, whose setter redraws the whole RecyclerView. The adapter is created in
 * onViewCreated and binds each item through ReplicaHolder.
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
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.ReplicheListResponse
import it.mediaset.radiomodule.application.RadioApplication
import kotlinx.android.extensions.LayoutContainer

class ReplicheFragment : LoadingBackFragment<ReplicheListResponse>() {

    companion object {
        fun new(): ReplicheFragment {
            return ReplicheFragment()
        }
    }

    /**
     * Backing field for the view binding, null before onCreateView and after onDestroyView.
     */
    private var _binding: FragmentSectionWithSelectorBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Stays null until onViewCreated, so an update call made before then is silently dropped by
     * the ?. call.
     */
    var replicheAdapter : ReplicaAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textTitle.setText("REPLICHE")
        // A new adapter is made on each view creation, so rows from an earlier view are not
        // carried over until the next load.
        replicheAdapter = ReplicaAdapter(app)

        binding.recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = replicheAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // may live on.
        _binding = null
    }

    /**
     * The request is returned as a lambda, so nothing is sent until the caller invokes it and
     * subscribes. Network work runs on the io scheduler, and map runs on the main thread because
     * it follows observeOn.
     */
    override fun loadFunction(): Function0<Observable<ReplicheListResponse>> = {
        app.apiController.api.repliche("ws_apps_101").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { resp ->
            app.manageResponse(resp)
            // The response passes through unchanged after manageResponse has seen it.
            resp
        }
    }

    /**
     * A null repliche list leaves the adapter's current rows in place, while an empty list clears
     * them.
     */
    override fun loadedFunction(): Function1<ReplicheListResponse, Unit> = { result ->
        trackView(result.analyticsContext)
        result.repliche?.let { repliche ->
            update(repliche)
        }
    }


    fun update(repliche: List<ProgrammaReplica>) {
        replicheAdapter?.programmi = repliche
    }


    /**
     * Keeps the application so each holder can resolve image URLs and navigate.
     */
    class ReplicaAdapter(val app : RadioApplication): RecyclerView.Adapter<ReplicaHolder>() {

        /**
         * Each assignment triggers a full notifyDataSetChanged, so every row is rebound even if
         * only one item changed. A null list shows zero rows.
         */
        var programmi : List<ProgrammaReplica>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return programmi?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplicaHolder {
            return ReplicaHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_programma, parent, false))
        }

        /**
         * The !! relies on getItemCount returning 0 while programmi is null, so no position is
         * bound in that state.
         */
        override fun onBindViewHolder(holder: ReplicaHolder, position: Int) {
            programmi!![position].let {
                holder.bind(app, it)
            }
        }
    }


    class ReplicaHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(app : RadioApplication, programma : ProgrammaReplica) {

            val thumbnail = programma.image?.get(app)

            val binding = ItemProgrammaBinding.bind(itemView)
            // A null or empty thumbnail is passed to Glide as null rather than as an empty string,
            // so the big placeholder stays in the artwork view.
            Glide.with(itemView.context).load(if (thumbnail?.isNotEmpty()==true) thumbnail else null).placeholder(R.drawable.drawable_placeholder_big).into(binding.imageProgrammaArtwork)
            binding.textNomeProgramma.setText(programma.titolo)
            // The description holds HTML. fromHtml plus toString reduces it to plain text, and a
            // null description becomes empty.
            binding.textConduttoriProgramma.setText(Html.fromHtml(programma.descrizione?:"").toString())

            binding.toggleFavourite.setGone(true)
            binding.imageHeadset.setVisibleOrGone(true)

            // The listener captures this programma. Holders are recycled, so each bind replaces
            // the previous row's listener.
            binding.buttonOpen.setOnClickListener { NavigationManager.that.goSectionReplicheDelProgramma(app, programma) }
        }
    }
}
