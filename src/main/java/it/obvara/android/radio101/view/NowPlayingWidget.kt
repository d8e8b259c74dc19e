/*
 * Shows a compact now-playing bar that picks one of three layouts (on-air broadcast, web radio,
 * other media) from the media ID of the current metadata, and mirrors playback state on its
 * play/pause button, animation, position text and seek bar. While attached to a window it combines
 * the application's metadata, programme and latest-songs streams and redraws through update on the
 * main thread. A one-second tick re-applies the last stored playback state through
 * updatePlaybackState, so position and progress keep moving between state changes. Subscriptions
 * are added on attach and cleared on detach.
 */
package it.obvara.android.radio101.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import it.obvara.android.radio101.R
import it.obvara.android.radio101.application.R101RadioApplication
import it.obvara.android.radio101.databinding.WidgetNowPlayingBinding
import it.obvara.android.radio101.navigation.NavigationManager
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.MusicId
import it.mediaset.radiomodule.application.RadioApplication

import java.util.concurrent.TimeUnit

import org.joda.time.Duration

class NowPlayingWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Passing attachToParent true adds the inflated layout as a child of this FrameLayout during
     * construction.
     */
    private val binding = WidgetNowPlayingBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Lazy, so the cast runs on first use; it throws ClassCastException if the application object
     * is not a RadioApplication.
     */
    val app: RadioApplication by lazy {
        context.applicationContext as RadioApplication
    }

    /**
     * onClick stops only when this equals false, and it starts false, so the menu and play/pause
     * taps are ignored until a caller enables them; the artwork and Diretta taps never check it.
     */
    var enableClicks: Boolean? = false

    /**
     * Replaced at the start of every update; while null, the play/pause tap does nothing.
     */
    var currentMetadataCompat: MediaMetadataCompat? = null
    /**
     * Last state handed to updatePlaybackState; the one-second tick re-applies it.
     */
    var currentPlaybackStateCompat: PlaybackStateCompat? = null
    var currentProgramma: Programma? = null
    /**
     * Kept across updates: when a later media ID gives a null MusicId, the current layout is left
     * as it is if a valid ID was ever seen, otherwise the on-air layout is drawn.
     */
    var lastValidMusicId: MusicId? = null

    /**
     * Emits every user-made seek-bar value, in milliseconds because the bar's max is the duration
     * in milliseconds.
     */
    val observableSeek = PublishSubject.create<Int>()
    /** True while the user drags the seek bar: the tick leaves it alone, and it seeks when let go. */
    private var seeking = false

    /**
     * Holds the three subscriptions made in onAttachedToWindow.
     */
    val subscriptions: CompositeDisposable

    init {
        binding.sectionMenuOpen.setOnClickListener { onClick(it) }
        binding.buttonPlayPause.setOnClickListener { onClick(it) }
        binding.imageSongArtwork.setOnClickListener {
            NavigationManager.that.goSection(app, R.id.sectionMenuHome)
        }
        binding.buttonDiretta.setOnClickListener {
            app.playOnAir()
            NavigationManager.that.goSection(app, R.id.sectionMenuHome)
        }
        // A TextView's marquee scrolling runs only while the view is selected.
        binding.textCurrentSongTitleDuration.isSelected = true

        // Draws the empty on-air state before any data arrives: no metadata means the one-day
        // duration, so the seek bar is disabled and dashes are shown.
        update(null, null, null)

        subscriptions = CompositeDisposable()
    }

    /**
     * Called by the one-second tick; does nothing until a playback state has arrived.
     */
    private fun updateCurrentPosition() {
        val playbackStateCompat = this.currentPlaybackStateCompat ?: return
        updatePlaybackState(playbackStateCompat)
    }

    private fun onClick(sender: View) {
        if (enableClicks == false) return
        when (sender.id) {
            R.id.sectionMenuOpen ->
                NavigationManager.that.goSection(context.applicationContext as RadioApplication, R.id.sectionMenuOpen)
            R.id.buttonPlayPause -> {
                val status = this.currentPlaybackStateCompat
                // With no metadata yet there is nothing to control, so the tap is ignored.
                if (currentMetadataCompat == null) return
                val isPlaying = status?.state == PlaybackStateCompat.STATE_PLAYING
                val isPaused = status?.state == PlaybackStateCompat.STATE_PAUSED
                val isStopped = status?.state == PlaybackStateCompat.STATE_STOPPED

                // PLAYING pauses; PAUSED or STOPPED resumes with play; any other state, or no
                // state at all (all three flags false), starts the live stream.
                when {
                    isPlaying -> app.pause()
                    isPaused || isStopped -> app.play()
                    else -> app.playOnAir()
                }
            }
        }
    }

    /**
     * Both delegate to the View extension functions of the same names.
     */
    private fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)
    private fun setVisibleOrInvisible(view: View, visible: Boolean) = view.setVisibleOrInvisible(visible)

    /**
     * On-air layout: header, separator, Diretta button, position group and progress are hidden,
     * because the stream is live and cannot be seeked. The programme name becomes the title, and
     * the first host becomes the subtitle.
     */
    private fun updateForOnAir(programma: Programma?, latestSongs: List<Song>?) = binding.apply {
        setVisibleOrInvisible(viewGroupSmallHeader, false)
        setVisibleOrInvisible(viewGroupSmallSeparator, false)
        setVisibleOrGone(buttonDiretta, false)
        setVisibleOrGone(buttonPlayPause, true)
        setVisibleOrGone(imageSongArtwork, true)
        setVisibleOrGone(groupPositionDuration, false)
        setVisibleOrGone(textCurrentTransmissionType, true)
        setVisibleOrGone(textCurrentProgramTitle, true)
        setVisibleOrGone(textCurrentProgramSubtitle, false)
        setVisibleOrGone(textCurrentSongTitle, true)
        setVisibleOrGone(textCurrentSongSubtitle, true)
        setVisibleOrGone(groupProgress, false)

        textCurrentTransmissionType.text = "Diretta"

        val songTitle = programma?.nome_programma ?: ""
        // getOrNull(0) turns an empty host list into an empty string instead of throwing.
        val songSubtitle = programma?.conduttori?.getOrNull(0)?.nome_conduttore ?: ""

        // Each CR and LF character is removed, so "Good\r\nMorning" becomes "GoodMorning"; the
        // programme title below keeps the raw name.
        textCurrentSongTitle.text = (songTitle).replace(Regex("(\\r|\\n)"), "")
        val songSubtitleText = if (songSubtitle.isNotBlank()) "Con $songSubtitle" else ""
        // Overrides the earlier show: with no host name the subtitle line is hidden instead of
        // being left blank.
        setVisibleOrGone(textCurrentSongSubtitle, songSubtitleText.isNotBlank())
        textCurrentSongSubtitle.text = songSubtitleText

        textCurrentProgramTitle.text = songTitle
        // An empty or missing image is passed as null, so Glide gets a null model and shows the
        // placeholder.
        Glide.with(context).load(if (programma?.image?.get(context).isNullOrEmpty()) null else programma?.image?.get(context)).placeholder(R.drawable.cover_placeholder).into(imageSongArtwork)
    }

    /**
     * Web-radio layout: artwork, position and progress are hidden, and the Diretta button is shown
     * to return to the live stream; text and icon come from the metadata description.
     */
    private fun updateForWebRadio(mediaMetadataCompat: MediaMetadataCompat) = binding.apply {
        setVisibleOrInvisible(viewGroupSmallHeader, true)
        setVisibleOrInvisible(viewGroupSmallSeparator, true)
        setVisibleOrGone(buttonDiretta, true)
        setVisibleOrGone(buttonPlayPause, true)
        setVisibleOrGone(imageSongArtwork, false)
        setVisibleOrGone(groupPositionDuration, false)
        setVisibleOrGone(textCurrentProgramTitle, true)
        setVisibleOrGone(textCurrentProgramSubtitle, true)
        setVisibleOrGone(textCurrentSongTitle, false)
        setVisibleOrGone(textCurrentSongSubtitle, false)
        setVisibleOrGone(textCurrentTransmissionType, false)
        setVisibleOrGone(groupProgress, false)

        textCurrentProgramSubtitle.text = mediaMetadataCompat.description?.description
        textCurrentProgramTitle.text = mediaMetadataCompat.description?.title
        Glide.with(context).load(mediaMetadataCompat.description?.iconUri).placeholder(R.drawable.drawable_placeholder).into(imageProgramArtwork)
    }

    /**
     * Other-media layout: like web radio but with the position, duration and progress groups
     * shown. The scrolling line takes the description subtitle, and the subtitle takes the
     * display-description key.
     */
    private fun updateForOther(mediaMetadataCompat: MediaMetadataCompat) = binding.apply {
        setVisibleOrInvisible(viewGroupSmallHeader, true)
        setVisibleOrInvisible(viewGroupSmallSeparator, true)
        setVisibleOrGone(buttonDiretta, true)
        setVisibleOrGone(buttonPlayPause, true)
        setVisibleOrGone(imageSongArtwork, false)
        setVisibleOrGone(groupPositionDuration, true)
        setVisibleOrGone(textCurrentProgramTitle, true)
        setVisibleOrGone(textCurrentProgramSubtitle, true)
        setVisibleOrGone(textCurrentSongTitle, false)
        setVisibleOrGone(textCurrentSongSubtitle, false)
        setVisibleOrGone(textCurrentTransmissionType, false)
        setVisibleOrGone(groupProgress, true)

        textCurrentSongTitleDuration.text = mediaMetadataCompat.description?.subtitle
        textCurrentProgramTitle.text = mediaMetadataCompat.description?.title
        textCurrentProgramSubtitle.text = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)

        Glide.with(context).load(mediaMetadataCompat.description?.iconUri).placeholder(R.drawable.drawable_placeholder).into(imageProgramArtwork)
    }

    private fun update(mediaMetadataCompat: MediaMetadataCompat?, programma: Programma?, latestSongs: List<Song>?) {
        this.currentMetadataCompat = mediaMetadataCompat

        // MediaMetadataCompat.getLong returns 0 when the key is absent. With no metadata,
        // 86,400,000 ms (one day) is used, which falls into the unknown branch below.
        var duration =
            if (mediaMetadataCompat != null) mediaMetadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) else 1000L * 60 * 60 * 24

        binding.apply {
            // A duration of a day or more is shown as unknown and cannot be seeked
            if (duration < 1000 * 60 * 60 * 24) {
                val formatter = Duration(duration)
                // Example: 3,725,000 ms gives hours 1, minutes 62 % 60 = 2, seconds 3725 % 60 = 5,
                // shown as "1:02:05". The position text in this branch is written by
                // updatePlaybackState.
                textCurrentDuration.text = String.format("%1d:%02d:%02d", formatter.standardHours, formatter.standardMinutes % 60, formatter.standardSeconds % 60)
                progressCurrent.isEnabled = true
            } else {
                textCurrentPosition.text = "-:--:--"
                textCurrentDuration.text = "-:--:--"
                progressCurrent.isEnabled = false
            }

            // Progress units are milliseconds, so seek values passed to seekTo are milliseconds
            // too.
            progressCurrent.max = duration.toInt()
        }

        if (mediaMetadataCompat != null) {
            val musicId = MusicId.from(mediaMetadataCompat.description?.mediaId)

            if (musicId != null) lastValidMusicId = musicId

            // On-air is tested before web radio. A null ID with a valid earlier one matches no
            // branch, so the layout drawn last stays.
            when {
                musicId?.isOnAir() == true ->
                    updateForOnAir(programma, latestSongs)
                musicId?.isWebRadio() == true ->
                    updateForWebRadio(mediaMetadataCompat)
                musicId != null ->
                    updateForOther(mediaMetadataCompat)
                lastValidMusicId == null ->
                    updateForOnAir(programma, latestSongs)
            }
        } else {
            // No metadata at all falls back to the on-air layout with whatever programme has
            // arrived.
            updateForOnAir(programma, latestSongs)
        }
    }

    fun updatePlaybackState(state: PlaybackStateCompat) {
        this.currentPlaybackStateCompat = state
        binding.apply {

            // Read before the when changes anything, so the buffering branch can tell whether an
            // animation is already showing.
            val animationDrawable = buttonPlayPause.drawable
            when (state.state) {
                PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_PAUSED ->
                    buttonPlayPause.setImageResource(R.drawable.play_button)

                PlaybackStateCompat.STATE_PLAYING ->
                    buttonPlayPause.setImageResource(R.drawable.pause_button)
                PlaybackStateCompat.STATE_ERROR ->
                    buttonPlayPause.setImageResource(R.drawable.play_button)

                // A new buffering animation is created and started only when the button is not
                // already showing an AnimationDrawable, so repeated buffering states from the tick
                // do not restart it.
                PlaybackStateCompat.STATE_BUFFERING ->
                    if (animationDrawable !is AnimationDrawable)
                        (ContextCompat.getDrawable(app, R.drawable.drawable_buffering) as AnimationDrawable).let { mAnimationDrawable ->
                            mAnimationDrawable.start()
                            buttonPlayPause.setImageDrawable(mAnimationDrawable)
                        }
            }

            // Starting only when not already animating keeps the tick from restarting the
            // animation; every other state pauses it and fades it out.
            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                if (!animationView.isAnimating) {
                    animationView.animate().alpha(1f).start()
                    animationView.playAnimation()
                }
            } else {
                animationView.pauseAnimation()
                animationView.animate().alpha(0f).start()
            }

            // While playing, the position is extrapolated from the last report. Example: 60,000 ms
            // reported 2,500 ms ago at speed 1.0 gives 62,500 ms, shown as "0:01:02".
            var position = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                val positionDuration = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                (state.position + positionDuration * state.playbackSpeed).toLong()
            } else state.position

            val formatter = Duration(position)
            textCurrentPosition.text = String.format(
                "%1d:%02d:%02d",
                formatter.standardHours,
                formatter.standardMinutes % 60,
                formatter.standardSeconds % 60
            )

            position = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                val travel = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                (state.position + travel * state.playbackSpeed).toLong()
            } else state.position
            // The bar is not moved while the user drags, so the thumb stays under the finger.
            if (!seeking) progressCurrent.progress = position.toInt()

            // The listener is replaced on each call; only the user seeks, so the programmatic
            // progress set above never triggers a seek. A drag seeks once, where it is let go.
            progressCurrent.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
                // Programmatic changes are ignored. User changes are published, and they seek at
                // once only when they come outside a touch drag.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (!fromUser) return
                    observableSeek.onNext(progress)
                    if (!seeking) app.seekTo(progress.toLong())
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) { seeking = true }
                // A drag ends with a single seek to the thumb's final value.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seeking = false
                    app.seekTo(progressCurrent.progress.toLong())
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        // combineLatest emits once all three sources have emitted, then on any change. Repeated
        // equal song lists are dropped, and the cast needs an R101RadioApplication. An error is
        // printed and ends this subscription.
        subscriptions.add(
            Observable.combineLatest(
                app.observableCurrentMediaMetadata,
                app.observableCurrentProgramma,
                (app as R101RadioApplication).observableLatestSongs.distinctUntilChanged()
            ) { metadata, programma, songs -> Triple(metadata, programma, songs) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (metadata, programma, songs) -> update(metadata, programma, songs) }, { it.printStackTrace() }))

        // Records each programme separately from the combined stream.
        subscriptions.add(
            app.observableCurrentProgramma
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateCurrentProgramma(it) })

        // Ticks once a second, starting a second after attach, and re-applies the stored playback
        // state on the main thread.
        subscriptions.add(
            Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateCurrentPosition() }
        )
    }

    fun updateCurrentProgramma(programma: Programma) {
        this.currentProgramma = programma
        programma.id_programma
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // clear disposes the current subscriptions but keeps the container usable, so a later
        // attach can add new ones.
        subscriptions.clear()
    }

}
