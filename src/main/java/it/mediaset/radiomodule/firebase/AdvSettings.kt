/*
 * Groups advertising settings that Gson reads from one flat JSON object, including a map of ad
 * unit ids and optional interstitial timing and enable flags.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

/**
 * APS keys are literal dotted names; criteoPublisherID has no annotation, so its JSON key is the
 * property name, while AdUnitsID reads ADUnitsID.
 */
data class AdvSettings(
    val criteoPublisherID: String,

    @SerializedName("APS.testMode")
    val APStestMode: Boolean,

    @SerializedName("APS.appKey")
    val APSappKey: String,

    @SerializedName("APS.interstitialUUID")
    val APSinterstitialUUID: String,

    @SerializedName("APS.rectangleUUID")
    val APSrectangleUUID: String,

    @SerializedName("APS.bannerUUID")
    val APSbannerUUID: String,

    @SerializedName("ADUnitsID")
    val AdUnitsID: Map<String, String>,

    @SerializedName("interstitialLoadTimeout")
    val interstitialTimeout: Long? = null,

    @SerializedName("interstitialGracePeriod")
    val interstitialGracePeriod: Long? = null,

    @SerializedName("interstitialEnable")
    val interstitialEnable: Boolean? = null,


)
