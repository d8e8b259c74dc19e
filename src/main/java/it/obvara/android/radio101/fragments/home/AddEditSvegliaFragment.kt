/*
 * Lets the user create or edit an alarm on a working copy of it. The base class calls loadFunction
 * to fetch the web radios and passes them to loadedFunction, which fills a horizontal list with
 * the on-air radio in front. The seven day checkboxes and the time picker write straight into that
 * copy. Save checks that at least one day and a radio are chosen before handing the copy to the
 * application, and Remove deletes it. RadioAdapter holds the selection, and RadioHolder draws each
 * entry.
 */
package it.obvara.android.radio101.fragments.home

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast

import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentSvegliaAddEditBinding
import it.obvara.android.radio101.databinding.ItemAlarmRadioBinding
import it.obvara.android.radio101.fragments.TIME_PICKER_TAG
import it.obvara.android.radio101.fragments.TimePickerFragment
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.obvara.android.radio101.util.ARG_SVEGLIA
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.WebRadios
import it.mediaset.radiomodule.application.RadioApplication

import java.util.concurrent.TimeUnit

import kotlinx.android.extensions.LayoutContainer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.joda.time.LocalTime

class AddEditSvegliaFragment :
    LoadingBackFragment<WebRadios>() {

    /**
     * Set only between onCreateView and onDestroyView. The non-null getter throws outside that
     * window, so code that can run later (the delayed scroll, updateTime) goes through _binding
     * with safe calls.
     */
    private var _binding: FragmentSvegliaAddEditBinding? = null
    private val binding: FragmentSvegliaAddEditBinding get() = _binding!!

    lateinit var checkboxes: List<CheckBox>

    var radioAdapter: RadioAdapter? = null

    /**
     * Built on first read, which happens in onViewCreated once the binding exists, so the Remove
     * button's visibility is applied here. An existing alarm is copied, so edits leave the passed
     * object untouched until saved. With no argument, or one that is not an Alarm, the application
     * supplies a new alarm. API 33 and later use the typed getSerializable overload.
     */
    val sveglia: Alarm by lazy {
        val alarm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_SVEGLIA, Alarm::class.java)
        } else {
            arguments?.getSerializable(ARG_SVEGLIA) as? Alarm
        }
        if (alarm == null) {
            _binding?.buttonRemove?.setVisibleOrGone(false)
            app.newAlarm()
        } else {
            _binding?.buttonRemove?.setVisibleOrGone(true)
            alarm.copy()
        }
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. The not-null assertion in map
     * makes a response without webradios fail the stream.
     */
    override fun loadFunction(): () -> Observable<WebRadios> {
        return {
            app.apiController.api.webRadioList("ws_apps_101")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.webradios!! }
        }
    }

    override fun loadedFunction(): (WebRadios) -> Unit {
        return { radios ->
            updateWebRadios(radios)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSvegliaAddEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        radioAdapter = RadioAdapter(app)

        binding.recyclerRadio.adapter = radioAdapter
        binding.recyclerRadio.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)

        // The onAirRadio setter preselects the on-air radio when nothing is selected. The next
        // line then assigns sveglia.radio unconditionally, so a null radio there leaves no
        // selection.
        radioAdapter?.onAirRadio = app.defaultRadio
        radioAdapter?.selectedRadio = sveglia.radio

        binding.buttonSave.setOnClickListener {
            // Copies the adapter's current choice into the alarm first, so the null check below
            // sees what the user picked.
            sveglia.radio = radioAdapter?.selectedRadio
            if (sveglia.enabledDays.none { it }) {
                Toast.makeText(activity, "Seleziona almeno un giorno della settimana", Toast.LENGTH_LONG).show()
            } else if (sveglia.radio == null) {
                Toast.makeText(activity, "Seleziona una sveglia", Toast.LENGTH_LONG).show()
            } else {
                try {
                    // If this throws MissingAlarmPermissionException, the dialog opens. The back
                    // navigation below still runs in both cases, so the fragment is left either
                    // way.
                    app.addOrEditAlarm(sveglia)
                } catch (e: MissingAlarmPermissionException) {
                    AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.alert_missing_alarm_permission_title)
                        .setMessage(R.string.alert_missing_alarm_permission_text)
                        .setPositiveButton(R.string.alert_missing_alarm_permission_ok) { di, _ ->
                            app.launchAlarmSpecialPermissionSettings()
                            di.dismiss()
                        }
                        .setNegativeButton(R.string.alert_missing_alarm_permission_abort) { di, _ ->
                            di.dismiss()
                        }
                        .create()
                        .show()
                }
                activity?.onBackPressed()
            }
        }
        binding.buttonRemove.setOnClickListener {
            app.removeAlarm(sveglia)
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.buttonEditTime.setOnClickListener {
            pickupTime()
        }

        // List order must match the enabledDays indices 0 to 6.
        checkboxes = listOf<CheckBox>(
            binding.checkboxDay0,
            binding.checkboxDay1,
            binding.checkboxDay2,
            binding.checkboxDay3,
            binding.checkboxDay4,
            binding.checkboxDay5,
            binding.checkboxDay6
        )
        val count = checkboxes.count()
        for (i in 0 ..< count) {
            // The checked state is set before the listener is attached, so restoring it does not
            // write back into the alarm. Each listener captures its own i.
            checkboxes[i].isChecked = sveglia.enabledDays[i]
            checkboxes[i].setOnCheckedChangeListener { _, isChecked -> sveglia.enabledDays[i] = isChecked }
        }

        updateTime(sveglia)

        // After a 300 ms delay, it scrolls the list to the alarm's radio on the main thread.
        // _binding is read with a safe call because the view may be gone by then. The subscription
        // is added to onCreateSubscriptions.
        onCreateSubscriptions.add(
            Observable.just(sveglia)
            .delay(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sveglia ->
                val i = radioAdapter?.findRadioPosition(sveglia.radio)
                if (i != null) {
                    _binding?.recyclerRadio?.smoothScrollToPosition(i)
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Web channels come first, then the musicStar radios. If either list is null, the assertion
     * throws. A null argument changes nothing.
     */
    fun updateWebRadios(radios: WebRadios?) {
        if (radios != null) {
            val list = ArrayList<Radio>()
            list.addAll(radios.webradioChannel!!)
            list.addAll(radios.musicStar!!)
            radioAdapter?.webRadios = list
        }
    }

    fun updateTime(alarm: Alarm) {
        // For example, 7:05 is shown as "07 : 05".
        _binding?.textSvegliaTime?.text = alarm.time.toString("HH : mm")
    }

    fun pickupTime() {
        // The picker opens at the alarm's current time. Its callback stores the chosen hour and
        // minute and refreshes the label.
        val dialogFragment = TimePickerFragment(sveglia.time) { _, h, m ->
            sveglia.time = LocalTime(h, m)
            updateTime(sveglia)
        }
        val fragmentManager = getFragmentManager()
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, TIME_PICKER_TAG)
        }
    }

    class RadioHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(app: RadioApplication, radio: Radio, isSelected: Boolean, clickListener: (_: Radio) -> Unit) {
            val binding = ItemAlarmRadioBinding.bind(itemView)
            binding.imageRadioArtwork.setPadding(0, 0, 0, 0)
            // The "OnAir" type shows the app's launcher foreground icon. Other radios load their
            // artwork, and an empty URL is passed to Glide as null.
            if (radio.tipoTrasmissione == "OnAir") {
                binding.imageRadioArtwork.setImageResource(R.mipmap.ic_launcher_foreground)
            } else {
                Glide
                    .with(itemView.context)
                    .load(if (radio.immagine?.android.isNullOrEmpty()) null else radio.immagine?.android)
                    .placeholder(R.drawable.cover_placeholder)
                    .into(binding.imageRadioArtwork)
            }

            binding.buttonSelectRadio.setOnClickListener { clickListener(radio) }

            // INVISIBLE rather than GONE keeps the item's size the same whether or not it is
            // selected.
            binding.groupIsSelected.setVisibleOrInvisible(isSelected)
        }
    }

    class RadioAdapter(val app: RadioApplication): RecyclerView.Adapter<RadioHolder>() {
        /**
         * Each setter redraws the whole list, since one change can move the selection mark between
         * items.
         */
        var onAirRadio: Radio? = null
            set(value) {
                field = value
                if (selectedRadio == null) {
                    selectedRadio = value
                }
                notifyDataSetChanged()
            }

        var webRadios: List<Radio>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var selectedRadio: Radio? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            // One extra slot holds the on-air radio at position 0. The count stays 0 until web
            // radios arrive, even if onAirRadio is set.
            return webRadios?.let { it.count() + 1 } ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_alarm_radio, parent, false)
            return RadioHolder(view)
        }

        override fun onBindViewHolder(holder: RadioHolder, position: Int) {
            // Position 0 is the on-air radio, the web radios follow
            val aRadio = if (position == 0) onAirRadio else webRadios?.get(position - 1)
            // Radios are matched by their android streaming URL, not by object identity, so a
            // radio restored from a saved alarm still shows as selected.
            val reallySelected = aRadio?.streaming?.android == selectedRadio?.streaming?.android
            // A click assigns selectedRadio, and its setter redraws every item.
            holder.bind(app, aRadio!!, reallySelected) { radio ->
                selectedRadio = radio
            }
        }

        /**
         * Compares by android streaming URL. A match with the on-air radio gives 0. A web radio at
         * list index 2 gives 3. When nothing matches, indexOfFirst returns -1, giving 0. A null
         * webRadios gives 1.
         */
        fun findRadioPosition(r: Radio?): Int? {
            if (r == null) {
                return null
            }
            return if (onAirRadio?.streaming?.android == r?.streaming?.android) {
                0
            } else {
                1 + (webRadios?.indexOfFirst { it.streaming?.android == r?.streaming?.android } ?: 0)
            }
        }
    }

    companion object {
        /**
         * Stores the alarm under ARG_SVEGLIA, where sveglia reads it back and copies it.
         */
        fun new(alarm: Alarm): AddEditSvegliaFragment {
            val fragment = AddEditSvegliaFragment()
            val args = Bundle()
            args.putSerializable(ARG_SVEGLIA, alarm)
            fragment.arguments = args
            return fragment
        }
    }
}
