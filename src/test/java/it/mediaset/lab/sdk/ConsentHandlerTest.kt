package it.mediaset.lab.sdk

import com.gartetro.iab.GartetroCMP
import com.gartetro.iab.GartetroCMPConfig
import com.google.gson.Gson
import io.reactivex.Single
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.lab.consent.kit.RTILabConsentKitConfig
import it.obvara.android.radio101.host.Host
import okhttp3.OkHttpClient
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The consent kit as the SDK's consent handler. */
@RunWith(RobolectricTestRunner::class)
class ConsentHandlerTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun shouldAskConsentAskedBeforeTheKitIsReadyAnswersForTheConsentPlatformItSetsUp() {
        // The app's own SDK start is over, so only this kit sets the consent platform up below.
        val app = Host().sdkStarted().app
        val kit = RTILabConsentKit(app, InternalBridge(RTILabContext().updater, OkHttpClient(), null), AnalyticsBridge())
        // The consent platform as a start without GDPR left it: it lives as long as the process.
        GartetroCMP.initialize(app, GartetroCMPConfig.builder().gdprEnabled(false).build())

        val answer = kit.shouldAskConsent().test()
        val config = """{"siteId": "1000001", "cookiePolicyId": "2000001", "gdprEnabled": true}"""
        kit.init(Single.just(Gson().fromJson(config, RTILabConsentKitConfig::class.java)), false)
        // GDPR applies now and no choice is stored.
        answer.assertValue(true)
    }
}
