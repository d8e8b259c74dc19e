/*
 * Connects to the playback service as soon as it is built, and mirrors the service's session into
 * playbackState and nowPlaying through a controller callback. Commands go through
 * transportControls, which runs them on the controller when connected and otherwise queues them
 * until onConnected replays them. A suspended connection drops the controller, so later commands
 * queue again. This class never disconnects the browser.
 */
package it.mediaset.radiomodule.service

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MutableLiveData

/**
 * The app's side of the playback service: a media browser connected to it, and a media controller
 * once connected, whose state and metadata feed the two LiveData.
 */
class MediaSessionConnection(context: Context, serviceComponent: ComponentName) {

    companion object {
        val EMPTY_PLAYBACK_STATE: PlaybackStateCompat =
            PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build()
        val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
            .build()
    }

    val playbackState = MutableLiveData(EMPTY_PLAYBACK_STATE)
    val nowPlaying = MutableLiveData(NOTHING_PLAYING)

    /**
     * Usable at once: calls made before the browser has connected are sent, in order, when it
     * connects.
     */
    val transportControls = TransportControls()

    private var mediaController: MediaControllerCompat? = null
    /**
     * This holds the commands waiting for a controller, in call order. It is emptied once they
     * have run.
     */
    private val pending = mutableListOf<(MediaControllerCompat.TransportControls) -> Unit>()

    /**
     * The LiveData values are set directly, and setValue requires the main thread, so these
     * callbacks must arrive there.
     */
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.value = state ?: EMPTY_PLAYBACK_STATE
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.value = metadata ?: NOTHING_PLAYING
        }
    }

    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context, serviceComponent,
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).also {
                    it.registerCallback(controllerCallback)
                    playbackState.value = it.playbackState ?: EMPTY_PLAYBACK_STATE
                    nowPlaying.value = it.metadata ?: NOTHING_PLAYING
                    // The LiveData are seeded before the queued commands run. For example, a
                    // play() sent while connecting reaches the service right after the controller
                    // is made.
                    pending.forEach { command -> command(it.transportControls) }
                }
                pending.clear()
            }

            // The LiveData keep their last values. Commands sent from now on wait for the next
            // onConnected.
            override fun onConnectionSuspended() {
                mediaController?.unregisterCallback(controllerCallback)
                mediaController = null
            }
        },
        null
    ).apply { connect() }

    inner class TransportControls {
        fun playFromMediaId(mediaId: String?, extras: Bundle?) = send { it.playFromMediaId(mediaId, extras) }
        fun play() = send { it.play() }
        fun pause() = send { it.pause() }
        fun stop() = send { it.stop() }
        fun seekTo(pos: Long) = send { it.seekTo(pos) }

        private fun send(command: (MediaControllerCompat.TransportControls) -> Unit) {
            // A command is either run at once or queued, never both.
            mediaController?.let { command(it.transportControls) } ?: pending.add(command)
        }
    }
}
