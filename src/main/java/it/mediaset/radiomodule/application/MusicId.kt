package it.mediaset.radiomodule.application

import java.io.Serializable

/** What a media id names: folders and containers, or something playable. */
enum class MusicType {
    ONAIR, FOLDER, PODCAST, PODCAST_AUDIO, REPLICA, REPLICA_AUDIO, PLAYLIST, PLAYLIST_AUDIO, WEBRADIO_AUDIO
}

/**
 * A media id: a type and an optional item id. Its string form is "TYPE" or "TYPE:itemId", and
 * [from] reads it back; the item id may itself hold ':'.
 */
data class MusicId(val type: MusicType, val itemId: String? = null) : Serializable {

    companion object {
        /** Null for a null, blank or unknown id. */
        fun from(id: String?): MusicId? {
            if (id.isNullOrBlank()) return null
            val type = MusicType.values().firstOrNull { it.name == id.substringBefore(':') } ?: return null
            return MusicId(type, if (id.contains(':')) id.substringAfter(':') else null)
        }
    }

    @get:JvmName("getIsOnAir")
    val isOnAir: Boolean
        get() = type == MusicType.ONAIR

    fun isOnAir(): Boolean = isOnAir

    fun isWebRadio(): Boolean = type == MusicType.WEBRADIO_AUDIO

    fun isRadio(): Boolean = isOnAir || isWebRadio()

    override fun toString(): String = if (itemId == null) type.name else "${type.name}:$itemId"
}
