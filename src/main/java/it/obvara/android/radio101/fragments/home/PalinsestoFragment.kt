/*
 * Shows the weekly radio schedule for one day at a time, with a day selector on top and a list of
 * programmes and banners below. The schedule arrives once per resume from the app's schedule
 * stream, and the current-programme stream keeps the adapter's highlight up to date. Assigning
 * palinsesto or changing currentDay re-filters the list for the chosen day. It then schedules a
 * scroll to the programme on air. The view binding lives only between onCreateView and
 * onDestroyView.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.adapter.ProgrammaAdapter
import it.obvara.android.radio101.databinding.FragmentSectionWithSelectorBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.view.RoundedSelector
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.api.PalinsestoDelGiorno
import it.mediaset.radiomodule.api.dayOfWeekFromMonday
import it.mediaset.radiomodule.api.getPalinsestoByDay
import org.joda.time.DateTime

class PalinsestoFragment : BaseBackFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null binding getter throws outside
     * that window, so delayed work reads _binding instead.
     */
    private var _binding: FragmentSectionWithSelectorBinding? = null
    private val binding: FragmentSectionWithSelectorBinding
        get() = _binding!!

    var programmaAdapter: ProgrammaAdapter? = null
    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null
    /**
     * Day index matching the selector's order, starting on Monday; it starts at today's day.
     */
    var currentDay = DateTime().dayOfWeekFromMonday()
        set(v) {
            if (field != v) {
                field = v
                // Re-running palinsesto's setter re-filters the stored schedule for the new day
                // and scrolls again.
                palinsesto = palinsesto
            }
        }

    /**
     * Every assignment, even the same list, pushes the chosen day's programmes to the adapter and
     * schedules a scroll.
     */
    var palinsesto: List<PalinsestoDelGiorno>? = null
        set(v) {
            field = v
            val programmi = v?.getPalinsestoByDay(currentDay)?.programmi
            programmaAdapter?.programmi = programmi
            // Scroll to the programme on air now, counting the banners placed before it
            val index = (programmi?.indexOfFirst { it.isNow } ?: -1).coerceAtLeast(0)
            // The adapter position is shifted by the banners the adapter places before the
            // programme. For example, programme 3 with one banner before it scrolls to position 4.
            val position = index + (programmaAdapter?.countBannerBeforeOriginal(index + 1) ?: 0)
            // The 800 ms delay lets the adapter lay out the new items first; if the view was
            // destroyed meanwhile, _binding is null and the scroll is skipped.
            handler.postDelayed({
                _binding?.apply {
                    recycler.smoothScrollToPosition(position)
                }
            }, 800)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSectionWithSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            textTitle.text = "PALINSESTO"

            programmaAdapter = ProgrammaAdapter(app, showBoxOrari = true, showBanner = true)
            onCreateSubscriptions.add(programmaAdapter!!.favouritesSubscription)
            recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            recycler.adapter = programmaAdapter

            // Picking a day jumps to the top at once; the currentDay setter has already queued a
            // smooth scroll to the on-air programme.
            selectorAdapter = RoundedSelector.RoundedItemsAdapter(true, R.drawable.background_rounded_pink, {
                currentDay = it
                recycler.scrollToPosition(0)
            }) {
            }
            selector.setVisibleOrGone(true)
            selector.adapter = selectorAdapter
        }
    }

    override fun onResume() {
        super.onResume()

        // take(1) loads the schedule once per resume, and later emissions are ignored until the
        // next onResume.
        onStartSubscriptions.add(app.observablePalinsesti.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
            trackView(it.analyticsContext)
            programmaAdapter?.pageUrl = it.analyticsContext?.pageUrl
            it.palinsesto?.let { update(it) }
        })
        // Kept open for as long as the subscription lives, so the on-air highlight follows each
        // new current programme.
        onStartSubscriptions.add(app.observableCurrentProgramma.observeOn(AndroidSchedulers.mainThread()).subscribe {
            programmaAdapter?.currentProgramma = it
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(palinsesto: List<PalinsestoDelGiorno>) {
        this.palinsesto = palinsesto

        // The seven labels run Monday to Sunday, so a selector index equals a currentDay value.
        selectorAdapter?.values = listOf("L", "M", "ME", "G", "V", "S", "D")
        selectorAdapter?.selectedItem = currentDay
    }

    companion object {
        fun new() = PalinsestoFragment()
    }
}
