package it.obvara.android.radio101

import androidx.activity.ComponentActivity
import com.welredor.android.EventProperties
import com.welredor.android.Welredor
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J24: each screen shown is tracked through the analytics kit; a list is tracked again when its detail closes. */
@RunWith(RobolectricTestRunner::class)
class PageAnalyticsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun sectionsAndDetailsAreTrackedAndListsAgainOnReturn() {
        newProcessAnalytics()
        val host = Host().start()
        // The audience SDK replacement holds the pages the kit tracked: (type, title).
        val audience = Welredor.getInstances().last()
        fun lastPage() = audience.hits.lastOrNull { it.type == "page" }
            ?.let { (it.properties.get("page") as EventProperties).get("type") to it.name }
        fun back() {
            (host.top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            host.pass(500)
        }

        host.open("sectionMenuNews")
        assertTrue(host.until { lastPage() == ("news" to "Attualità") })
        host.click("buttonOpen")
        assertTrue(host.until { lastPage() == ("notizia" to "Milano, arriva la primavera") })
        back()
        assertTrue(host.until { lastPage() == ("news" to "Attualità") })

        host.open("sectionMenuFoto")
        assertTrue(host.until { lastPage() == ("foto" to "Foto") })
        host.click("buttonOpen")
        assertTrue(host.until { lastPage() == ("foto" to "Verona: le foto") })
        back()
        assertTrue(host.until { lastPage() == ("foto" to "Foto") })
        back()
        assertTrue("the home shown again", host.until { lastPage() == ("home" to "Home") })
    }

    /**
     * A start on a device is a new process, where the app's analytics helper (a process-wide
     * singleton, which drops a page equal to the last one it tracked) has tracked nothing yet. Here
     * it outlives the previous test, so its last page is cleared.
     */
    private fun newProcessAnalytics() {
        val helper = Class.forName("it.mediaset.radiomodule.utils.analytics.AnalyticsHelper")
        val shared = helper.getDeclaredField("shared").apply { isAccessible = true }.get(null)
        helper.getDeclaredField("_lastAnalyticsContext").apply { isAccessible = true }.set(shared, null)
    }
}
