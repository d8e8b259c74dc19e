/*
 * Lists the stored alarms that count as sveglie, each row showing its time, seven day labels and
 * an on/off switch, with buttons to add a new alarm or edit an existing one. Alarms flow from the
 * app's alarms observable into update, which filters them and hands them to SvegliaAdapter, whose
 * setter rebinds every row through SvegliaHolder.bind. If saving a switched-on alarm throws
 * MissingAlarmPermissionException, the row calls back into the fragment, which shows a dialog that
 * can open the permission settings.
 */
package it.obvara.android.radio101.fragments.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentSveglieBinding
import it.obvara.android.radio101.databinding.ItemSvegliaBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.obvara.android.radio101.navigation.NavigationManager
import it.obvara.android.radio101.view.setVisibleOrGone
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import kotlinx.android.extensions.LayoutContainer

class SveglieFragment: BaseBackFragment() {

    private var _binding: FragmentSveglieBinding? = null

    private val binding get() = _binding!!

    class SvegliaHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(app: RadioApplication, alarm: Alarm, onMissingPermission: () -> Unit) {
            // The row binding is made again from the recycled itemView on each bind, so the holder
            // keeps no state between rows.
            val binding = ItemSvegliaBinding.bind(itemView)
            binding.buttonEditSveglia.setOnClickListener {
                NavigationManager.that.goSectionAddEditSveglia(app, alarm)
            }
            // Two-digit 24-hour form, so an alarm at 7:05 in the evening shows "19:05".
            binding.textSvegliaTime.text = alarm.time.toString("HH:mm")
            val days = arrayOf(binding.textDay0, binding.textDay1, binding.textDay2,
                binding.textDay3, binding.textDay4, binding.textDay5, binding.textDay6)
            // Label i takes its colour from enabledDays[i], so enabledDays needs at least seven
            // entries in the same order as textDay0 to textDay6.
            for (day in days.indices) {
                val color = if (alarm.enabledDays[day]) R.color.pinkish_red else R.color.warm_grey
                days[day].setTextColor(ContextCompat.getColor(app, color))
            }
            // Holders are recycled, so the old listener must go first; otherwise setting isChecked
            // would fire the previous row's listener and save a change to that row's alarm.
            binding.switchSvegliaEnable.setOnCheckedChangeListener(null)
            binding.switchSvegliaEnable.isChecked = alarm.isEnabled
            binding.switchSvegliaEnable.setOnCheckedChangeListener { _, state ->
                alarm.isEnabled = state
                try {
                    app.addOrEditAlarm(alarm)
                } catch (e: MissingAlarmPermissionException) {
                    onMissingPermission()
                    // The listener is still attached, so this flips the switch back and runs it
                    // again with false, which sets isEnabled to false and calls addOrEditAlarm
                    // once more.
                    binding.switchSvegliaEnable.isChecked = false
                }
            }
        }
    }

    class SvegliaAdapter(val app: RadioApplication, val onMissingPermission: () -> Unit): RecyclerView.Adapter<SvegliaHolder>() {

        override fun getItemCount(): Int {
            return alarms?.size ?: 0
        }

        /**
         * Every assignment, even of an equal list, rebinds all rows.
         */
        var alarms: List<Alarm>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SvegliaHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sveglia, parent, false)
            return SvegliaHolder(view)
        }

        override fun onBindViewHolder(holder: SvegliaHolder, position: Int) {
            // alarms cannot be null here, because getItemCount returns 0 while it is null.
            holder.bind(app, alarms?.get(position)!!, onMissingPermission)
        }
    }

    companion object { fun new() = SveglieFragment() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSveglieBinding.inflate(inflater, container, false)
        return binding.root
    }

    var svegliaAdapter: SvegliaAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A page view is tracked only when remote config returns a context for this page.
        FirebaseRemoteConfigManager.shared.analyticsContextFor("radiomediaset-r101-page-/sveglia")
            ?.let { trackView(it) }
        // This lambda becomes every row's onMissingPermission callback. The positive button calls
        // launchAlarmSpecialPermissionSettings, and both buttons close the dialog.
        svegliaAdapter = SvegliaAdapter(app) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.alert_missing_alarm_permission_title)
                .setMessage(R.string.alert_missing_alarm_permission_text)
                .setPositiveButton(R.string.alert_missing_alarm_permission_ok) { di: DialogInterface,
                                                                                 _: Int ->
                    app.launchAlarmSpecialPermissionSettings()
                    di.dismiss()
                }.setNegativeButton(R.string.alert_missing_alarm_permission_abort) { di: DialogInterface,
                                                                                     _: Int ->
                    di.dismiss()
                }.create().show()
        }
        binding.recyclerSveglie.adapter = svegliaAdapter
        binding.recyclerSveglie.layoutManager = LinearLayoutManager(requireActivity(),
            OrientationHelper.VERTICAL, false)
        binding.buttonAggiungiSveglia.setOnClickListener {
            // Passes no alarm, whereas a row's edit button passes that row's alarm.
            NavigationManager.that.goSectionAddEditSveglia(app, null)
        }
        onCreateSubscriptions.add(app.alarms.asObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe { update(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun update(sveglie: List<Alarm>) {
        // Only alarms marked as sveglia are listed
        val sveglieList = sveglie.filter { it.isSveglia() }
        // Set before the binding check, so the adapter holds the latest list even while the view
        // is gone.
        svegliaAdapter?.alarms = sveglieList
        val binding = _binding ?: return
        // These two calls take opposite conditions, so either the list or groupNessunaSveglia is
        // shown, never both.
        binding.recyclerSveglie.setVisibleOrGone(sveglieList.isNotEmpty())
        binding.groupNessunaSveglia.setVisibleOrGone(sveglieList.isEmpty())
    }
}
