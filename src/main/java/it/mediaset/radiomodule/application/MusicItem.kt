package it.mediaset.radiomodule.application

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudio
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Trasmissione

/**
 * An entry of the browse tree. Its media id is mid.toString(); a playable entry carries its
 * metadata and transmission (whose musicId is mid), a folder may carry its source model in data.
 */
class MusicItem(
    val mid: MusicId,
    val mediaItem: MediaItem,
    val metadataItem: MediaMetadataCompat? = null,
    val transmission: Trasmissione? = null,
    val data: Any? = null
)

/** The MusicId of a browse-tree metadata entry, read back from its media id. */
internal val MediaMetadataCompat.mid: MusicId
    get() = MusicId.from(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))!!

/** The MusicId a transmission is stored under, which is its musicId. */
internal val Trasmissione.mid: MusicId
    get() = musicId!!

private fun folder(mid: MusicId, title: String?, subtitle: String?, icon: String?, data: Any? = null): MusicItem {
    val description = MediaDescriptionCompat.Builder()
        .setMediaId(mid.toString())
        .setTitle(title)
        .setSubtitle(subtitle)
        .setIconUri(icon?.let { Uri.parse(it) })
        .build()
    return MusicItem(mid, MediaItem(description, MediaItem.FLAG_BROWSABLE), data = data)
}

private fun playable(t: Trasmissione, uri: String?, title: String?, subtitle: String?, icon: String?): MusicItem? {
    val mid = t.musicId ?: return null
    val metadata = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, t.descrizioneTramissione)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, icon)
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mid.toString())
        .build()
    return MusicItem(mid, MediaItem(metadata.description, MediaItem.FLAG_PLAYABLE), metadata, t)
}

internal fun podcastsToMusicItems(list: List<Podcast>?): List<MusicItem> =
    list.orEmpty().map { folder(MusicId(MusicType.PODCAST, it.slug), it.titolo, null, it.image?.get(null)) }

/** Episodes of a podcast; without the podcast (favourites) the stored title and image are used. */
internal fun podcastAudiosToMusicItems(list: List<PodcastAudioStreaming>?, parent: PodcastAudio?): List<MusicItem> =
    list.orEmpty().mapNotNull {
        playable(it, it.audio, it.titolo ?: it.titoloTrasmissione, parent?.titolo ?: it.podcastName ?: it.titoloTrasmissione,
            parent?.immagine ?: it.immagineTrasmissione)
    }

internal fun replicheToMusicItems(list: List<ProgrammaReplica>?): List<MusicItem> =
    list.orEmpty().map { folder(it.musicId, it.titolo, null, it.immagine ?: it.image?.get(null), it) }

internal fun playlistToMusicItems(list: List<PlaylistItem>?): List<MusicItem> =
    list.orEmpty().map {
        folder(MusicId(MusicType.PLAYLIST, it.id_classifica?.toString()), it.titolo, it.descrizione, it.cover ?: it.image?.get(null))
    }

internal fun playlistAudiosToMusicItems(list: List<PlaylistBrano>?, parent: Playlist?): List<MusicItem> =
    list.orEmpty().mapNotNull { playable(it, it.audio, it.titolo, it.artista, it.immagine) }

/** Episodes of a programme; without the programme (favourites) the stored title and image are used. */
internal fun replicaToMusicItems(list: List<Replica>?, parent: ProgrammaReplica?): List<MusicItem> =
    list.orEmpty().mapNotNull {
        playable(it, it.audio, parent?.titolo ?: it.titoloTrasmissione, it.data, parent?.immagine ?: it.immagineTrasmissione)
    }

internal fun radiosToMusicItems(out: MutableList<MusicItem>, list: List<Radio>?) {
    list.orEmpty().mapNotNullTo(out) { radioToMusicItem(it) }
}

internal fun radioToMusicItem(radio: Radio?): MusicItem? =
    radio?.let { playable(it, it.streaming?.android, it.titolo, it.descrizione, it.immagine?.android) }
