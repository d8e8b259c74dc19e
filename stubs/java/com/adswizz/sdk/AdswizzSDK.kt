// Stand-in for the AdsWizz SDK entry point and its config: keeps what it is given so it can be
// read back; no audio ads are fetched.
package com.adswizz.sdk

import android.app.Application
import com.adswizz.core.privacy.GDPRConsent
import com.adswizz.core.streaming.AfrConfig

object AdswizzSDK {
    var disableDataCollection = false
    var afrConfig: AfrConfig? = null
    var gdprConsent: GDPRConsent? = null
    var config: AdswizzSDKConfig? = null
        private set

    fun initialize(application: Application, config: AdswizzSDKConfig) {
        this.config = config
    }
}

class AdswizzSDKConfig(val installationId: String, val playerId: String)
