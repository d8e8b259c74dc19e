package it.mediaset.radiomodule.alarms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.application.postNotification
import org.joda.time.LocalDate

/**
 * Receives both broadcasts the app schedules: an intent with EXTRA_ALARM_ID is an alarm (sveglia),
 * one without it is the 30-second programme-alert poll.
 */
open class AlarmTriggerReceiver(
    private val appName: String,
    private val colorRes: Int,
    private val smallIconRes: Int,
    private val largeIconRes: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as RadioApplication
        if (!intent.hasExtra(RadioApplication.EXTRA_ALARM_ID)) {
            app.alertPoll(app)
            return
        }
        val aid = intent.getIntExtra(RadioApplication.EXTRA_ALARM_ID, 0)
        val alarm = app.alarms.get().firstOrNull { it.aid == aid } ?: return
        if (!alarm.isEnabled) return
        // setAlarmClock is one-shot, so the alarm is set again for its next time (tomorrow).
        try {
            app.alarmSchedule(app, alarm)
        } catch (e: MissingAlarmPermissionException) {
            // Without the permission the alarm still plays now, but is not set again.
        }
        // Index 0 is Monday, as in enabledDays.
        if (!alarm.enabledDays[LocalDate.now().dayOfWeek - 1]) return
        val radio = alarm.radio
        // When the music source does not know the radio yet (the alarm started the app: nothing
        // has loaded the on-air data or the web radios), the alarm's own radio tells it.
        if (radio != null && app.musicSource.findMetadata(radio.musicId.toString()) == null) {
            app.manageRadio(radio)
        }
        if (radio?.isOnAirRadio != false) {
            app.playOnAir()
        } else {
            app.play(radio)
        }
        app.postNotification(
            aid, appName, "Sveglia: ${radio?.titolo ?: app.configRadioName}", smallIconRes,
            ContextCompat.getColor(app, colorRes),
            BitmapFactory.decodeResource(app.resources, largeIconRes)
        )
    }
}
