package it.mediaset.radiomodule.api

import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.MusicType
import java.io.Serializable

/**
 * Something that plays: a web radio, a podcast episode, a replay or a chart song. The title and
 * image are display data the app sets before playing or storing it.
 */
abstract class Trasmissione : Serializable {
    var titoloTrasmissione: String? = null
    var immagineTrasmissione: String? = null
    val analyticsContext: AnalyticsContext? = null
    abstract val descrizioneTramissione: String?
    abstract val musicId: MusicId?
}

/** A URL per platform. */
data class PlatformUrl(val android: String? = null) : Serializable

/** A radio; the one whose tipoTrasmissione is "OnAir" is the live station. */
class Radio(
    val titolo: String? = null,
    val descrizione: String? = null,
    val immagine: PlatformUrl? = null,
    val streaming: PlatformUrl? = null,
    val tipoTrasmissione: String? = null
) : Trasmissione() {
    val isOnAirRadio: Boolean
        get() = tipoTrasmissione == "OnAir"
    override val descrizioneTramissione: String?
        get() = descrizione
    override val musicId: MusicId
        get() = if (isOnAirRadio) MusicId(MusicType.ONAIR) else MusicId(MusicType.WEBRADIO_AUDIO, streaming?.android)
}

data class Share(val titolo: String? = null, val url: String? = null) : Serializable

/** A replay episode. */
class Replica(val id: String? = null, val data: String? = null, val audio: String? = null) : Trasmissione() {
    var shareTrasmissione: Share? = null
    override val descrizioneTramissione: String?
        get() = data
    override val musicId: MusicId
        get() = MusicId(MusicType.REPLICA_AUDIO, id)
}

/** A programme with its replays. */
data class ProgrammaReplica(
    val slug: String? = null,
    val titolo: String? = null,
    val descrizione: String? = null,
    val immagine: String? = null,
    val image: Immagine? = null,
    val share: Share? = null,
    val repliche: List<Replica>? = null
) : Serializable {
    val trasmissioni: List<Trasmissione>?
        get() = repliche
    val musicId: MusicId
        get() = MusicId(MusicType.REPLICA, slug)
}

data class Podcast(val slug: String? = null, val titolo: String? = null, val descrizione: String? = null, val image: Immagine? = null)

/** A podcast with its episodes. */
data class PodcastAudio(val slug: String? = null, val titolo: String? = null, val immagine: String? = null,
                        val podcasts: List<PodcastAudioStreaming>? = null) {
    val musicId: MusicId
        get() = MusicId(MusicType.PODCAST, slug)
}

/** A podcast episode. */
class PodcastAudioStreaming(val id: String? = null, val titolo: String? = null, val data: String? = null,
                            val audio: String? = null) : Trasmissione() {
    var podcastName: String? = null
    override val descrizioneTramissione: String?
        get() = data
    override val musicId: MusicId
        get() = MusicId(MusicType.PODCAST_AUDIO, id)
}

/** A chart in the list of charts. */
data class PlaylistItem(val id_classifica: Int? = null, val titolo: String? = null, val descrizione: String? = null,
                        val cover: String? = null, val image: Immagine? = null) : Serializable

/** A chart with its songs; [id] is the id_classifica as text. */
data class Playlist(val id: String? = null, val brani: List<PlaylistBrano>? = null)

/** A song of a chart. */
class PlaylistBrano(val id: String? = null, val titolo: String? = null, val artista: String? = null,
                    val immagine: String? = null, val audio: String? = null,
                    val store_google_play: String? = null) : Trasmissione() {
    override val descrizioneTramissione: String?
        get() = artista
    override val musicId: MusicId
        get() = MusicId(MusicType.PLAYLIST_AUDIO, id)
}
