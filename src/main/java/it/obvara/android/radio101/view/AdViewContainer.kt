/*
 * Hosts one banner ad and requests it only when needed. loadAdIfNecessary checks needsReload, and
 * loadAd clears the flag and adds the banner from AdvProvider as a child. The banner's listener
 * sets the flag again only when loading fails, so the next call retries.
 */
package it.obvara.android.radio101.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import it.obvara.android.radio101.util.AdvProvider
import it.mediaset.radiomodule.firebase.AdUnitKey

const val TAG = "AdViewContainer"

class AdViewContainer @JvmOverloads constructor(context: Context,
                        attrs: AttributeSet? = null,
                        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var needsReload = true
    var adUnitId: AdUnitKey? = null
    var pageUrl: String? = null

    fun loadAdIfNecessary() {
        if (!needsReload) return
        loadAd()
    }

    private fun loadAd() {
        // Without an ad unit nothing is requested and needsReload stays true, so a later call
        // tries again.
        val adUnitId = adUnitId ?: return
        needsReload = false
        AdvProvider.getShared()?.requestBanner(context, adUnitId, pageUrl = pageUrl)?.let { adManagerAdView ->
            addView(adManagerAdView)
            adManagerAdView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, "onAdFailedToLoad")
                    needsReload = true
                }

                override fun onAdLoaded() {
                    Log.d(TAG, "onAdLoaded")
                    needsReload = false
                }
            }
        }
    }
}
