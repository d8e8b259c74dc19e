package it.mediaset.radiomodule.firebase

import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.consent.kit.RTILabConsentKit
import it.mediaset.lab.consent.kit.RTILabConsentKitConfig
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radiomodule.api.AnalyticsContext

/**
 * Remote config values, each a JSON text read with Gson. Keys: "analyticsKit" (AnalyticsKitConfig),
 * "consentKit" (RTILabConsentKitConfig), "adv", "adswizz", plain URL strings and one key per page analytics context.
 */
class FirebaseRemoteConfigManager private constructor() {

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
        const val ANALYTICS_KIT_KEY = "analyticsKit"
        const val CONSENT_KIT_KEY = "consentKit"
        val shared = FirebaseRemoteConfigManager()
    }

    private val gson = Gson()

    /** Null until a fetch succeeds. */
    var analyticsKit: AnalyticsKitConfig? = null
        private set

    /** Blocks until the fetch ends (not on the main thread); false when it fails. */
    fun fetchValues(): Boolean = try {
        Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate())
        analyticsKit = valueFor(ANALYTICS_KIT_KEY, AnalyticsKitConfig::class.java)
        true
    } catch (e: Exception) {
        Log.e(TAG, "fetch failed: ${e.message}")
        false
    }

    /** The value of [key] read as [clazz] (a String as it is); null when absent or unreadable. */
    fun <T> valueFor(key: String, clazz: Class<T>): T? = try {
        FirebaseRemoteConfig.getInstance().getString(key)
            .takeIf { it.isNotEmpty() }
            ?.let { if (clazz == String::class.java) clazz.cast(it) else gson.fromJson(it, clazz) }
    } catch (e: Exception) {
        Log.e(TAG, "bad value for $key: ${e.message}")
        null
    }

    fun generateRTILabKit(): Array<RTILabSDK.KitBuilder<*>> = arrayOf(
        RTILabSDK.KitBuilder(RTILabAnalyticsKit::class.java, analyticsKit?.kitConfig),
        RTILabSDK.KitBuilder(RTILabConsentKit::class.java, valueFor(CONSENT_KIT_KEY, RTILabConsentKitConfig::class.java))
    )

    fun analyticsContextFor(key: String): AnalyticsContext? = valueFor(key, AnalyticsContext::class.java)
}
