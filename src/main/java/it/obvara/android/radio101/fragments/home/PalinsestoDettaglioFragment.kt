/*
 * Shows the detail page of one radio programme. The Programma passed to new is stored in the
 * arguments and read back lazily by programma. Its id_programma drives the single detail request
 * built in loadFunction. When that request answers, loadedFunction records the analytics context
 * and passes the first entry to update. Update fills the title, description, artwork and the
 * podcast and replay buttons, and ties the banner scroll view to the ad container whose ad unit
 * onViewCreated sets.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentPalinsestoDettaglioBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.AdViewContainer
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.api.DettaglioProgramma
import it.mediaset.radiomodule.api.DettaglioProgrammaResponse
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.firebase.AdUnitKey

class PalinsestoDettaglioFragment: LoadingBackFragment<DettaglioProgrammaResponse>() {

    private var _binding: FragmentPalinsestoDettaglioBinding? = null

    val programma: Programma? by lazy {
        // From API 33 the class-typed getSerializable overload is used; older releases only have
        // the untyped call, whose result is cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable(ARG_PROGRAMMA, Programma::class.java)
        else (arguments?.getSerializable(ARG_PROGRAMMA) as Programma)
    }

    override fun loadFunction(): () -> Observable<DettaglioProgrammaResponse> {
        return {
            // Needs a programma that has an id; the request is only made when the returned
            // function runs.
            app.apiController.api.dettaglioProgramma("ws_apps_101", programma?.id_programma!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        }
    }

    override fun loadedFunction(): (DettaglioProgrammaResponse) -> Unit {
        return {
            trackView(it.analyticsContext)
            // An empty list passes null, so update shows the placeholder artwork, empty texts and
            // no buttons.
            update(it.programma.firstOrNull())
        }
    }

    override var paddingForPlayerWidget: Boolean? = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentPalinsestoDettaglioBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup is nullable, so a layout without the banner container is simply skipped.
        view.findViewById<AdViewContainer>(R.id.bannerAdViewContainer)?.adUnitId = AdUnitKey.other
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(dettaglio: DettaglioProgramma?) {
        // Worked out before the binding check and may be null or empty.
        val artwork = dettaglio?.image?.get(activity)
        // The answer can arrive after the view is destroyed, in which case nothing is drawn.
        val binding = _binding ?: return
        // Null or empty artwork loads null, so Glide shows the placeholder instead of trying an
        // empty path.
        Glide.with(requireActivity()).load(if (artwork.isNullOrEmpty()) null else artwork)
            .placeholder(R.drawable.drawable_placeholder_big)
            .into(binding.imageProgrammaArtwork)
        binding.textProgrammaTitle.text = dettaglio?.nome_programma
        binding.textProgrammaDescription.text = dettaglio?.descrizione
        binding.buttonPodcast.setVisibleOrGone(dettaglio?.hasPodcast ?: false)
        // The listeners capture this dettaglio, so each button opens the programme from the last
        // update.
        binding.buttonPodcast.setOnClickListener {
            NavigationManager.that.goSectionPodcastAudio(app, dettaglio?.id, dettaglio?.nome_programma)
        }
        binding.buttonRepliche.setVisibleOrGone(dettaglio?.hasReplica ?: false)
        binding.buttonRepliche.setOnClickListener {
            NavigationManager.that.goSectionReplicheDelProgramma(app, dettaglio?.id)
        }
        // The button row hides when neither button shows; for example, hasPodcast false and
        // hasReplica null give false || false.
        binding.groupButtons.setVisibleOrGone((dettaglio?.hasPodcast ?: false) || (dettaglio?.hasReplica ?: false))

        // Gives the scroll view the ad container as its target, found again from the root view.
        binding.bannerScrollView.targetView = binding.root.findViewById(R.id.bannerAdViewContainer)
    }

    companion object {

        private const val ARG_PROGRAMMA = "arg_programma"

        /**
         * A null programma is stored as null and is only caught when programma or loadFunction
         * reads it.
         */
        fun new(programma: Programma?) = PalinsestoDettaglioFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PROGRAMMA, programma)
            }
        }
    }
}
