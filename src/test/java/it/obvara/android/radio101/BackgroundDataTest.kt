/*
 * Fixes both the app's joda clock and the test station's java.time clock to the same instants. It
 * then checks that the programme on air, the latest songs and the cached schedule follow them.
 * AppTimeRx is installed for the whole class so the Rx timers follow app time, and it is
 * uninstalled afterwards. The @After hook brings the station back up and restores both clocks, so
 * a downed station or a fixed time never reaches the next test.
 */
package it.obvara.android.radio101

import it.obvara.android.radio101.application.R101RadioApplication
import it.obvara.android.radio101.host.AppTimeRx
import it.obvara.android.radio101.host.Host
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Clock
import java.time.Instant
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class BackgroundDataTest {
    companion object {
        // Rx timers (the minute tick, the two-minute on-air poll) run on app time in this class.
        @BeforeClass @JvmStatic fun station() { Host.station; AppTimeRx.install() }
        /**
         * Puts the Rx timers back on real time for later test classes.
         */
        @AfterClass @JvmStatic fun realTime() = AppTimeRx.uninstall()
    }

    @After fun systemClock() {
        Host.stationUp()
        DateTimeUtils.setCurrentMillisSystem()
        Host.station.setClock(Clock.systemDefaultZone())
    }

    /** Sets the app's clock (joda) and the station's. */
    private fun clock(at: DateTime) {
        // Both clocks get the same instant, so the app and the station agree on which programme
        // and songs are current.
        DateTimeUtils.setCurrentMillisFixed(at.millis)
        Host.station.setClock(Clock.fixed(Instant.ofEpochMilli(at.millis), ZoneId.systemDefault()))
    }

    /**
     * Null until the observable has a value.
     */
    private fun latestSongs(app: R101RadioApplication) = app.observableLatestSongs.value?.map { it.brano }

    /**
     * Asks the station directly, blocking for its first answer, for the songs it serves now; the
     * !! fails if they are missing.
     */
    private fun stationSongs(app: R101RadioApplication) =
        app.apiController.api.onAir("ws_apps_101", 2).blockingFirst().onair.first().latest_songs!!.map { it.brano }

    @Test
    fun theProgrammeOnAirAndTheLatestSongsFollowTheClockAndTheScheduleIsCached() {
        clock(DateTime(2024, 1, 1, 9, 58, 30)) // a Monday, "Buongiorno 101" until 10:00
        val host = Host().start()
        val app = host.app
        assertTrue(host.until { app.observableCurrentProgramma.value?.id_programma == "buongiorno-101" })
        val songs = stationSongs(app)
        assertEquals(songs, latestSongs(app))
        assertTrue(host.texts().containsAll(listOf("Buongiorno 101", songs[0])))
        // Seven cached entries: five with 7 programmes and two with 5.
        assertEquals(listOf(7, 7, 7, 7, 7, 5, 5), app.cachedPalinsesto.get().map { it.programmi!!.size })

        // Past ten o'clock: the next programme within the minute, the songs at the next poll.
        clock(DateTime(2024, 1, 1, 10, 0, 30))
        // Sixty seconds cover one minute tick, enough to change the programme but not to reach the
        // songs poll.
        host.pass(60_000)
        assertEquals("mattina-in-musica", app.observableCurrentProgramma.value?.id_programma)
        assertTrue("Mattina in musica" in host.texts())
        val next = stationSongs(app)
        assertNotEquals(songs, next)
        // Up to 120 s, one full poll interval, for the new songs.
        assertTrue(host.until(120_000) { latestSongs(app) == next })
        assertTrue(next[0] in host.texts())
    }

    @Test
    fun anOnAirPollThatFailsOfflineDoesNotStopTheNextOnes() {
        // The same Monday morning start as the test above.
        clock(DateTime(2024, 1, 1, 9, 58, 30))
        val host = Host().start()
        val app = host.app
        val songs = latestSongs(app)
        Host.stationDown()
        // The station stays down for 125 s, longer than one poll interval, so at least one poll
        // fails.
        host.pass(125_000)
        Host.stationUp()
        // A later clock makes the station serve songs that differ from the first ones.
        clock(DateTime(2024, 1, 1, 10, 10, 30))
        val next = stationSongs(app)
        assertNotEquals(songs, next)
        // A new poll after the failure brings the new songs, so polling kept going.
        assertTrue(host.until(125_000) { latestSongs(app) == next })
    }
}
