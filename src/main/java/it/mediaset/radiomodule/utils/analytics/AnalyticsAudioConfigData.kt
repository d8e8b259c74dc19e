/*
 * Holds the identifiers and the Nielsen AppSdk instance used to configure audio analytics.
 */
package it.mediaset.radiomodule.utils.analytics

import com.nielsen.app.sdk.AppSdk

data class AnalyticsAudioConfigData(
  val appId: String,
  val channelName: String,
  val nielsenInstance: AppSdk,
  val assetId: String?,
  val title: String?,
  val program: String?
)
