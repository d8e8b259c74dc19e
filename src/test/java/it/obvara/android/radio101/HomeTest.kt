/*
 * Checks the home screen at a fixed Monday morning time: the programme on air with its host,
 * hours, image and latest song, and its favourite, share and alert buttons. The @After hook puts
 * the clock back to real time. A second test checks how the programme title view splits a title
 * that contains a double space.
 */
package it.obvara.android.radio101

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.host.clockAt
import it.obvara.android.radio101.host.monday
import it.obvara.android.radio101.host.realClock
import it.obvara.android.radio101.view.R101SuperTextViewBlack40
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @After fun clock() = Host.realClock()

    @Test
    fun homeShowsTheProgrammeOnAirItsLatestSongsAndItsButtons() {
        // Monday at 07:00 falls within the programme that runs from 06:00 to 10:00.
        Host.clockAt(monday(7, 0))
        val host = Host().start()
        assertTrue(host.until { host.texts().contains("con Marco Rossi") })
        assertTrue(host.texts().containsAll(listOf("Buongiorno 101", "dalle 06:00 alle 10:00")))
        // The programme's image, not the placeholder.
        assertTrue(host.until {
            val image = host.views(host.top.window.decorView).first { it.id == host.id("imageHome") } as ImageView
            val bitmap = (image.drawable as? BitmapDrawable)?.bitmap
            // The drawable must be a bitmap, and the shadow's description must not mention the
            // placeholder.
            bitmap != null && !shadowOf(bitmap).description.contains("placeholder")
        })
        // The newest of the songs the station says were played.
        val onAir = JsonParser.parseString(URL(Host.station.baseUrl() + "/onair?n=1").readText()).asJsonObject
        // The first entry of latest_songs in the station's answer.
        val song = onAir["onair"].asJsonArray[0].asJsonObject["latest_songs"].asJsonArray[0].asJsonObject
        assertTrue(host.texts().containsAll(listOf(song["brano"].asString, song["artista"].asString)))

        host.click("toggleFavouriteMain")
        assertTrue(host.texts().contains("Aggiunto ai preferiti"))
        // The favourite saved is the programme currently on air.
        assertTrue(host.app.favourites.containsProgramma(host.app.observableCurrentProgramma.value!!))
        // The outer intent carries the SEND intent in EXTRA_INTENT, as a chooser intent does.
        val share = host.intentOf("buttonShareMain")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Sto ascoltando Buongiorno 101 su Radio 101"))
        // The alert is off at first, and one tap turns it on.
        assertFalse(host.app.alertForProgram("buongiorno-101"))
        host.click("toggleAlertMain")
        assertTrue(host.app.alertForProgram("buongiorno-101"))
    }

    @Test
    fun theProgrammeTitleKeepsEveryWordAcrossTwoSpaces() {
        // Not laid out yet (width 0), so each word takes a line of its own.
        val title = R101SuperTextViewBlack40(Host().app).apply { text = "Buongiorno  101" }
        // The double space yields exactly two children, with no empty line.
        assertEquals(listOf("Buongiorno", "101"), (0 until title.childCount).map { (title.getChildAt(it) as TextView).text.toString() })
    }
}
