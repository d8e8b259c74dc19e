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

/**
 * Shows and sets the app's sleep timer. The labels read the stored value as minutes.
 */
class SleepTimeFragment : BaseBackFragment() {

    companion object {
        fun new()  : SleepTimeFragment {
            return SleepTimeFragment()
        }
    }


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

        // The emission may arrive after onDestroyView, when binding would throw. _binding?. skips
        // the update then.
        onCreateSubscriptions.add(app.sleepTime.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { timer ->
            _binding?.textSleepTime?.setText(
                when(timer) {
                    // Only these nine presets get a label. Any other value, including 0, shows
                    // "OFF". Keep this list in step with the dialog's buttons.
                    5L -> "5 min"
                    10L -> "10 min"
                    15L -> "15 min"
                    30L -> "30 min"
                    45L -> "45 min"
                    60L -> "1 h"
                    120L -> "2 h"
                    180L -> "3 h"
                    240L -> "4 h"
                    else -> "OFF"
                }
            )
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    fun openSleepDialog() {

        // The dialog supplies its own container, so no parent is passed here.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_sleep_picker, null)
        val dialog = AlertDialog.Builder(requireContext(), R.style.SleepDialog).setView(view).create()

        // Highlights the button for the current value. Unknown values highlight Off, matching the
        // "OFF" label. ?. skips the highlight if the layout lacks that id.
        app.sleepTime.get().let { time ->
            when(time) {
                5L -> view.findViewById<TextView>(R.id.buttonSleep5)
                10L -> view.findViewById<TextView>(R.id.buttonSleep10)
                15L -> view.findViewById<TextView>(R.id.buttonSleep15)
                30L -> view.findViewById<TextView>(R.id.buttonSleep30)
                45L -> view.findViewById<TextView>(R.id.buttonSleep45)
                60L -> view.findViewById<TextView>(R.id.buttonSleep60)
                120L -> view.findViewById<TextView>(R.id.buttonSleep120)
                180L -> view.findViewById<TextView>(R.id.buttonSleep180)
                240L -> view.findViewById<TextView>(R.id.buttonSleep240)
                else -> view.findViewById<TextView>(R.id.buttonSleepOff)
            }
        }?.setBackgroundResource(R.color.warm_grey)


        // Off stores 0, which both lookups map to "OFF".
        view.findViewById<TextView>(R.id.buttonSleepOff)?.setOnClickListener {
            app.sleepTime.set(0L)
            dialog.dismiss()
        }

        // Each preset stores its minutes and closes the dialog. The label above refreshes through
        // the sleep-time subscription.
        view.findViewById<TextView>(R.id.buttonSleep5)?.setOnClickListener {
            app.sleepTime.set(5L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep10)?.setOnClickListener {
            app.sleepTime.set(10L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep15)?.setOnClickListener {
            app.sleepTime.set(15L)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.buttonSleep30)?.setOnClickListener {
            app.sleepTime.set(30L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep45)?.setOnClickListener {
            app.sleepTime.set(45L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep60)?.setOnClickListener {
            app.sleepTime.set(60L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep120)?.setOnClickListener {
            app.sleepTime.set(120L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep180)?.setOnClickListener {
            app.sleepTime.set(180L)
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.buttonSleep240)?.setOnClickListener {
            app.sleepTime.set(240L)
            dialog.dismiss()
        }

        // Shown only after every button has its listener.
        dialog.show()
    }
}
