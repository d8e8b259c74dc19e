/*
 * Checks what app start sets up from the remote config the test station serves and from the
 * consent accepted at start. It also checks, through reflection, the private consent rules that
 * RadioApplication applies to maps from purpose or category number to granted.
 */
package it.obvara.android.radio101

import com.adswizz.core.privacy.GDPRConsent
import com.adswizz.sdk.AdswizzSDK
import com.gartetro.iab.GartetroCMP
import com.nielsen.app.sdk.AppSdk
import it.obvara.android.radio101.host.Host
import it.obvara.android.radio101.host.ShadowRecordingFirebaseAnalytics
import it.obvara.android.radio101.util.AdvProvider
import it.mediaset.radiomodule.application.RadioApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

/** J22: what the SDK init and the consent given at start set up. */
@RunWith(RobolectricTestRunner::class)
class ConsentEffectsTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun sdkStartsFromTheServedConfigAndAcceptedConsentTurnsOnGdprAnalyticsAdsAndNielsen() {
        // Captured before start so its identity can be compared afterwards.
        val adsBefore = AdvProvider.getShared()
        // Nothing set yet, as in a new process (what the app set in an earlier test outlives it here).
        AdswizzSDK.gdprConsent = null
        ShadowRecordingFirebaseAnalytics.collectionEnabled = null
        val host = Host().start()
        // Reads the served config directly, so the expected values come from the same source the
        // app uses.
        val served = JSONObject(URL(System.getProperty("station.baseUrl") + "/remote-config").readText())

        assertEquals(served.getJSONObject("consentKit").getString("siteId"), GartetroCMP.getConfig().siteId)
        val nielsenAppId = served.getJSONObject("analyticsKit").getString("nielsen.appId")
        // Picks the AppSdk instance whose config carries the served app id; if several match, the
        // last one.
        val nielsen = AppSdk.getInstances().last { it.config.optString("appid") == nielsenAppId }
        // single() requires exactly one loadMetadata call from this instance.
        val metadata = nielsen.events.single { it.name == "loadMetadata" }.value as JSONObject
        assertEquals("static", metadata.getString("type"))
        assertEquals(host.app.getString(R.string.main_nielsen_metadata_section), metadata.getString("section"))

        assertEquals(GDPRConsent.GRANTED, AdswizzSDK.gdprConsent)
        assertEquals(true, ShadowRecordingFirebaseAnalytics.collectionEnabled)
        assertNotNull(AdvProvider.getShared())
        assertNotSame("the ad provider is set up by this start", adsBefore, AdvProvider.getShared())
    }

    @Test
    fun gdprNeedsTcfPurposes1_2And4AndAnalyticsNeedsCategory4() {
        val app = RuntimeEnvironment.getApplication()
        // Calls a private method through setAccessible. A renamed method makes getDeclaredMethod
        // throw, and the result is cast to Boolean.
        fun rule(name: String, map: Map<Int, Boolean>) = RadioApplication::class.java
            .getDeclaredMethod(name, Map::class.java).apply { isAccessible = true }.invoke(app, map) as Boolean
        // Keys 1 to 10, all true; adding a pair such as 3 to false replaces that key's value.
        val all = (1..10).associateWith { true }
        // Purpose 3 is not needed. A false 4, a missing 2 or an empty map each fail the rule.
        assertTrue(rule("hasGdprConsent", all + (3 to false)))
        assertFalse(rule("hasGdprConsent", all + (4 to false)))
        assertFalse(rule("hasGdprConsent", all - 2))
        assertFalse(rule("hasGdprConsent", emptyMap()))
        assertTrue(rule("hasAnalyticsConsent", mapOf(1 to true, 4 to true)))
        assertFalse(rule("hasAnalyticsConsent", mapOf(1 to true, 4 to false)))
        // Category 4 must be present and true; the other keys do not make up for it.
        assertFalse(rule("hasAnalyticsConsent", mapOf(1 to true, 2 to true, 3 to true, 5 to true)))
    }
}
