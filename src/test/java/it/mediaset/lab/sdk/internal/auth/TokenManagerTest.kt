package it.mediaset.lab.sdk.internal.auth

import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import it.mediaset.lab.sdk.RTILabContext
import it.mediaset.lab.sdk.RTILabContextUpdater
import it.mediaset.lab.sdk.RTILabSDK
import it.obvara.android.radio101.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's token, kept on the device between starts. */
@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {
    companion object {
        @BeforeClass @JvmStatic fun station() { Host.station }
    }

    @Test
    fun anUpdateAskedWhileTheStoredTokenIsReadKeepsThatToken() {
        // The app's own SDK start is over, so the SDK context stays the one it made.
        val host = Host().sdkStarted()
        val app = host.app
        val stored = TokenState.create(RTILabSDK.getDeviceId(app).blockingGet(), null,
            TokenData.builder().sid("stored-sid").beToken("stored-be-token").build())
        SharedPrefsTokenStateStorage(app, "ovp-auth").save(stored).blockingAwait()
        val updater = RTILabContext::class.java.getDeclaredField("updater").apply { isAccessible = true }
            .get(RTILabSDK.getRTILabContext()) as RTILabContextUpdater

        // The stored token is read on the io scheduler: here that waits until it is let go.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        val tokens = try { TokenManager(app, updater, Completable.complete()) } finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        val update = tokens.updateToken(null).test()
        io.triggerActions()
        assertTrue(host.until { update.isTerminated })
        assertEquals("stored-sid", tokens.tokenState().blockingFirst().first.get().tokenData()!!.sid())
    }
}
