/*
 * Shows the current sleep timer setting and lets the user change it through a picker dialog.
 * app.sleepTime is the shared state. onViewCreated subscribes to it to refresh the label, and each
 * dialog button writes a new value to it. The label therefore changes through that subscription,
 * not directly from the click. openSleepDialog reads the current value only once, when it opens,
 * to highlight the matching button.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentSleepTimeBinding
import it.obvara.android.radio101.fragments.BaseBackFragment
import it.mediaset.radiomodule.application.RadioApplication

class SleepTimeFragment : BaseBackFragment() {

    companion object {
        fun new()  : SleepTimeFragment {
            return SleepTimeFragment()
        }
    }


    /**
     * Backing field for the view binding, null before onCreateView and after onDestroyView.
     */
    private var _binding: FragmentSleepTimeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        _binding = FragmentSleepTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.groupButton.setOnClickListener { openSleepDialog() }

        // The label is written through _binding?. rather than binding, so an emission arriving
        // after onDestroyView is skipped instead of failing on the !! in the getter. observeOn
        // keeps the setText on the main thread.
        onCreateSubscriptions.add(app.sleepTime.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { timer ->
            _binding?.textSleepTime?.setText(
                when(timer) {
                    // Any value outside these nine constants, SLEEP_TIME_OFF included, falls to
                    // else and shows "OFF". Values from 60 up are shown in hours, so
                    // SLEEP_TIME_120 reads "2 h".
                    RadioApplication.SLEEP_TIME_5 -> "5 min"
                    RadioApplication.SLEEP_TIME_10 -> "10 min"
                    RadioApplication.SLEEP_TIME_15 -> "15 min"
                    RadioApplication.SLEEP_TIME_30 -> "30 min"
                    RadioApplication.SLEEP_TIME_45 -> "45 min"
                    RadioApplication.SLEEP_TIME_60 -> "1 h"
                    RadioApplication.SLEEP_TIME_120 -> "2 h"
                    RadioApplication.SLEEP_TIME_180 -> "3 h"
                    RadioApplication.SLEEP_TIME_240 -> "4 h"
                    else -> "OFF"
                }
            )
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. Any late emission from the subscription then finds _binding
        // null and does nothing.
        _binding = null
    }


    fun openSleepDialog() {

        // Inflated with no parent because the dialog supplies the container through setView, so
        // layout params on the root are not applied from a parent.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_sleep_picker, null)
        // The dialog is built before the listeners are attached so that each click listener can
        // dismiss it.
        val dialog = AlertDialog.Builder(requireContext(), R.style.SleepDialog).setView(view).create()

        // Picks the button matching the current value, with any unknown value mapping to the Off
        // button, and gives it a warm_grey background. The ?. skips the highlight if the layout
        // lacks that id. The highlight is not refreshed if sleepTime changes while the dialog is
        // open.
        app.sleepTime.get().let { time ->
            when(time) {
                RadioApplication.SLEEP_TIME_5 -> view.findViewById<TextView>(R.id.buttonSleep5)
                RadioApplication.SLEEP_TIME_10 -> view.findViewById<TextView>(R.id.buttonSleep10)
                RadioApplication.SLEEP_TIME_15 -> view.findViewById<TextView>(R.id.buttonSleep15)
                RadioApplication.SLEEP_TIME_30 -> view.findViewById<TextView>(R.id.buttonSleep30)
                RadioApplication.SLEEP_TIME_45 -> view.findViewById<TextView>(R.id.buttonSleep45)
                RadioApplication.SLEEP_TIME_60 -> view.findViewById<TextView>(R.id.buttonSleep60)
                RadioApplication.SLEEP_TIME_120 -> view.findViewById<TextView>(R.id.buttonSleep120)
                RadioApplication.SLEEP_TIME_180 -> view.findViewById<TextView>(R.id.buttonSleep180)
                RadioApplication.SLEEP_TIME_240 -> view.findViewById<TextView>(R.id.buttonSleep240)
                else -> view.findViewById<TextView>(R.id.buttonSleepOff)
            }
        }?.setBackgroundResource(R.color.warm_grey)


        // Each button stores its constant in app.sleepTime and closes the dialog. Choosing the
        // already selected value still calls set.
        view.findViewById<TextView>(R.id.buttonSleepOff)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_OFF)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep5)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_5)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep10)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_10)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep15)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_15)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.buttonSleep30)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_30)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep45)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_45)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep60)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_60)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep120)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_120)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep180)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_180)
            dialog.dismiss()
        }

        // Same pattern as the buttons above, for the longest interval offered.
        view.findViewById<TextView>(R.id.buttonSleep240)?.setOnClickListener {
            app.sleepTime.set(RadioApplication.SLEEP_TIME_240)
            dialog.dismiss()
        }

        // Shown only after every button is wired, so no tap can reach a button without its
        // listener.
        dialog.show()
    }
}
