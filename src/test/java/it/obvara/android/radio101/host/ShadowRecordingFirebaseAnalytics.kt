package it.obvara.android.radio101.host

import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host part, for reading back: keeps the value the app last gave Firebase Analytics' collection
 * switch (no measurement service runs here to read it from), then lets the real call run.
 */
@Implements(FirebaseAnalytics::class)
class ShadowRecordingFirebaseAnalytics {
    @RealObject lateinit var real: FirebaseAnalytics

    @Implementation
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
        reflector(Calls::class.java, real).setAnalyticsCollectionEnabled(enabled)
    }

    @ForType(FirebaseAnalytics::class)
    interface Calls {
        @Direct fun setAnalyticsCollectionEnabled(enabled: Boolean)
    }

    companion object {
        /** null until the app sets it. */
        @Volatile var collectionEnabled: Boolean? = null
    }
}
