/*
 * Session callbacks, which come from controllers and from the notification's intents through
 * onStartCommand, drive the player. The player's listener reports back through publishMetadata and
 * publishState. publishState maps the player to a session state, sends it to analytics through
 * track, and on each change calls updateNotification, which moves the service into or out of the
 * foreground or stops it. Subclasses change how a start happens by overriding start, and they
 * receive stream start, stop and metadata through the onStream hooks. A start that waits leaves
 * pendingStart set, which publishState reports as buffering. Player events, handler posts and the
 * Rx subscriptions are all delivered on the main thread.
 */
package it.mediaset.radiomodule.service

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.service.analytics.IPlaybackAnalyticsDataProvider
import it.mediaset.radiomodule.service.analytics.PlaybackServiceAnalyticsHelper
import it.mediaset.radiomodule.service.ext.MediaMetadataHelper
import it.mediaset.radiomodule.utils.analytics.AnalyticsContextData

import java.util.concurrent.TimeUnit

/**
 * The playback service shared by V21 and V23: an ExoPlayer behind a media session, the browse tree
 * of the app's MusicSource, the media notification and the sleep timer.
 *
 * The sleep timer counts app.getSleepTimeMinutes() (0 = off) from each play request, and again
 * from the moment the value is changed while playing; when it runs out playback is stopped.
 */
abstract class MediaPlaybackService : MediaBrowserServiceCompat() {

    companion object {
        private const val TAG = "MediaPlaybackService"
        const val ACTION_PLAY = "it.mediaset.radiomodule.service.PLAY"
        const val ACTION_PAUSE = "it.mediaset.radiomodule.service.PAUSE"
        const val ACTION_STOP = "it.mediaset.radiomodule.service.STOP"
        /**
         * These are the states in which the service keeps its notification, and in which a change
         * of item first ends the tracked item.
         */
        private val ACTIVE_STATES = setOf(
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_PAUSED
        )
    }

    protected val app: RadioApplication get() = application as RadioApplication
    protected val musicSource: MusicSource get() = app.musicSource

    protected lateinit var player: ExoPlayer
    private lateinit var session: MediaSessionCompat
    private val metadataHelper = MediaMetadataHelper()
    private val analytics = PlaybackServiceAnalyticsHelper()
    private val handler = Handler(Looper.getMainLooper())
    private val subscriptions = CompositeDisposable()

    /** A start that waits for its stream URLs (V23); playback state is buffering meanwhile. */
    protected var pendingStart: Disposable? = null

    /** The item playing, or about to play. */
    private var current: MediaMetadataCompat? = null
    /**
     * This is what the session and notification last showed. It is NOTHING_PLAYING whenever
     * current is null.
     */
    private var nowPlaying: MediaMetadataCompat = MediaSessionConnection.NOTHING_PLAYING
    /**
     * This is the state last published. publishState compares against it so that the notification
     * is rebuilt only on a change.
     */
    private var lastState = PlaybackStateCompat.STATE_NONE
    /**
     * trackedState and trackedId are the state and item last sent to analytics. track skips a call
     * that repeats both.
     */
    private var trackedState = PlaybackStateCompat.STATE_NONE
    private var trackedId: String? = null
    /**
     * This is true between startForeground and the next stopForeground, so the detach on pause
     * only runs when the service really is in the foreground.
     */
    private var foreground = false
    /**
     * The timer ends through the session's own stop, so it takes down playback, the notification
     * and the service exactly as a user stop does.
     */
    private val sleep: Runnable = Runnable { callback.onStop() }

    private val currentId: String? get() = current?.description?.mediaId
    /**
     * This is false when nothing is current, so the seek action is offered and the notification
     * pauses rather than stops.
     */
    private val isRadio: Boolean get() = currentId?.let { musicSource.isRadio(it) } == true

    private val callback: MediaSessionCompat.Callback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            val metadata = musicSource.findMetadata(mediaId)
            // Both a null id and an id the source does not know are ignored, and the current
            // playback is left as it is.
            if (mediaId == null || metadata == null) {
                Log.w(TAG, "Nothing to play for $mediaId")
                return
            }
            // A playlist item plays its list, starting at the item.
            val list = if (musicSource.isPlaylist(mediaId)) musicSource.playlist(mediaId) else null
            // An item missing from its own list gives -1. In that case, as for any non-playlist
            // item, the item plays alone at index 0. For example, the third item of a playlist
            // gives index 2 and the whole list.
            val index = list?.indexOfFirst { it.description.mediaId == mediaId } ?: -1
            val items = if (index >= 0) list!! else listOf(metadata)
            // An earlier start that is still waiting for its URLs is cancelled, so it cannot begin
            // playing after this one.
            pendingStart?.dispose()
            // current is set before start, so the metadata and state published during a waiting
            // start already name the new item.
            current = items[index.coerceAtLeast(0)]
            start(items, index.coerceAtLeast(0))
        }

        override fun onPlay() {
            // With nothing loaded there is nothing to resume. A fresh start needs
            // onPlayFromMediaId.
            if (player.mediaItemCount == 0) return
            // After a stop the player is idle and has to be prepared again. After the end it
            // restarts from the default position.
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition()
            player.play()
            // Resuming restarts the sleep countdown from its full length.
            armSleep()
        }

        override fun onPause() {
            // Time spent paused does not count toward the sleep timer.
            handler.removeCallbacks(sleep)
            player.pause()
        }

        override fun onStop() {
            handler.removeCallbacks(sleep)
            pendingStart?.dispose()
            player.stop()
            // After player.stop() the player is idle, so the state becomes STOPPED (or NONE with
            // no items). That leaves the active states, which removes the notification and stops
            // the service.
            onStreamStop()
            publishState()
        }

        override fun onSeekTo(pos: Long) {
            // Live items cannot seek.
            if (!isRadio) player.seekTo(pos)
        }
    }

    private val listener: Player.Listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(Player.EVENT_TIMELINE_CHANGED, Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                // current follows the tag that play set on the item. When the player has no item
                // (for example after clearMediaItems), the previous current is kept.
                current = player.currentMediaItem?.localConfiguration?.tag as? MediaMetadataCompat ?: current
                publishMetadata()
            }
            // Every event batch republishes the state. publishState itself keeps the notification
            // from being rebuilt when nothing changed.
            publishState()
        }

        override fun onMetadata(metadata: Metadata) {
            app.updateMetadata(metadata)
            onStreamMetadata(metadata)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Passing true turns on audio focus handling. The noisy flag pauses playback when
        // headphones are unplugged, and the network wake mode holds wake and Wi-Fi locks while
        // streaming.
        player = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
        player.addListener(listener)
        session = MediaSessionCompat(this, TAG).apply {
            setSessionActivity(app.pendingIntentForMainActivity(this@MediaPlaybackService))
            setCallback(callback)
            isActive = true
        }
        // Browsers can reach the session only once this token is set.
        sessionToken = session.sessionToken
        // With no items the published state is NONE, which equals lastState, so no notification
        // appears yet.
        publishState()

        // The programme on air names the live item.
        subscriptions.add(app.observableCurrentProgramma.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { p ->
            val hosts = p.conduttori?.mapNotNull { it.nome_conduttore }?.joinToString(", ")?.ifEmpty { null }
            // Hosts with missing names are skipped and an empty list becomes null. For example,
            // names "A", null and "B" give "A, B".
            metadataHelper.overrideTitleOnAir = p.nome_programma
            metadataHelper.overrideSubtitleOnAir = hosts
            metadataHelper.overrideArtistOnAir = hosts
            if (current != null) publishMetadata()
        })
        // Changing the sleep time restarts the countdown at once, but only while playback is meant
        // to run.
        subscriptions.add(app.sleepTime.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe { armSleep() })
    }

    override fun onDestroy() {
        // This drops a pending sleep stop and any posted browse results before the player is
        // released.
        handler.removeCallbacksAndMessages(null)
        subscriptions.dispose()
        pendingStart?.dispose()
        analytics.resetPlayerPlayState()
        session.isActive = false
        session.release()
        player.release()
        super.onDestroy()
    }

    /** The notification's play, pause and stop. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action does nothing. START_NOT_STICKY keeps the system from
        // restarting a killed service without an intent.
        when (intent?.action) {
            ACTION_PLAY -> callback.onPlay()
            ACTION_PAUSE -> callback.onPause()
            ACTION_STOP -> callback.onStop()
        }
        return START_NOT_STICKY
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        // There is no list of recently played items to offer.
        BrowserRoot(
            if (rootHints?.getBoolean(BrowserRoot.EXTRA_RECENT) == true) musicSource.MEDIA_EMPTY_ROOT_ID
            else musicSource.MEDIA_ROOT_ID,
            null
        )

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // detach lets sendResult come after this method returns. The result still has to be sent
        // exactly once.
        result.detach()
        // The music source may answer on another thread.
        musicSource.load(parentId) { items -> handler.post { result.sendResult(items?.toMutableList()) } }
    }

    /** Plays [items] from [index]; V23 first decorates the stream URLs. */
    protected open fun start(items: List<MediaMetadataCompat>, index: Int) {
        // The base class plays at once, with the URLs as musicSource.decorated gives them.
        play(items, index)
    }

    protected fun play(items: List<MediaMetadataCompat>, index: Int) {
        // Clearing pendingStart first means publishState no longer reports buffering for the start
        // that is now playing.
        pendingStart = null
        // Each media item carries its metadata as its tag, which the listener reads back into
        // current. Playback starts at position 0 of the item at index.
        player.setMediaItems(items.map {
            MediaItem.Builder()
                .setMediaId(it.description.mediaId ?: "")
                .setUri(musicSource.decorated(url(it)))
                .setTag(it)
                .build()
        }, index, 0)
        player.prepare()
        player.play()
        publishMetadata()
        publishState()
        armSleep()
        // The hook gets the undecorated URL of the item that is starting.
        onStreamStart(url(items[index]))
    }

    /**
     * An item with no media URI gives an empty string.
     */
    protected fun url(metadata: MediaMetadataCompat): String =
        metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ?: ""

    protected open fun onStreamStart(url: String) {}
    protected open fun onStreamStop() {}
    protected open fun onStreamMetadata(metadata: Metadata) {}

    private fun armSleep() {
        handler.removeCallbacks(sleep)
        // For example, 30 minutes posts the stop 1,800,000 ms later. Zero or a negative value
        // leaves no timer, and nothing is armed while the player is not set to play.
        val minutes = app.getSleepTimeMinutes()
        if (minutes > 0 && player.playWhenReady) handler.postDelayed(sleep, TimeUnit.MINUTES.toMillis(minutes))
    }

    protected fun publishMetadata() {
        nowPlaying = current?.let { metadataHelper.getMetadata(player, it, true) } ?: MediaSessionConnection.NOTHING_PLAYING
        session.setMetadata(nowPlaying)
        // The notification is rebuilt only while active, so metadata changing while stopped does
        // not bring it back.
        if (lastState in ACTIVE_STATES) updateNotification()
    }

    protected fun publishState() {
        // Order matters here. A waiting start counts as buffering even though the player is idle,
        // an error wins over everything after it, and a player that is not set to play, or is
        // suppressed (for example by a transient focus loss), shows paused before buffering is
        // checked.
        val state = when {
            pendingStart?.isDisposed == false -> PlaybackStateCompat.STATE_BUFFERING
            player.playerError != null -> PlaybackStateCompat.STATE_ERROR
            player.playbackState == Player.STATE_IDLE ->
                if (player.mediaItemCount > 0) PlaybackStateCompat.STATE_STOPPED else PlaybackStateCompat.STATE_NONE
            player.playbackState == Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            !player.playWhenReady || player.playbackSuppressionReason != Player.PLAYBACK_SUPPRESSION_REASON_NONE ->
                PlaybackStateCompat.STATE_PAUSED
            player.playbackState == Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            else -> PlaybackStateCompat.STATE_PLAYING
        }
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
        // Seeking is offered only when the current item is not live, which includes when nothing
        // is current.
        if (!isRadio) actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
        // Speed is 0 unless playing, so controllers do not move the position forward from the
        // update time while paused or buffering.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(
                    state, player.currentPosition,
                    if (state == PlaybackStateCompat.STATE_PLAYING) player.playbackParameters.speed else 0f,
                    SystemClock.elapsedRealtime()
                )
                .apply { player.playerError?.let { setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, it.message) } }
                .build()
        )
        // Analytics sees every publish. The notification changes only with the state, because
        // metadata changes reach it through publishMetadata.
        track(state)
        if (state != lastState) {
            lastState = state
            updateNotification()
        }
    }

    /** Audio analytics: each change of state, or of item (which ends the previous one). */
    private fun track(state: Int) {
        val id = currentId
        if (state == trackedState && id == trackedId) return
        // When the item changes while the previous one was active, the previous item ends first.
        // For example, going from station A playing to B sends STOPPED for A and then BUFFERING
        // for B.
        if (id != trackedId && trackedState in ACTIVE_STATES) {
            analytics.trackAudioStateChanged(PlaybackStateCompat.STATE_STOPPED, null, null, analyticsData(trackedId))
        }
        analytics.setInAdv(player.isPlayingAd)
        analytics.trackAudioStateChanged(
            state, player.currentPosition, player.duration.takeIf { it != C.TIME_UNSET }, analyticsData(id)
        )
        trackedState = state
        trackedId = id
    }

    private fun analyticsData(mediaId: String?): IPlaybackAnalyticsDataProvider? = mediaId?.let {
        val parent = musicSource.findParentAnalyticsContext(it)
        // The live item has no transmission of its own: its context is the one kept as parent.
        AnalyticsContextData(parent, musicSource.findTransmission(it)?.analyticsContext ?: parent, musicSource.isRadio(it))
    }

    /** Foreground with the notification while playing or buffering; kept but not foreground when paused. */
    private fun updateNotification() {
        val notificationManager = NotificationManagerCompat.from(this)
        // Leaving the active states removes the notification and stops the service. A browser
        // still bound keeps the service alive until it unbinds.
        if (lastState !in ACTIVE_STATES) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            foreground = false
            notificationManager.cancel(RadioApplication.NOTIFICATION_PLAYER_ID)
            stopSelf()
            return
        }
        // Buffering counts as playing here, so it shows the pause or stop action.
        val playing = lastState != PlaybackStateCompat.STATE_PAUSED
        // Live radio is stopped instead of paused.
        val action = if (!playing) ACTION_PLAY else if (isRadio) ACTION_STOP else ACTION_PAUSE
        val notification = app.notificationBuilder.buildNotification(
            session.sessionToken, nowPlaying, playing,
            PendingIntent.getService(
                this, 0, Intent(this, javaClass).setAction(action),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            ),
            app.pendingIntentForMainActivity(this)
        )
        when {
            !playing -> {
                // DETACH leaves the notification in place. It is then posted again as the paused
                // version, out of the foreground.
                if (foreground) ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
                foreground = false
                notificationManager.notify(RadioApplication.NOTIFICATION_PLAYER_ID, notification)
            }
            !foreground -> {
                // Starting the service keeps it alive after browsers unbind. A foreground-service
                // start has to be followed promptly by startForeground, which the next line does.
                ContextCompat.startForegroundService(this, Intent(this, javaClass))
                startForeground(RadioApplication.NOTIFICATION_PLAYER_ID, notification)
                foreground = true
            }
            else -> notificationManager.notify(RadioApplication.NOTIFICATION_PLAYER_ID, notification)
        }
    }
}
