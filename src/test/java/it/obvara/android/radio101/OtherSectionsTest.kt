/*
 * Covers sections that only hand off to the system or do nothing: SMS starts SENDTO with the
 * configured number, TV starts WebviewVideoActivity on the station's TV page and Back returns to
 * MainActivity, Concorsi starts a VIEW intent on the contest page, and Login and Logout close the
 * menu without starting any activity.
 */
package it.obvara.android.radio101

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.activity.VIDEO_URI
import it.obvara.android.radio101.activity.WebviewVideoActivity
import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.navigation.NavigationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherSectionsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun smsTvConcorsiLoginAndLogoutGetTheirPlainHandling() {
        val host = Host().start()
        // Waits for a current programme and lets the screen settle before the main screen's
        // buttons are read.
        assertTrue(host.until { host.app.observableCurrentProgramma.hasValue() })
        host.pass(500)
        val sms = host.intentOf("buttonSms")!!
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:" + BuildConfig.CONFIG_R101_SMS_NUMBER, sms.dataString)

        host.click("buttonTv")
        assertTrue(host.top is WebviewVideoActivity)
        assertEquals("https://www.station.example/tv", host.top.intent.getStringExtra(VIDEO_URI))
        (host.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        host.pass(300)
        assertTrue(host.top is MainActivity)

        host.click("sectionMenuOpen")
        val concorsi = host.intentOf("sectionMenuConcorsi")!!
        assertEquals(Intent.ACTION_VIEW, concorsi.action)
        assertEquals("https://www.station.example/concorsi", concorsi.dataString)

        // Login and Logout have no screen: the menu closes and nothing else starts.
        for (section in listOf("sectionMenuLogin", "sectionMenuLogout")) {
            host.click("sectionMenuOpen")
            // The sections are sent straight to goSection with the entry's view id, as a tap
            // would; Login is hidden in the menu, so it cannot be clicked.
            NavigationManager.that.goSection(host.app, host.id(section))
            // Idling the main looper runs any posted work before the check that no activity was
            // started.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(host.app).nextStartedActivity)
            assertFalse(host.views(host.top.window.decorView).first { it.id == host.id("containerMenu") }.isShown)
        }
    }
}
