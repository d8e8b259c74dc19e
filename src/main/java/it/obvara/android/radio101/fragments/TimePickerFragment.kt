package it.obvara.android.radio101.fragments

import android.app.Dialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import org.joda.time.LocalTime

/**
 * Opens at t's hour and minute and passes the chosen time to listener. The defaults give the
 * no-argument constructor the fragment manager uses when it recreates the dialog; that copy has no
 * listener, as the screen that opened it is made again from its arguments too.
 */
class TimePickerFragment(val t: LocalTime = LocalTime.now(), val listener: OnTimeSetListener? = null) :
    DialogFragment(), OnTimeSetListener {

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        listener?.onTimeSet(view, hourOfDay, minute)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // Whether the clock is 12- or 24-hour follows the device setting.
        return TimePickerDialog(
            activity,
            this,
            t.hourOfDay,
            t.minuteOfHour,
            DateFormat.is24HourFormat(activity)
        )
    }
}
