/*
 * Unit checks on schedule and media-id rules, with the Joda clock fixed for each step by at() and
 * restored after each test. One test moves the clock across the edges of programmes, including one
 * that ends at 00:00 and one that starts at 00:00 the next day; the other round-trips MusicId
 * strings and sorts media ids through the app's music source.
 */
package it.obvara.android.radio101

import it.mediaset.radiomodule.api.PalinsestoDelGiorno
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.currentProgram
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import it.obvara.android.radio101.application.R101RadioApplication
import it.obvara.android.radio101.host.Host
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the schedule and the playback service rest on: the programme on air, media ids and what they name. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    /**
     * Restores the system clock so a fixed time never leaks into the next test.
     */
    @After fun clock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * day is an offset from Monday 4 March 2024: day 3 is Thursday the 7th, day 4 Friday, day 6
     * Sunday the 10th, day 7 the following Monday.
     */
    private fun at(day: Int, hour: Int, minute: Int, second: Int = 0) =
        // 4 March 2024 is a Monday.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2024, 3, 4 + day, hour, minute, second).millis)

    @Test
    fun programmeOnAirAtTheEdgesOfItsHoursItsDayAndMidnight() {
        val morning = Programma("buongiorno", giorno = 3, ora_inizio = "06:00", ora_fine = "10:00")
        // An end of 00:00 closes the day: at 23:59:59 on day 3 this evening is on air, and at
        // 00:00 on day 4 the night programme is.
        val evening = Programma("sera", giorno = 3, ora_inizio = "21:00", ora_fine = "00:00")
        val night = Programma("notte", giorno = 4, ora_inizio = "00:00", ora_fine = "06:00")
        val sunday = Programma("domenica", giorno = 6, ora_inizio = "21:00", ora_fine = "00:00")
        val week = listOf(
            PalinsestoDelGiorno(3, listOf(morning, evening)),
            PalinsestoDelGiorno(4, listOf(night)),
            PalinsestoDelGiorno(6, listOf(sunday)))

        at(3, 5, 59, 59); assertFalse(morning.isNow)
        at(3, 6, 0); assertTrue(morning.isNow); assertEquals(morning, week.currentProgram())
        // The end hour is excluded: at 10:00 morning is over and no other day-3 programme has
        // begun, so currentProgram gives null.
        at(3, 10, 0); assertFalse(morning.isNow); assertNull(week.currentProgram())
        at(3, 23, 59, 59); assertTrue(evening.isNow); assertFalse(night.isNow); assertEquals(evening, week.currentProgram())
        at(4, 0, 0); assertFalse(evening.isNow); assertTrue(night.isNow); assertEquals(night, week.currentProgram())
        at(6, 23, 0); assertEquals(sunday, week.currentProgram())
        // Day 7 is the next Monday, which the week has no schedule for, so the Sunday programme is
        // off and nothing is current.
        at(7, 23, 0); assertFalse(sunday.isNow); assertNull(week.currentProgram())
    }

    @Test
    fun mediaIdsReadBackAndNameWhatCarriesAdsIsLiveOrIsAChartSong() {
        val ids = listOf(
            MusicId(MusicType.ONAIR), MusicId(MusicType.FOLDER, "-1"), MusicId(MusicType.PODCAST_AUDIO, "pod-1"),
            MusicId(MusicType.WEBRADIO_AUDIO, "http://127.0.0.1:8101/audio/wr-love.wav?s=60"), MusicId(MusicType.PLAYLIST_AUDIO, "1-1"))
        // Each id's string form must parse back to an equal MusicId.
        for (id in ids) assertEquals(id, MusicId.from(id.toString()))
        // from gives null for null, empty, blank, an unknown type and a lower-case type name.
        for (bad in listOf(null, "", " ", "NOPE:1", "onair")) assertNull(bad, MusicId.from(bad))

        val source = (RuntimeEnvironment.getApplication() as R101RadioApplication).musicSource
        val live = listOf("ONAIR", "WEBRADIO_AUDIO:http://127.0.0.1:8101/audio/wr-love.wav?s=60")
        val onDemand = listOf("PODCAST_AUDIO:pod-1", "REPLICA_AUDIO:r-1")
        val other = listOf("PLAYLIST_AUDIO:1-1", "PLAYLIST:1", "PODCAST:storie", "FOLDER:-1", "nothing")
        // Ads go with both live and on-demand audio, but not with chart songs, folders or an
        // unknown string.
        assertEquals(live + onDemand, (live + onDemand + other).filter { source.hasAds(it) })
        assertEquals(live, (live + onDemand + other).filter { source.isRadio(it) })
        // Only the chart song id counts as playlist; the PLAYLIST folder id does not.
        assertEquals(listOf("PLAYLIST_AUDIO:1-1"), (live + onDemand + other).filter { source.isPlaylist(it) })
    }
}
