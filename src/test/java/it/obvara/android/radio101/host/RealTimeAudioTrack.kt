package it.obvara.android.radio101.host

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.nio.ByteBuffer

/**
 * Host part: the device's audio output, which plays what the app writes at its sample rate (in the
 * host's time) and takes no more than its buffer holds. Robolectric's own track reports every byte
 * as played at once, so a player would run through a whole stream in an instant.
 */
@Implements(AudioTrack::class)
class ShadowRealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject lateinit var track: AudioTrack
    private var written = 0L
    private var playedBefore = 0L
    private var playingSince = -1L

    private val frameSize: Int get() =
        track.channelCount * if (track.audioFormat == AudioFormat.ENCODING_PCM_8BIT) 1 else 2

    private fun played(): Long {
        val running = if (playingSince < 0) 0 else (SystemClock.uptimeMillis() - playingSince) * track.sampleRate / 1000
        return minOf(written, playedBefore + running)
    }

    private fun room(size: Int): Int {
        val free = (native_get_buffer_size_frames() - (written - played())).coerceAtLeast(0) * frameSize
        return minOf(size.toLong(), free).toInt() / frameSize * frameSize
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = played().toInt()

    @Implementation
    override fun play() {
        super.play()
        playedBefore = played()
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        playedBefore = played()
        playingSince = -1
    }

    @Implementation
    protected fun native_stop() = native_pause()

    @Implementation
    override fun flush() {
        super.flush()
        written = 0
        playedBefore = 0
    }

    @Implementation
    override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int =
        super.native_write_byte(data, offset, room(size), format, blocking).also { if (it > 0) written += it / frameSize }

    @Implementation
    override fun native_write_native_bytes(buffer: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean): Int =
        super.native_write_native_bytes(buffer, position, room(size), format, blocking).also { if (it > 0) written += it / frameSize }
}
