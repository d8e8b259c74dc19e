/*
 * Sends page views to RTILabAnalyticsKit and audio playback events to Nielsen AppSdk instances
 * through one shared helper. initAudioTrackingAnalyticsConfigs has to run before any audio
 * tracking: it reads the remote analytics kit config and fills a map keyed by
 * "contentType-contentId", and entries that share an app id share one AppSdk. Each public
 * track*Audio method turns a playback moment into one or two actions for trackAudio. trackAudio
 * finds the config for the current AnalyticsContext, applies the privacy flag and calls the
 * matching AppSdk method. trackView works apart from this: it waits for the analytics kit to be
 * ready and skips a context equal to the last one sent.
 */
package it.mediaset.radiomodule.utils.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.nielsen.app.sdk.AppSdk

import io.reactivex.CompletableSource

import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

internal class AnalyticsHelper private constructor() {

    companion object {
        val TAG = "AnalyticsHelper"
        /**
         * The private constructor makes this the only instance, so every caller shares the audio
         * config map and the last tracked context.
         */
        val shared = AnalyticsHelper()
        /**
         * Both values are the literal key part used by trackAudio's fallback lookups, so remote
         * config entries named "default" act as catch-alls.
         */
        private const val DEFAULT_CONTENT_TYPE_KEY = "default"
        private const val DEFAULT_CONTENT_ID_KEY = "default"
    }

    /**
     * Recorded only once a view is actually sent, after the kit reports ready; trackView compares
     * against it to drop repeated views.
     */
    private var _lastAnalyticsContext: AnalyticsContext? = null
    val lastAnalyticsContext: AnalyticsContext?
        get() = _lastAnalyticsContext

    /**
     * Characters removed from asset ids by toSanitizedInput, including the space, the typographic
     * quotes and the comma.
     */
    private val notAllowedCharactersList = listOf(
        " ", "#", "$", "%", "@", "`", "/", "\\", ":", ";", "<", "=", ">", "?", "[", "]", "^", "{", "|", "}", "~",
        "“", "”", "‘", "’", "+", ","
    )

    /**
     * Keyed by "contentType-contentId"; rebuilt by initAudioTrackingAnalyticsConfigs and read by
     * trackAudio.
     */
    private val analyticsAudioConfigsMap = mutableMapOf<String, AnalyticsAudioConfigData>()
    /**
     * Passed inverted to appDisableApi before every audio call, so a change takes effect from the
     * next tracked event.
     */
    var isTrackingAudioPrivacyEnabled = true

    fun initAudioTrackingAnalyticsConfigs(context: Context) {
        // Without a remote analytics kit the method returns before clearing, so any configs built
        // earlier stay in use.
        val analyticsKit = FirebaseRemoteConfigManager.shared.analyticsKit ?: return

        analyticsAudioConfigsMap.clear()
        analyticsKit.nielsenAudioConf?.forEach { (contentType, contentIdConfigs) ->
            contentIdConfigs.forEach { (contentId, audioConf) ->
                try {
                    // For appname the remote name wins over the app label; the name and the
                    // version both fall back to an empty string when the package lookup fails.
                    val json = JSONObject()
                        .put("appid", audioConf.appId)
                        .put("appname", analyticsKit.nielsenAppName ?: context.getAppName())
                        .put("appversion", context.getAppVersion())
                        .put("sfcode", analyticsKit.nielsenAudioSFCode)

                    if (analyticsKit.nielsenDebug) {
                        json.put("nol_devDebug", "DEBUG")
                    }

                    // Configurations sharing the same app id reuse the same SDK instance
                    analyticsAudioConfigsMap["$contentType-$contentId"] = AnalyticsAudioConfigData(
                        audioConf.appId ?: "",
                        audioConf.channelName ?: "",
                        analyticsAudioConfigsMap.values.toList()
                            .firstOrNull { it.appId == audioConf.appId }?.nielsenInstance ?: AppSdk(context, json, null),
                        audioConf.assetId,
                        audioConf.title,
                        audioConf.program
                    )
                } catch (ex: Exception) {
                    // A failing entry is logged and skipped, and the remaining entries still load.
                    Log.d(TAG, "Audio tracking config setup error: ${ex.message}")
                }
            }
        }
    }

    fun trackView(analyticsContext: AnalyticsContext?) {
        analyticsContext ?: return
        // Only equality with the last sent context is checked; that context is recorded after the
        // kit becomes ready, so two equal calls made before then are both sent.
        if (analyticsContext == _lastAnalyticsContext) {
            return
        }

        // Any exception thrown while building or subscribing to the chain is swallowed here.
        runCatching {
            RTILabAnalyticsKit.getInstance().ready()
                .andThen(CompletableSource {
                    RTILabAnalyticsKit.getInstance().trackView(analyticsContext.toTrackViewModel())
                    _lastAnalyticsContext = analyticsContext

                    Log.d(TAG, "Tracked $analyticsContext")
                })
                .subscribe()
        }
    }

    /**
     * Start of stream sends PLAY with the channel name first, then the content metadata.
     */
    fun trackStartOfStreamAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData) {
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.PLAY)
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.LOAD_METADATA)
    }

    fun trackContentAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData) {
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.PLAY_HEAD_POSITION)
    }

    fun trackInterruptionAudio(analyticsContext: AnalyticsContext?) {
        trackAudio(analyticsContext, null, AnalyticsAudioTrackingActionType.STOP)
    }

    /**
     * A resume reloads the metadata and then reports the playhead, without a new PLAY.
     */
    fun trackResumeContentAudio(analyticsContext: AnalyticsContext?, trackingData: AnalyticsAudioTrackingData) {
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.LOAD_METADATA)
        trackAudio(analyticsContext, trackingData, AnalyticsAudioTrackingActionType.PLAY_HEAD_POSITION)
    }

    fun trackEndOfStreamAudio(analyticsContext: AnalyticsContext?) {
        trackAudio(analyticsContext, null, AnalyticsAudioTrackingActionType.END)
    }

    private fun trackAudio(
        analyticsContext: AnalyticsContext?,
        trackingData: AnalyticsAudioTrackingData?,
        trackingAction: AnalyticsAudioTrackingActionType
    ) {
        // Each guard returns silently: no remote kit, Nielsen audio disabled, a null context, or
        // no matching config below.
        val analyticsKit = FirebaseRemoteConfigManager.shared.analyticsKit ?: return
        if (!analyticsKit.nielsenAudioEnabled) {
            return
        }
        // Example: contentType "podcast" with contentId "42" tries "podcast-42", then
        // "podcast-default", then "default-default".
        analyticsContext ?: return
        // Falls back from the exact content to the content type default, then to the global default
        val nielsenAudioConfigurationData = analyticsAudioConfigsMap["${analyticsContext.contentType}-${analyticsContext.contentId}"]
            ?: analyticsAudioConfigsMap["${analyticsContext.contentType}-$DEFAULT_CONTENT_ID_KEY"]
            ?: analyticsAudioConfigsMap["$DEFAULT_CONTENT_TYPE_KEY-$DEFAULT_CONTENT_ID_KEY"]
            ?: return
        val appSdkInstance = nielsenAudioConfigurationData.nielsenInstance
        appSdkInstance.appDisableApi(!isTrackingAudioPrivacyEnabled)
        val channelInfo = JSONObject().put("channelName", nielsenAudioConfigurationData.channelName)
        // STOP and END pass null trackingData, so no metadata is built for them.
        val contentMetadata = if (trackingData != null) {
            getAudioTrackingContentMetadata(nielsenAudioConfigurationData, trackingData)
        } else null

        when (trackingAction) {
            AnalyticsAudioTrackingActionType.PLAY -> appSdkInstance.play(channelInfo)
            // LOAD_METADATA is dropped when no metadata could be built.
            AnalyticsAudioTrackingActionType.LOAD_METADATA -> contentMetadata?.let {
                appSdkInstance.loadMetadata(contentMetadata)
            }
            AnalyticsAudioTrackingActionType.PLAY_HEAD_POSITION -> trackingData?.let {
                // On-demand audio reports its own playhead, while live audio reports the current
                // time in epoch seconds.
                val playHeadPosition = when (trackingData) {
                    is AnalyticsAODTrackingData -> trackingData.playHeadPosition
                    is AnalyticsLiveTrackingData -> getCurrentUnixTimestamp()
                }
                appSdkInstance.setPlayheadPosition(playHeadPosition)
            }
            AnalyticsAudioTrackingActionType.STOP -> appSdkInstance.stop()
            AnalyticsAudioTrackingActionType.END -> appSdkInstance.end()
        }
    }

    private fun getAudioTrackingContentMetadata(
        analyticsAudioConfigData: AnalyticsAudioConfigData,
        trackingData: AnalyticsAudioTrackingData
    ): JSONObject? {
        val analyticsKit = FirebaseRemoteConfigManager.shared.analyticsKit ?: return null
        // Values from the matched remote config (asset id, title, program) and the remote ad load
        // type take precedence over trackingData; the asset id is sanitized and cut to 32
        // characters, and program and title to 100.
        return JSONObject()
            .put("type", trackingData.type)
            .put("isAudio", trackingData.isAudio)
            .put("assetid", trim(toSanitizedInput(analyticsAudioConfigData.assetId ?: trackingData.assetId), 32))
            .put("isfullepisode", trackingData.isfullepisode)
            .put("adloadtype", analyticsKit.nielsenLiveAdLoadType ?: trackingData.adloadtype)
            .put("program", trim(analyticsAudioConfigData.program ?: trackingData.program, 100))
            .put("length", trackingData.length)
            .put("airdate", trackingData.airdate)
            .apply {
                if (trackingData is AnalyticsAODTrackingData) {
                    put("title", trim(analyticsAudioConfigData.title ?: trackingData.title, 100))
                } else if (trackingData is AnalyticsLiveTrackingData) {
                    // Live titles get the current date appended, giving "Morning Show -
                    // dd/MM/yyyy" with that day's date.
                    put(
                        "title",
                        trim(analyticsAudioConfigData.title ?: trackingData.title, 100) +
                                " - ${getTitleCurrentTimeFormattedString()}"
                    )
                }
            }
    }

    /**
     * Lowercases the input and then removes each listed character, so "My Show #1" becomes
     * "myshow1"; a null input gives an empty string.
     */
    private fun toSanitizedInput(input: String?): String {
        if (input == null) return ""

        var sanitizedInput = input.lowercase()
        notAllowedCharactersList.forEach { notAllowedCharacter ->
            sanitizedInput = sanitizedInput.replace(notAllowedCharacter, "", true)
        }

        return sanitizedInput
    }

    /**
     * Keeps the first characters characters, or the whole string when it is shorter: trim("abc",
     * 2) is "ab" and trim("abc", 5) is "abc".
     */
    private fun trim(input: String, characters: Int = input.length): String {
        return if (characters <= input.length) {
            input.substring(0, characters)
        } else input
    }

    /**
     * Uses the flags-based API on Android 13 and later; any failure yields an empty name.
     */
    private fun Context.getAppName(): String {
        return runCatching {
            packageManager
                .getApplicationLabel(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0))
                    } else {
                        @Suppress("DEPRECATION")
                        packageManager.getApplicationInfo(packageName, 0)
                    }
                )
                .toString()
        }.getOrNull() ?: ""
    }
    /**
     * Same version split as getAppName; a missing package or a null versionName gives an empty
     * string.
     */
    private fun Context.getAppVersion(): String {
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }.versionName
        }.getOrNull() ?: ""
    }

    private fun getTitleCurrentTimeFormattedString(): String {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
        val now = Calendar.getInstance(
            TimeZone.getTimeZone("Europe/Rome")
        ).timeInMillis
        return sdf.format(now)
    }

    /**
     * Integer division drops the milliseconds, so 1700000000999 becomes 1700000000; the time zone
     * does not change the instant.
     */
    private fun getCurrentUnixTimestamp() = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome")).timeInMillis / 1000

}
