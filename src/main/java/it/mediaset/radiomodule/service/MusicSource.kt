package it.mediaset.radiomodule.service

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat

import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.Trasmissione

/**
 * What the playback service needs from the app's catalogue: the browse tree, the playable items
 * by media id and the stream URLs as decorated for ads.
 */
interface MusicSource {
    val MEDIA_EMPTY_ROOT_ID: String
    val MEDIA_ROOT_ID: String

    fun decorate(url: String, decoratedUrl: String?)
    fun decorated(url: String): String
    fun hasAds(mediaId: String): Boolean
    fun playlist(mediaId: String): List<MediaMetadataCompat>?
    fun findMetadata(mediaId: String?): MediaMetadataCompat?
    fun findTransmission(mediaId: String?): Trasmissione?
    fun load(parentMediaId: String, whenReady: (List<MediaBrowserCompat.MediaItem>?) -> Unit)
    fun isRadio(mediaId: String): Boolean
    fun isPlaylist(mediaId: String): Boolean
    fun findParentAnalyticsContext(mediaId: String?): AnalyticsContext?
}
