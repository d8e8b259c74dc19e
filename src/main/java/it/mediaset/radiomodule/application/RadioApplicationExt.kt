/*
 * Holds app-wide helpers. One starts the AdsWizz SDK from the remote config, one posts a
 * notification that opens the main activity, and one adds a += operator for collecting RxJava
 * disposables.
 */
package it.mediaset.radiomodule.application

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import it.mediaset.radiomodule.firebase.AdswizzConfig
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import it.mediaset.radiomodule.utils.ads.AdswizzHelper
import it.obvara.android.radiomodule.R

/**
 * Main-thread SDK set-up once the remote config is fetched: AdsWizz from the "adswizz" value.
 */
internal fun initSdksMain(app: RadioApplication) {
    // Without an "adswizz" value in the remote config the SDK is not started at all, silently.
    val config = FirebaseRemoteConfigManager.shared.valueFor("adswizz", AdswizzConfig::class.java) ?: return
    // Only IllegalArgumentException is caught and logged; any other exception reaches the caller.
    try {
        AdswizzHelper.initialize(app, config.server, config.endpoint, config.protocol, config.installationId, config.playerId)
    } catch (e: IllegalArgumentException) {
        Log.e(RadioApplication.TAG, "AdswizzSDK not initialized: ${e.message}")
    }
}

/**
 * Posts a notification on the app's notification channel; a tap opens the main activity.
 */
internal fun Context.postNotification(id: Int, title: String?, text: String?, smallIcon: Int, color: Int, largeIcon: Bitmap? = null) {
    // Throws ClassCastException if the application is not a RadioApplication.
    val app = applicationContext as RadioApplication
    val channelId = getString(R.string.notification_channel_id)
    val manager = NotificationManagerCompat.from(this)
    // Called on every post, because the channel must exist before notifying. Creating an existing
    // channel again is harmless, and below API 26 the call does nothing.
    manager.createNotificationChannel(
        NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(getString(R.string.notification_channel_name))
            .setDescription(getString(R.string.notification_channel_description))
            .build()
    )
    val notification = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(smallIcon)
        .setColor(color)
        .setLargeIcon(largeIcon)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(app.pendingIntentForMainActivity(app))
        .setAutoCancel(true)
        .build()
    // Posting again with the same id replaces the earlier notification; the alarm receiver passes
    // the alarm id, so each alarm shows at most one.
    manager.notify(id, notification)
}

/** `subscriptions += disposable` adds the disposable to the composite. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    // If the composite is already disposed, add disposes the new disposable at once; its boolean
    // result is dropped.
    add(disposable)
}
