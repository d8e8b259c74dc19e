package it.obvara.android.radio101

import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.navigation.NavigationManager
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The load error of the listening lists: a message with Retry, which loads again once the station answers. */
@RunWith(RobolectricTestRunner::class)
class ListErrorTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun aListThatFailsToLoadShowsItsMessageAndRetryLoadsIt() {
        val host = Host().start()
        try {
            Host.stationDown()
            host.open("sectionMenuPodcast")
            assertTrue(host.until { "Errore nel caricamento" in host.texts() })
            Host.stationUp()
            host.click("buttonRetry")
            assertTrue(host.until { "Storie di musica" in host.texts() })
            // Back from a podcast, the list's new view loads again and shows its own error.
            assertTrue(host.click("buttonOpen"))
            Host.stationDown()
            host.click("buttonBack")
            assertTrue(host.until { "Errore nel caricamento" in host.texts() })
            Host.stationUp()

            // The replays of a programme have a message of their own.
            Host.stationDown()
            // As the replay button of a programme's detail sends it: the programme's id.
            NavigationManager.that.goSectionReplicheDelProgramma(host.app, "drive-time")
            assertTrue(host.until { "Non sono riuscito a caricare le repliche" in host.texts() })
            Host.stationUp()
            host.click("buttonRetry")
            assertTrue(host.until { "Drive Time" in host.texts() })
        } finally {
            Host.stationUp()
        }
    }
}
