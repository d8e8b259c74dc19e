/*
 * Decodes persisted JSON into a CRDT state, stored under key "s", and an optional list of offset
 * strings. The companion's static functions let Java callers parse that JSON from a string or a
 * stream with the default Json settings.
 */
package com.welredor.queryengine.state.jvm

import com.welredor.queryengine.state.CRDTState
import com.welredor.queryengine.state.CRDTStateSerializer
import java.io.InputStream
import kotlin.jvm.JvmStatic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

/**
 * Util class for working with persisted state from Java
 *
 * [offsets] are stored as "cm".
 */
@Serializable
data class StateWithOffsets
  (
  @Serializable(CRDTStateSerializer::class) @SerialName("s") val state: CRDTState,
  @SerialName("cm") val offsets: List<String>? = null,
) {
  companion object {
    @JvmStatic
    fun fromString(
      input: String,
    ): StateWithOffsets =
      Json.decodeFromString<StateWithOffsets>(input)

    @JvmStatic
    fun fromInputStream(
      input: InputStream,
    ): StateWithOffsets =
      Json.decodeFromStream<StateWithOffsets>(input)
  }
}
