/*
 * Sets up the Adswizz SDK only when the adswizz_support resource flag is true, and does nothing
 * otherwise. initialize checks its inputs, turns off SDK data collection, sets the AFR stream
 * config and starts the SDK, then pushes true to initialized. That subject starts at false and
 * replays its latest value to new subscribers. enableGDPR maps a Boolean to the SDK's granted or
 * denied consent.
 */
package it.mediaset.radiomodule.utils.ads

import android.app.Application
import android.content.Context
import android.util.Log

import com.adswizz.core.adFetcher.AdswizzAdRequest
import com.adswizz.core.privacy.GDPRConsent
import com.adswizz.core.streaming.AfrConfig
import com.adswizz.sdk.AdswizzSDK
import com.adswizz.sdk.AdswizzSDKConfig

import io.reactivex.subjects.BehaviorSubject

import it.obvara.android.radiomodule.R

object AdswizzHelper {
  val initialized = BehaviorSubject.createDefault(false)

  fun isSupported(context: Context) = context.resources.getBoolean(R.bool.adswizz_support)

  fun initialize(
    application: Application,
    server: String?,
    endpoint: String?,
    protocol: String?,
    installationId: String?,
    playerId: String?
  ) {
    if (!isSupported(application)) return
    Log.d(
      this::class.java.simpleName,
      "AdswizzSDK ready to be initialized with server[$server] endpoint[$endpoint] protocol[$protocol] / installationId[$installationId] playerId[$playerId]"
    )
    // protocol is not checked here, because protocol() turns a null or unknown value into HTTPS.
    // Any other missing value throws before the SDK is touched.
    if (server.isNullOrEmpty() || endpoint.isNullOrEmpty() || installationId.isNullOrEmpty() || playerId.isNullOrEmpty()) {
      throw IllegalArgumentException("One or more required parameter is missing or null (server[$server] endpoint[$endpoint] / installationId[$installationId] playerId[$playerId])")
    }
    // Disable SDK data collection
    AdswizzSDK.disableDataCollection = true

    AdswizzSDK.afrConfig = AfrConfig(
      protocol = protocol(protocol),
      server = server,
      linearServerRoute = endpoint
    )

    AdswizzSDK.initialize(application, AdswizzSDKConfig(installationId, playerId))

    Log.d(this::class.java.simpleName, "AdswizzSDK initialized")
    initialized.onNext(true)
  }

  private fun protocol(protocol: String?): AdswizzAdRequest.HttpProtocol {
    // The match is exact and case-sensitive, so "HTTP" also selects HTTPS.
    return if (protocol == "http") AdswizzAdRequest.HttpProtocol.HTTP else AdswizzAdRequest.HttpProtocol.HTTPS
  }

  fun enableGDPR(context: Context, enable: Boolean) {
    if (!isSupported(context)) return
    if (enable) AdswizzSDK.gdprConsent = GDPRConsent.GRANTED else AdswizzSDK.gdprConsent = GDPRConsent.DENIED
  }
}
