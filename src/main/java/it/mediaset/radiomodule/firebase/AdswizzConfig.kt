/*
 * Carries ad server settings that Gson fills from JSON; every field is nullable, so a missing key
 * leaves it null.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.annotations.SerializedName

/**
 * Dotted names like afrConfig.server are matched as literal flat keys, not as a nested afrConfig
 * object.
 */
internal data class AdswizzConfig(
    @SerializedName("installationId")
    val installationId: String?,
    @SerializedName("playerId")
    val playerId: String?,
    @SerializedName("afrConfig.server")
    val server: String?,
    @SerializedName("afrConfig.endpoint")
    val endpoint: String?,
    @SerializedName("afrConfig.protocol")
    val protocol: String?
)
