/*
 * Drives the Sveglia screen and the app's alarm scheduling under Robolectric. Results are checked
 * through the shadow AlarmManager and NotificationManager, and through toasts and dialogs. Tests
 * move time with joda's DateTimeUtils, and the @After hook puts it back on the system clock, so no
 * fixed or offset time leaks into the next test. The exact-alarm permission is a static
 * ShadowAlarmManager switch, set before the step that depends on it. Each scheduled alarm is
 * matched back to its Alarm by the id extra carried in its PendingIntent.
 */
package it.obvara.android.radio101

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.CompoundButton
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.api.PlatformUrl
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.application.RadioApplication
import it.obvara.android.radio101.host.Host
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AlarmClockTest {
    companion object {
        /**
         * Reads Host.station before the first test, so whatever its getter sets up is ready before
         * any Host is made.
         */
        @BeforeClass @JvmStatic fun station() { Host.station }
        /**
         * 24 × 3600 × 1000 = 86,400,000 ms. Since the last factor is Long, the product is Long; it
         * is the gap expected between one firing and the next.
         */
        const val DAY = 24 * 3600 * 1000L
    }

    /**
     * setCurrentMillisFixed and setCurrentMillisOffset change static joda state, so every test's
     * clock change must be undone here.
     */
    @After fun systemClock() = DateTimeUtils.setCurrentMillisSystem()

    private fun alarmManager(app: RadioApplication) = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * A notification without EXTRA_TEXT yields the string "null" through Kotlin's null-safe
     * toString rather than failing.
     */
    private fun notificationTexts(app: RadioApplication) = shadowOf(app.getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /**
     * Gives -1 when the PendingIntent's saved intent has no alarm id.
     */
    private fun aid(alarm: ShadowAlarmManager.ScheduledAlarm) =
        shadowOf(alarm.operation).savedIntent.getIntExtra(RadioApplication.EXTRA_ALARM_ID, -1)

    /**
     * The job's alarm is set two minutes ahead, today: in the last minutes of a day the app's clock
     * goes an hour back, on the same day.
     */
    private fun awayFromMidnight() {
        // For example, at 23:55 the offset makes app time 22:55, so the picked time of 22:57 is
        // still today and the trigger check below stays on today's date.
        if (LocalTime.now().isAfter(LocalTime(23, 50))) DateTimeUtils.setCurrentMillisOffset(-3_600_000L)
    }

    @Test
    fun anAlarmSavedInSvegliaIsScheduledPlaysItsRadioAtItsTimeAndIsSetAgain() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // Must run before Host starts and before the time is taken below, so that both see the
        // same shifted clock.
        awayFromMidnight()
        val host = Host().start()
        val app = host.app
        host.open("sectionMenuSveglia")
        assertTrue("Nessuna sveglia impostata" in host.texts())

        // Add: Save checks the days, then the radio; a time two minutes ahead, today, a web radio.
        host.click("buttonAggiungiSveglia")
        // Waits until more than two buttonSelectRadio views are shown, because the radio is later
        // chosen with 2.
        assertTrue(host.until { host.views(host.top.window.decorView).count { it.id == host.id("buttonSelectRadio") && it.isShown } > 2 })
        host.click("buttonSave")
        // Save checks the days first; no day is ticked yet.
        assertEquals("Seleziona almeno un giorno della settimana", ShadowToast.getTextOfLatestToast())
        // Joda numbers days 1 (Monday) to 7; on a Wednesday (3) this ticks checkboxDay2.
        host.click("checkboxDay${LocalDate.now().dayOfWeek - 1}")
        host.click("buttonSave")
        assertEquals("Seleziona una sveglia", ShadowToast.getTextOfLatestToast())
        // Truncated to the whole minute so it can equal the trigger time exactly: 10:15:42.300
        // becomes 10:17:00.000.
        val at = LocalTime.now().plusMinutes(2).withSecondOfMinute(0).withMillisOfSecond(0)
        host.click("buttonEditTime")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(at.hourOfDay, at.minuteOfHour)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        host.pass(300)
        host.click("buttonSelectRadio", 2)
        host.click("buttonSave")

        // No exact-alarm permission: the dialog leads to its setting, and the alarm is listed off.
        assertTrue("Permesso necessario" in host.texts())
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted on the main looper, so the settings activity is started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).nextStartedActivity.action)
        host.pass(300)
        // The alarm is saved and listed at its time even though it could not be scheduled.
        assertTrue(at.toString("HH:mm") in host.texts())
        val switch = host.views(host.top.window.decorView).first { it.id == host.id("switchSvegliaEnable") } as CompoundButton
        assertFalse(switch.isChecked)
        assertTrue(alarmManager(app).scheduledAlarms.isEmpty())

        // Permission granted: switched on, it is set for today at its time.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        host.click("switchSvegliaEnable")
        // single() fails if switching on scheduled nothing, or more than one alarm.
        val alarm = alarmManager(app).scheduledAlarms.single()
        // The trigger is today's date at the picked time, in the default zone.
        assertEquals(LocalDate.now().toDateTime(at).millis, alarm.triggerAtTime)

        // Its time comes and the system delivers the alarm: its radio plays, with a notification,
        // and it is set again a day later.
        DateTimeUtils.setCurrentMillisFixed(alarm.triggerAtTime + 1000)
        // Sends the PendingIntent as the system would on delivery.
        alarm.operation!!.send()
        val radio = app.alarms.get().single().radio!!
        assertEquals("101 Dance", radio.titolo)
        val connection = app.mediaSessionConnection
        assertTrue(host.until {
            connection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING &&
                connection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == radio.musicId.toString()
        })
        assertTrue("Sveglia: 101 Dance" in notificationTexts(app))
        // Still a single alarm, one DAY later, so the old occurrence was replaced rather than
        // joined.
        assertEquals(alarm.triggerAtTime + DAY, alarmManager(app).scheduledAlarms.single().triggerAtTime)

        // Remove.
        host.click("buttonEditSveglia")
        host.click("buttonRemove")
        assertTrue("Nessuna sveglia impostata" in host.texts())
        // Removing the alarm also cancels its scheduled occurrence.
        assertTrue(alarmManager(app).scheduledAlarms.isEmpty())
    }

    @Test
    fun anAlarmIsSetForTodayWhenItsTimeIsAheadElseForTomorrowAndNeedsThePermission() {
        val app = Host().app
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // With the permission off, scheduling throws and leaves nothing behind.
        assertThrows(MissingAlarmPermissionException::class.java) { app.alarmSchedule(app, Alarm(1)) }
        assertTrue(alarmManager(app).scheduledAlarms.isEmpty())

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Taken before scheduling so each gap rounds to whole hours.
        val now = System.currentTimeMillis()
        app.alarmSchedule(app, Alarm(1, LocalTime.now().plusHours(1)))
        app.alarmSchedule(app, Alarm(2, LocalTime.now().minusHours(1)))
        // If now is 10:00, alarm 1 is set for today at 11:00 (1 h) and alarm 2 for tomorrow at
        // 09:00 (23 h). Near midnight the rounding holds too: from 23:30, 00:30 is tomorrow (1 h)
        // and 22:30 is tomorrow (23 h).
        val hoursAhead = alarmManager(app).scheduledAlarms.associate { aid(it) to Math.round((it.triggerAtTime - now) / 3_600_000.0) }
        assertEquals(mapOf(1 to 1L, 2 to 23L), hoursAhead)
    }

    @Test
    fun anEditIsKeptButSwitchedOffWithoutThePermissionAndSwitchingOffCancelsTheAlarm() {
        val app = Host().app
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Enabled on all seven days, with a radio on a local address.
        val alarm = Alarm(3, LocalTime(7, 0), true, MutableList(7) { true }, Radio("101 Love", streaming = PlatformUrl("http://127.0.0.1/love")))
        app.addOrEditAlarm(alarm)
        assertEquals(listOf(3), alarmManager(app).scheduledAlarms.map { aid(it) })

        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // Without the permission, the edit throws.
        assertThrows(MissingAlarmPermissionException::class.java) { app.addOrEditAlarm(alarm.copy(time = LocalTime(8, 30))) }
        // The edit is stored anyway, with its new time and switched off.
        val stored = app.alarms.get().single()
        assertEquals(LocalTime(8, 30), stored.time)
        assertFalse(stored.isEnabled)

        app.addOrEditAlarm(stored)
        // Saving the disabled alarm cancels the 07:00 occurrence scheduled for id 3 earlier.
        assertTrue(alarmManager(app).scheduledAlarms.isEmpty())
    }

    @Test
    fun theAlarmSkipsADayNotChosenAndASwitchedOffAlarmAndStartsTheAppToPlayOnAir() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The app's process is started by the alarm: no activity, only the playback service.
        val host = Host().bindPlaybackService()
        val app = host.app
        // Index 0 to 6 from Monday, matching the day lists built below.
        val today = LocalDate.now().dayOfWeek - 1
        val onAir = Radio("Radio 101", null, null, PlatformUrl(Host.station.baseUrl() + "/audio/onair.wav?s=60"), "OnAir")
        // Each alarm's time is a minute ago, so firing it now finds its time already passed.
        fun alarm(aid: Int, enabled: Boolean, days: (Int) -> Boolean) =
            Alarm(aid, LocalTime.now().minusMinutes(1), enabled, MutableList(7, days), onAir)
        val otherDays = alarm(1, true) { it != today }
        val switchedOff = alarm(2, false) { true }
        val todays = alarm(3, true) { it == today }
        // Stored directly, so none of them is scheduled before being fired.
        app.alarms.set(arrayListOf(otherDays, switchedOff, todays))
        fun fire(alarm: Alarm) {
            // Sends the same PendingIntent the scheduler would use, as a delivery.
            app.pendindIntentForAlarmsReceiver(app, alarm).send()
            host.pass(1000)
        }

        fire(otherDays)
        fire(switchedOff)
        assertEquals(null, app.currentMusicId)
        assertTrue(notificationTexts(app).isEmpty())
        // Neither alarm plays. The enabled one for other days is set again; the switched-off one
        // is not.
        assertEquals(listOf(1), alarmManager(app).scheduledAlarms.map { aid(it) })

        fire(todays)
        val connection = app.mediaSessionConnection
        assertTrue(host.until {
            connection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING &&
                connection.nowPlaying.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == "ONAIR"
        })
        assertTrue("Sveglia: Radio 101" in notificationTexts(app))
        // Compared as a set because the order of scheduledAlarms is not fixed.
        assertEquals(setOf(1, 3), alarmManager(app).scheduledAlarms.map { aid(it) }.toSet())
    }

    @Test
    fun theTimePickerOpenWhenTheScreenIsMadeAgainComesBackWithIt() {
        val host = Host().start()
        host.open("sectionMenuSveglia")
        host.click("buttonAggiungiSveglia")
        host.click("buttonEditTime")
        // The device turns: the activity, the alarm screen and the picker are made again.
        host.stack.last().recreate()
        host.pass(300)
        assertTrue(ShadowDialog.getLatestDialog().let { it is TimePickerDialog && it.isShowing })
        // host.click must report true for buttonSave on the rebuilt screen.
        assertTrue(host.click("buttonSave"))
    }
}
