/*
 * Walks the schedule section: today's day is preselected, and the row marked on air is the one
 * whose hours hold the current time. It then switches days, marks a favourite and opens a
 * programme's detail. The detail's banner is filled only after scrolling, and its podcast and
 * replay lists are opened in turn. Rows and views are found by id name through Host helpers on
 * each look-up.
 */
package it.obvara.android.radio101

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import it.mediaset.radiomodule.api.Programma
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalTime

/** J6: menu Palinsesto, and the programme detail. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    /**
     * Parses "HH:MM" into minutes of the day by fixed positions: "06:00" gives 360, "10:30" gives
     * 630.
     */
    private fun minutes(hhmm: CharSequence) = hhmm.substring(0, 2).toInt() * 60 + hhmm.substring(3, 5).toInt()

    @Test
    fun dayScheduleMarksTheProgrammeOnAirAndOpensItsDetailWithPodcastAndReplays() {
        val host = Host().start()
        host.open("sectionMenuPalinsesto")
        host.pass(1000)
        assertTrue("PALINSESTO" in host.texts())

        // Today is the selected day, and the row marked as on air is the one whose hours hold now.
        val today = listOf("L", "M", "ME", "G", "V", "S", "D")[LocalDate.now().dayOfWeek.value - 1]
        // The selected day is the only shown day label drawn in white; single fails if none or
        // several are.
        val selected = host.views(host.top.window.decorView).filterIsInstance<TextView>()
            .single { it.id == host.id("textValue") && it.isShown && it.currentTextColor == ContextCompat.getColor(host.app, R.color.white) }
        assertEquals(today, selected.text)
        // The on-air row is the one whose histogram image is shown.
        val onAir = host.rowWhere { row -> host.views(row).any { it.id == host.id("imageHistogram") && it.isShown } }!!
        // The current minute must lie in the row's range, start included and end excluded.
        val now = LocalTime.now().let { it.hour * 60 + it.minute }
        assertTrue(now >= minutes(host.inside<TextView>(onAir, "textProgrammaInizio").text))
        assertTrue(now < minutes(host.inside<TextView>(onAir, "textProgrammaFine").text))
        assertEquals(host.app.observableCurrentProgramma.value!!.nome_programma,
            host.inside<TextView>(onAir, "textNomeProgramma").text.toString())

        // The day selector shows that day's programmes.
        host.tapText("S")
        host.rowWith("Weekend 101")
        host.tapText("L")
        val morning = host.rowWith("Buongiorno 101")
        assertEquals("06:00", host.inside<TextView>(morning, "textProgrammaInizio").text)

        // Favourite.
        host.tapIn(morning, "toggleFavourite")
        // The row is looked up again after the tap, not reused.
        assertTrue(host.inside<CompoundButton>(host.rowWith("Buongiorno 101"), "toggleFavourite").isChecked)
        // The Programma carries only the id, and the stored favourite must match it.
        assertTrue(host.app.favourites.containsProgramma(Programma(id_programma = "buongiorno-101")))

        // The detail: description, podcast and replay links, and a banner once scrolled into view.
        host.tapIn(host.rowWith("Buongiorno 101"), "buttonOpen")
        assertTrue(host.until { "Il risveglio con notizie, traffico e tanta musica." in host.texts() })
        assertTrue("PODCAST" in host.texts() && "REPLICHE" in host.texts())
        val banner = host.shown<ViewGroup>("bannerAdViewContainer")
        val scroll = host.shown<ScrollView>("bannerScrollView")
        // Empty before scrolling; scrolling by the content's height brings the bottom into view,
        // and until waits for an ad view to be added.
        assertEquals(0, banner.childCount)
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        assertTrue(host.until { banner.childCount > 0 })

        host.click("buttonPodcast")
        assertTrue(host.until { "Le interviste della settimana" in host.texts() })
        // Back returns to the detail before the replay list is opened.
        host.click("buttonBack")
        host.click("buttonRepliche")
        assertTrue(host.until { "Puntata del 4 marzo" in host.texts() })
    }
}
