package it.mediaset.radiomodule.service

import android.support.v4.media.MediaMetadataCompat

import com.google.android.exoplayer2.metadata.Metadata

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The playback service where Adswizz is supported: the stream URLs of items with ads are decorated
 * (off the main thread, since the decoration waits on the SDK) before they play, and the player's
 * start, stop and stream metadata go to the app's Adswizz hooks.
 */
class MediaPlaybackServiceV23 : MediaPlaybackService() {

    override fun start(items: List<MediaMetadataCompat>, index: Int) {
        pendingStart = Completable
            .fromAction {
                items.forEach {
                    val url = url(it)
                    if (url.isNotEmpty() && musicSource.hasAds(it.description.mediaId ?: "")) {
                        musicSource.decorate(url, app.adsWizzDecorateUrl(url))
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Without a decoration (e.g. no consent in time) the URL plays as it is.
            .onErrorComplete()
            .subscribe { play(items, index) }
        // The previous item stops while the new one waits.
        player.clearMediaItems()
        publishMetadata()
        publishState()
    }

    override fun onStreamStart(url: String) = app.adsWizzOnPlay(url)

    override fun onStreamStop() = app.adsWizzOnStop()

    override fun onStreamMetadata(metadata: Metadata) = app.adsWizzOnMetadata(metadata)
}
