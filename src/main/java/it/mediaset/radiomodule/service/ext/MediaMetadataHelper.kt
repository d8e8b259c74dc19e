/*
 * Builds the MediaMetadataCompat for the player's current item. getMetadata sets the advertisement
 * flag and the duration from the Player, then addDescription copies mergeWith's description into
 * the same builder. The three override fields are shared state set from outside. They replace the
 * title, subtitle and artist only when the media id passes through MusicId.from to a value whose
 * isOnAir is true, and are ignored otherwise.
 */
package it.mediaset.radiomodule.service.ext

import android.graphics.Bitmap
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player

import it.mediaset.radiomodule.application.MusicId

internal class MediaMetadataHelper {
  var overrideTitleOnAir: String? = null
  var overrideSubtitleOnAir: String? = null
  var overrideArtistOnAir: String? = null

  fun getMetadata(player: Player, mergeWith: MediaMetadataCompat?, conservative: Boolean = false): MediaMetadataCompat {
    // With conservative false, an empty timeline gives metadata with no keys and mergeWith is
    // dropped. With conservative true, the duration and description are still written.
    if (player.currentTimeline.isEmpty && !conservative) return MediaMetadataCompat.Builder().build()
    val builder = MediaMetadataCompat.Builder()
    if (player.isPlayingAd) builder.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 1)
    // An unknown duration (C.TIME_UNSET) is stored as -1, and any other value is copied unchanged.
    builder.putLong(
      MediaMetadataCompat.METADATA_KEY_DURATION,
      if (player.duration == C.TIME_UNSET) -1L else player.duration
    )

    mergeWith?.apply {
      addDescription(builder, description, overrideTitleOnAir, overrideSubtitleOnAir, overrideArtistOnAir)
    }

    return builder.build()
  }

  private fun addDescription(
    builder: MediaMetadataCompat.Builder,
    description: MediaDescriptionCompat,
    overrideTitleOnAir: String?,
    overrideSubtitleOnAir: String?,
    overrideArtistOnAir: String?
  ) {
    // False when the media id is null or MusicId.from returns null.
    val onAir = description.mediaId?.let { MusicId.from(it)?.isOnAir } ?: false
    description.extras?.apply {
      keySet().forEach {
        // String is checked before CharSequence so plain strings go through putString. Int is
        // widened to Long, and values of other types are skipped. Extras are written first, so the
        // description fields below replace any extra stored under the same key.
        when (val v = get(it)) {
          is String -> builder.putString(it, v)
          is CharSequence -> builder.putText(it, v)
          is Long -> builder.putLong(it, v)
          is Int -> builder.putLong(it, v.toLong())
          is Bitmap -> builder.putBitmap(it, v)
          is RatingCompat -> builder.putRating(it, v)
        }
      }
    }
    // The actual title to show
    description.title?.apply {
      // For example, with an override title set and onAir true, both title keys get the override;
      // with onAir false they get the description title.
      val actualTitle = overrideTitleOnAir?.takeIf { onAir } ?: this.toString()
      builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, actualTitle)
      builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, actualTitle)
    }

    // The actual subtitle to show
    description.subtitle?.apply {
      builder.putString(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
        overrideSubtitleOnAir?.takeIf { onAir } ?: this.toString()
      )
    }

    // The actual artist to show
    overrideArtistOnAir?.takeIf { onAir }?.apply {
      builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, this)
    }

    description.description?.apply {
      builder.putString(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
        this.toString()
      )
    }

    description.iconBitmap?.apply {
      builder.putBitmap(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, this
      )
    }

    description.iconUri?.apply {
      builder.putString(
        MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
        this.toString()
      )
    }

    description.mediaId?.apply {
      builder.putString(
        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
        this.toString()
      )
    }

    description.mediaUri?.apply {
      builder.putString(
        MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
        this.toString()
      )
    }
  }
}
