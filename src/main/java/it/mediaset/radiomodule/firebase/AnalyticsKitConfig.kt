/*
 * Holds analytics settings that Gson reads from flat JSON keys and turns them into the analytics
 * kit's RTILabAnalyticsKitConfig. Gson fills the constructor properties by their serialized names.
 * The kitConfig getter then feeds groups of them into separate builders for Comscore, Krux,
 * Nielsen, Tealium and Welredor, and hands the built pieces, with the shared area, aggregate,
 * platform, publisher and property strings, to the kit's top-level builder. Nothing is cached
 * between reads, so every access of kitConfig builds all of these objects again.
 */
package it.mediaset.radiomodule.firebase

import android.util.Log

import com.google.gson.annotations.SerializedName

import it.mediaset.lab.analytics.kit.RTILabAnalyticsKitConfig
import it.mediaset.lab.analytics.kit.config.Comscore
import it.mediaset.lab.analytics.kit.config.Krux
import it.mediaset.lab.analytics.kit.config.Nielsen
import it.mediaset.lab.analytics.kit.config.Welredor
import it.mediaset.lab.analytics.kit.config.Tealium

/**
 * The dotted names such as "comscore.enabled" are matched by Gson as literal single keys, so the
 * JSON must be flat rather than nested per provider. Gson sets fields by name instead of calling
 * this Kotlin constructor, so a key missing from the JSON can leave a non-null-typed property
 * holding null.
 */
data class AnalyticsKitConfig (

    @SerializedName(value = "comscore.enabled")
    val comscoreEnabled: Boolean,
    @SerializedName(value = "comscore.publisherId")
    val comscorePublisherId: String,
    @SerializedName(value = "comscore.publisherSecret")
    val comscorePublisherSecret: String,
    @SerializedName(value = "comscore.labels")
    val comscoreLabels: MapOrString,
    @SerializedName(value = "comscore.debug")
    val comscoreDebug: Boolean,
    @SerializedName(value = "comscore.appName")
    val comscoreAppName: String,

    @SerializedName(value = "krux.siteId")
    val kruxSiteId: String,
    @SerializedName(value = "krux.debug")
    val kruxDebug: Boolean,
    @SerializedName(value = "krux.enabled")
    val kruxEnabled: Boolean,

    @SerializedName(value = "nielsen.sfCode")
    val nielsenSFCode: String,
    @SerializedName(value = "nielsen.audioSfCode")
    val nielsenAudioSFCode: String,
    @SerializedName(value = "nielsen.appId")
    val nielsenAppId: String,
    @SerializedName(value = "nielsen.enabled")
    val nielsenEnabled: Boolean,
    @SerializedName(value = "nielsen.videoEnabled")
    val nielsenVideoEnabled: Boolean,
    @SerializedName(value = "nielsen.debug")
    val nielsenDebug: Boolean,
    @SerializedName(value = "nielsen.audioLiveAdLoadType")
    val nielsenLiveAdLoadType: String?,
    @SerializedName(value = "nielsen.audioEnabled")
    val nielsenAudioEnabled: Boolean,
    @SerializedName(value = "nielsen.audioConf")
    val nielsenAudioConf: Map<String, Map<String, AudioConf>>?,
    @SerializedName(value = "nielsen.appName")
    val nielsenAppName: String?,

    @SerializedName(value = "tealium.account")
    val tealiumAccount: String,
    @SerializedName(value = "tealium.profile")
    val tealiumProfile: String,
    @SerializedName(value = "tealium.environment")
    val tealiumEnvironment: String,
    @SerializedName(value = "tealium.debug")
    val tealiumDebugActive: Boolean,

    @SerializedName(value = "area")
    val area: String,
    @SerializedName(value = "aggregate")
    val aggregate: String,
    @SerializedName(value = "platform")
    val platform: String,
    @SerializedName(value = "publisher")
    val publisher: String,
    @SerializedName(value = "property")
    val property: String,


    @SerializedName(value = "welredor.enabled")
    val welredorEnabled: Boolean,
    @SerializedName(value = "welredor.apiKey")
    val welredorApiKey: String,
    @SerializedName(value = "welredor.workspaceId")
    val welredorWorkspaceId: String,
    @SerializedName(value = "welredor.debug")
    val welredorDebug: Boolean,
    @SerializedName(value = "welredor.siteName")
    val welredorSiteName: String,
    @SerializedName(value = "welredor.tagPriority")
    val tagPriority: TagPriority?
) {
    // This is a computed getter with no backing field. Each read builds new provider objects and a
    // new kit config, and writes the debug log again. Callers that need a single instance should
    // keep the returned value.
    val kitConfig: RTILabAnalyticsKitConfig
        get() {
            // Each provider builder gets its own enabled and debug flags, so one provider can be
            // switched off or put in debug mode without touching the others. The labels are passed
            // through the data property of comscoreLabels, not as the MapOrString object itself.
            val comscore = Comscore.Builder()
                    .debug(comscoreDebug)
                    .enabled(comscoreEnabled)
                    .labels(comscoreLabels.data)
                    .publisherId(comscorePublisherId)
                    .publisherSecret(comscorePublisherSecret)
                    .appName(comscoreAppName).build()
            val krux = Krux.Builder()
                    .siteId(kruxSiteId)
                    .debug(kruxDebug)
                    .enabled(kruxEnabled).build()
            // Only appId, debug, enabled, sfCode and videoEnabled are set on this builder.
            val nielsen = Nielsen.Builder()
                    .appId(nielsenAppId)
                    .debug(nielsenDebug)
                    .enabled(nielsenEnabled)
                    .sfCode(nielsenSFCode)
                    .videoEnabled(nielsenVideoEnabled)
                    .build()
            // The debug flag is read from the "tealium.debug" key into tealiumDebugActive, and it
            // is the same value shown in the log line below.
            val tealium = Tealium.Builder()
                    .account(tealiumAccount)
                    .debug(tealiumDebugActive)
                    .environment(tealiumEnvironment)
                    .profile(tealiumProfile).build()
            // A null tagPriority reaches the builder as null. Otherwise it is first converted to
            // the Welredor type.
            val welredor = Welredor.Builder()
                    .enabled(welredorEnabled)
                    .apiKey(welredorApiKey)
                    .workspaceId(welredorWorkspaceId)
                    .debug(welredorDebug)
                    .siteName(welredorSiteName)
                    .tagPriority(tagPriority?.let { TagPriority.toWelredorTagPriority(it) })
                    .build()

            // Logs at debug level under the RadioMessagingService tag on every kitConfig read.
            // Only the four Tealium values appear in the message.
            Log.d("RadioMessagingService", "Tealium account $tealiumAccount, debug $tealiumDebugActive, environment $tealiumEnvironment, " +
                    "profile $tealiumProfile")


            // Combines the five provider objects built above with the five shared strings read
            // from the top-level JSON keys.
            return RTILabAnalyticsKitConfig.Builder()
                    .aggregate(aggregate)
                    .area(area)
                    .comscore(comscore)
                    .krux(krux)
                    .nielsen(nielsen)
                    .platform(platform)
                    .property(property)
                    .publisher(publisher)
                    .welredor(welredor)
                    .tealium(tealium)
                    .build()
        }
}
