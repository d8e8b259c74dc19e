/*
 * Combines a media session token, the item's metadata and the play state into a low-importance,
 * media-style notification with a single action button. Subclasses supply only resources and a
 * colour. buildNotification reads them on every call, so each build uses the current strings and
 * icons.
 */
package it.mediaset.radiomodule.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

/**
 * Builds the player's media notification. Subclasses give the app's icons, colour and channel
 * strings (as resource ids, except the colour).
 */
abstract class NotificationBuilder(val context: Context) {

    /**
     * This is the drawable id of the small icon. notification_color, unlike the others, is a
     * colour value, not a resource id.
     */
    abstract val res_notification_icon: Int
    abstract val notification_color: Int
    abstract val res_notification_channel_id: Int
    abstract val res_notification_channel_name: Int
    abstract val res_notification_channel_description: Int
    abstract val res_notification_big_icon: Int

    /**
     * One action: pause (or stop, as the service chooses) while [playing], play otherwise. The
     * channel is created on first use.
     */
    fun buildNotification(
        token: MediaSessionCompat.Token,
        metadata: MediaMetadataCompat,
        playing: Boolean,
        action: PendingIntent?,
        contentIntent: PendingIntent?
    ): Notification {
        val channelId = context.getString(res_notification_channel_id)
        // The channel is created on every build. On Android, repeating this with unchanged values
        // performs no operation, and below API 26 the compat manager does nothing.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(res_notification_channel_name))
                .setDescription(context.getString(res_notification_channel_description))
                .build()
        )
        // Title and subtitle come from the metadata's description, so metadata without them, such
        // as NOTHING_PLAYING, leaves both texts empty.
        val description = metadata.description
        // Compact view index 0 is the one action added below. setOnlyAlertOnce keeps repeated
        // updates under the same id from alerting again.
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(res_notification_icon)
            .setColor(notification_color)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, res_notification_big_icon))
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(
                if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                if (playing) "Pausa" else "Play",
                action
            )
            .setStyle(MediaStyle().setMediaSession(token).setShowActionsInCompactView(0))
            .build()
    }
}
