// Stand-in for the Welredor query engine's CRDTState serializer (not served): the state is
// written as a JSON object of counters, e.g. {"page:news":2}.
package com.welredor.queryengine.state

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CRDTStateSerializer : KSerializer<CRDTState> {
  private val counters = MapSerializer(String.serializer(), Long.serializer())

  override val descriptor = counters.descriptor

  override fun serialize(encoder: Encoder, value: CRDTState) = encoder.encodeSerializableValue(counters, value.counters)

  override fun deserialize(decoder: Decoder) = CRDTState(decoder.decodeSerializableValue(counters))
}
