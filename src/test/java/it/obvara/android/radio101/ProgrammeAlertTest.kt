/*
 * Checks alerts for programmes, with the app's clock fixed to chosen Monday times through
 * Host.clockAt. startAt must run first in each test, since it sets the clock, fills the lateinit
 * host and waits for the home screen. Instead of waiting for the system, poll fires the repeating
 * 30-second alarm the app scheduled. notices then reads the active notifications whose text ends
 * in "è in onda". The real clock is restored after each test.
 */
package it.obvara.android.radio101

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.host.clockAt
import it.obvara.android.radio101.host.monday
import it.obvara.android.radio101.host.realClock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgrammeAlertTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    private lateinit var host: Host
    /**
     * Fetched anew on each read; needs host, so it is valid only after startAt.
     */
    private val notifications get() = host.app.getSystemService(NotificationManager::class.java)!!

    /** The alert notices shown, as (title, text). */
    private fun notices() = notifications.activeNotifications.map { it.notification.extras }
        .map { it.getCharSequence(Notification.EXTRA_TITLE).toString() to it.getCharSequence(Notification.EXTRA_TEXT).toString() }
        .filter { it.second.endsWith("è in onda") }

    /** The system fires the 30-second poll the app scheduled. */
    private fun poll() {
        val alarms = shadowOf(host.app.getSystemService(AlarmManager::class.java)!!).scheduledAlarms
        // single fails unless exactly one scheduled alarm repeats every 30_000 ms; sending its
        // PendingIntent stands for the system firing it, and the pass lets the resulting work run.
        alarms.single { it.interval == 30_000L }.operation!!.send()
        host.pass(200)
    }

    private fun startAt(hour: Int, minute: Int) {
        // Set before the Host starts, so the app sees that time from its first moment.
        Host.clockAt(monday(hour, minute))
        host = Host().start()
        assertTrue(host.until { host.texts().contains("Buongiorno 101") })
        // Lets the home screen settle before toggles are tapped.
        host.pass(500)
    }

    /**
     * Keeps the fixed clock from reaching other test classes.
     */
    @After fun clock() = Host.realClock()

    @Test
    fun theHomeAlertIsStoredAndThePollNotifiesWhileItsProgrammeIsOnAir() {
        startAt(7, 0)
        host.click("toggleAlertMain")
        assertTrue(host.texts().contains("Notifica attivata. Ti avviseremo noi quando andrà in onda!"))
        // The single-argument call reads the stored flag for that programme id.
        assertTrue(host.app.alertForProgram("buongiorno-101"))
        poll()
        assertEquals(listOf("Radio 101" to "Buongiorno 101 è in onda"), notices())
    }

    @Test
    fun undoDropsTheAlertAndThePollNotifiesOncePerAiringOnlyForAlertedProgrammes() {
        startAt(9, 58)
        host.click("toggleAlertMain")
        // Undo on the confirmation Snackbar must drop the stored alert.
        host.tapButton(host.top.window.decorView, "Annulla")
        assertFalse(host.app.alertForProgram("buongiorno-101"))
        poll()
        assertEquals(emptyList<Any>(), notices())

        // The three-argument call stores the alert directly, with no Snackbar.
        host.app.alertForProgram(null, "buongiorno-101", true)
        // At 10:01 another programme is on air, so the stored alert must not notify.
        Host.clockAt(monday(10, 1))   // Mattina in musica, no alert
        poll()
        assertEquals(emptyList<Any>(), notices())
        // days = 1 moves the date to Tuesday, at 6:01.
        Host.clockAt(monday(6, 1, days = 1))   // Buongiorno 101 again, on Tuesday
        poll()
        assertEquals(listOf("Radio 101" to "Buongiorno 101 è in onda"), notices())
        // A broader filter than notices, to clear them all; the following poll, in the same
        // airing, must not post the notice again.
        notifications.activeNotifications.filter { it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)!!.endsWith("in onda") }
            .forEach { notifications.cancel(it.id) }
        poll()
        assertEquals(emptyList<Any>(), notices())
    }
}
