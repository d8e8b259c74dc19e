package it.obvara.android.radio101

import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun splashClosesOntoTheMainScreenOnceConsentIsGiven() {
        val host = Host().start()
        assertTrue(host.top is MainActivity)
        assertEquals(true, host.app.observableHasConsent.value)
        println(host.texts())
    }
}
