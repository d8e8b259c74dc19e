/*
 * Lets Gson read a string map given either as a JSON object or as a string holding one. The
 * annotation sends each MapOrString through Deserializer, which parses the string form into a tree
 * and then has the context build the map.
 */
package it.mediaset.radiomodule.firebase

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.annotations.JsonAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** A string map given in JSON either as an object or as a string holding one. */
@JsonAdapter(MapOrString.Deserializer::class)
class MapOrString(val data: Map<String, String>) {

    class Deserializer : JsonDeserializer<MapOrString> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MapOrString {
            // For example, the string "{\"k\":\"v\"}" and the object {"k":"v"} both end up as the
            // same map.
            val obj = if (json.isJsonPrimitive) JsonParser.parseString(json.asString) else json
            return MapOrString(context.deserialize(obj, object : TypeToken<Map<String, String>>() {}.type))
        }
    }
}
