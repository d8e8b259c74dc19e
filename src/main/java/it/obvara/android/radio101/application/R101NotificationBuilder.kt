/*
 * Supplies the shared notification builder with this station's resources. Each property returns a
 * resource id, except the color, which is resolved through the context every time it is read.
 */
package it.obvara.android.radio101.application

import android.content.Context

import androidx.core.content.ContextCompat

import it.obvara.android.radio101.R
import it.mediaset.radiomodule.service.NotificationBuilder

class R101NotificationBuilder(context: Context) : NotificationBuilder(context) {

    override val res_notification_icon: Int
        get() = R.drawable.notif_icon

    /**
     * Unlike the other overrides, this returns a resolved color value rather than a resource id.
     * It needs the builder's context, and the lookup runs again on every access.
     */
    override val notification_color: Int
        get() = ContextCompat.getColor(context, R.color.pinkish_red)

    override val res_notification_channel_id: Int
        get() = R.string.notification_channel_id

    override val res_notification_channel_name: Int
        get() = R.string.notification_channel_name

    override val res_notification_channel_description: Int
        get() = R.string.notification_channel_description

    override val res_notification_big_icon: Int
        get() = R.drawable.r101_player_icon

}
