/*
 * Describes an audio item's metadata as Gson reads it from JSON.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

/**
 * Lowercase JSON keys assetid and appid map onto camelCase properties; any field may be null.
 */
data class AudioConf(
    @SerializedName("channelName")
    val channelName: String?,
    @SerializedName("assetid")
    val assetId: String?,
    @SerializedName("program")
    val program: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("appid")
    val appId: String?
)
