/*
 * Builds Google Ad Manager banner and interstitial requests enriched with Amazon and Criteo header
 * bids and with Krux and Welredor audience data. configure creates the shared instance, whose init
 * starts the Google, Criteo and Amazon SDKs, and getShared hands it out afterwards. Both
 * requestBanner and requestInterstitial go through createAdRequest, which zips the four
 * asynchronous sources into one AdManagerAdRequest delivered on the main thread under a timeout. A
 * missing bid or missing segment data leaves the request with less targeting instead of failing
 * it.
 */
package it.obvara.android.radio101.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.amazon.device.ads.MRAIDPolicy
import com.criteo.publisher.Bid
import com.criteo.publisher.Criteo
import com.criteo.publisher.CriteoInitException
import com.criteo.publisher.model.AdSize
import com.criteo.publisher.model.AdUnit
import com.criteo.publisher.model.BannerAdUnit
import com.criteo.publisher.model.InterstitialAdUnit
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.mediaset.lab.sdk.Optional
import it.mediaset.lab.sdk.RTILabKruxInfo
import it.mediaset.lab.sdk.RTILabWelredorInfo
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radiomodule.firebase.AdUnitKey
import it.mediaset.radiomodule.firebase.AdvSettings

import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from configure; building one initialises all
 * three ad SDKs as a side effect.
 */
class AdvProvider @Throws(CriteoInitException::class) private constructor(application: Application, private val settings: AdvSettings) {

    /**
     * Holds the interstitial from the moment it is shown until it is dismissed or fails to show,
     * when it is set back to null.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Events passed to the requestInterstitial callback; a successful ad gives Showed and then
     * Dismissed.
     */
    enum class InterstitialShowEvent {
        Showed,
        Dismissed,
        Error
    }

    companion object {

        /**
         * Null until configure succeeds; each later configure call replaces it with a fresh
         * instance.
         */
        private var _instance: AdvProvider? = null

        @Throws(CriteoInitException::class)
        fun configure(application: Application, settings: AdvSettings) {
            // If the Criteo init in the constructor throws CriteoInitException, the assignment
            // never happens and any earlier instance stays in place.
            _instance = AdvProvider(application, settings)
        }

        /**
         * Returns null, after logging an error, when configure has not run yet, so every caller
         * must handle a missing provider.
         */
        fun getShared(): AdvProvider? {
            return if (_instance != null)
                _instance!!
            else {
                Log.e("AdvProvider", "AdvProvider not configured. Use 'configure' before usage")
                null
            }
        }
    }

    init {
        // The completion callback only prints the adapter status object to standard output.
        MobileAds.initialize(application) { System.out.print(it) }

            // Configure Criteo
            val adUnits: MutableList<AdUnit> = mutableListOf()
            // Each entry in AdUnitsID registers two Criteo units, a 300x250 banner and an
            // interstitial, under the same id; three entries give six ad units.
            for(item in settings.AdUnitsID) {
                adUnits.add(BannerAdUnit(item.value, AdSize(300, 250)))
                adUnits.add(InterstitialAdUnit(item.value))
            }
            // init may throw CriteoInitException, which leaves the constructor and reaches the
            // configure caller.
            Criteo.Builder(application, settings.criteoPublisherID)
                .adUnits(adUnits)
                .debugLogsEnabled(false)
                .init()

            // Configure Amazon
            AdRegistration.getInstance(settings.APSappKey, application)
            // Declares MRAID 1.0 to 3.0 support with the custom policy; test mode follows
            // settings.APStestMode.
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.enableTesting(settings.APStestMode)
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives. The callback gets Error when bid
     * collection fails or times out (2500 ms unless settings give a value) or when the ad fails to
     * load or to show. Otherwise it gets Showed and later Dismissed.
     */
    fun requestInterstitial(activity: Activity, adUnitID: String, pageUrl: String?, showEventCallback: ((InterstitialShowEvent) -> Unit)?) {
        // 1. Create the Consolidated Request for *every* Ad
        val criteoAdUnit: AdUnit = InterstitialAdUnit(adUnitID)
        // The Amazon interstitial slot is identified by the UUID from settings, not by the Ad
        // Manager unit id.
        val dtbAdSize = DTBAdSize.DTBInterstitialAdSize(settings.APSinterstitialUUID)
        // A null interstitialTimeout in settings falls back to 2500 ms. The same value bounds bid
        // collection and becomes the HTTP timeout of the request.
        createAdRequest(activity, dtbAdSize, criteoAdUnit,pageUrl, settings.interstitialTimeout ?: 2500L).subscribe({ adRequest ->

            // 2. Display the AdRequest using GAM API
             AdManagerInterstitialAd.load(activity, adUnitID, adRequest, object : AdManagerInterstitialAdLoadCallback() {
                 // The ad is shown as soon as it loads, with no separate show step left to the
                 // caller.
                 override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                     showInterstitialAd(ad, showEventCallback, activity)
                 }

                 // A load failure is reported as Error, the same as a failed bid collection, so
                 // callers cannot tell the two apart.
                 override fun onAdFailedToLoad(error: LoadAdError) {
                     showEventCallback?.invoke(InterstitialShowEvent.Error)
                 }
             })

        }, { error ->
            showEventCallback?.invoke(InterstitialShowEvent.Error)
        })
    }

    /**
     * Installs the full-screen callback before calling show, so the Showed, Dismissed and Error
     * events raised by showing reach showEventCallback.
     */
    private fun showInterstitialAd(ad: AdManagerInterstitialAd, showEventCallback: ((InterstitialShowEvent) -> Unit)?, activity: Activity) {
        mInterstitialAd = ad

        mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                mInterstitialAd = null
                showEventCallback?.invoke(InterstitialShowEvent.Dismissed)
            }

            override fun onAdShowedFullScreenContent() {
                showEventCallback?.invoke(InterstitialShowEvent.Showed)
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                mInterstitialAd = null
                showEventCallback?.invoke(InterstitialShowEvent.Error)
            }
        }
        // Shows the ad over the given activity.
        ad.show(activity)
    }

    /**
     * Returns the view at once; the ad fills it later, once the bids are merged. If adUnitKey has
     * no entry in AdUnitsID, the view gets an empty unit id and no request is made.
     */
    fun requestBanner(context: Context, adUnitKey: AdUnitKey, pageUrl: String?): AdManagerAdView {
        // 0. Retrieve the provided adUnitID
        val adUnitID: String? = settings.AdUnitsID[adUnitKey.value]

        // 1. Prepare the custom AdView to be setup
        val admanagerAdView = AdManagerAdView(context)
        // Medium rectangle is 300x250, matching the Criteo and Amazon sizes requested below.
        admanagerAdView.setAdSizes(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE)
        admanagerAdView.adUnitId = adUnitID ?: ""

        // 2. Create the Consolidated Request for *every* Ad
        if(adUnitID != null) {
            val criteoAdUnit: AdUnit = BannerAdUnit(adUnitID, AdSize(300, 250))
            // Banners use a fixed 5000 ms timeout and the rectangle UUID from settings.
            createAdRequest(context, DTBAdSize(300, 250, settings.APSrectangleUUID), criteoAdUnit, pageUrl, 5000L)
                .subscribe({ adRequest ->

                    // 3. Display the consolidated request on the AdView (GAM API)
                    admanagerAdView.loadAd(adRequest)
                }, {
                    // A failed or timed-out bid collection is only logged, so the banner stays
                    // empty.
                    Log.e("AdvProvider", "createAdRequest", it)
                })
        }

        // 4. Return the configured AdView
        return admanagerAdView
    }

    /**
     * Never errors: a null bid from Criteo becomes an empty Optional, so the zip can still
     * complete.
     */
    private fun wrapCriteo(criteoAdUnit: AdUnit): Single<Optional<Bid>> {
        return Single.create {
            Criteo.getInstance().loadBid(criteoAdUnit) { bid ->
                it.onSuccess(Optional.ofNullable(bid))
            }
        }
    }

    /**
     * Turns Amazon failures into an empty Optional rather than an error, so a missing Amazon bid
     * does not fail the zip.
     */
    private fun wrapDTB(dtbAdRequest: DTBAdRequest): Single<Optional<DTBAdResponse>> {
        return Single.create { emitter ->
            dtbAdRequest.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    emitter.onSuccess(Optional.empty<DTBAdResponse>())
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    emitter.onSuccess(Optional.of(dtbAdResponse))
                }
            })
        }
    }

    /**
     * Waits for Amazon and Criteo bids plus Krux and Welredor data, then merges them into one Ad
     * Manager request. The whole chain errors, on the main thread, if it takes longer than timeout
     * ms.
     */
    private fun createAdRequest(context: Context, dtbAdSize: DTBAdSize, criteoAdUnit: AdUnit, pageUrl: String?, timeout: Long): Single<AdManagerAdRequest> {
        // If null, use default one
        val pageURLCache = pageUrl ?: "www.station.example"

        // Prepare the request for Amazon
        val dtbAdRequest = DTBAdRequest(context)
        dtbAdRequest.setSizes(dtbAdSize)
        dtbAdRequest.putCustomTarget("contentURL", pageURLCache)

        // zip emits only after all four sources have produced a value. Krux and Welredor each take
        // their first item within 10 seconds or fall back to empty, but the outer timeout is
        // shorter for both callers: with the 2500 ms interstitial default, a Krux source still
        // silent at 2500 ms makes the whole chain fail.
        return Single.zip(wrapDTB(dtbAdRequest), wrapCriteo(criteoAdUnit),
            RTILabSDK.getRTILabContext().kruxInfo().timeout(10, TimeUnit.SECONDS).firstOrError().onErrorReturnItem(Optional.empty<RTILabKruxInfo>()),
            RTILabSDK.getRTILabContext().welredorInfo().timeout(10, TimeUnit.SECONDS).firstOrError().onErrorReturnItem(Optional.empty<RTILabWelredorInfo>()))
            { amazonAdaptedBid: Optional<DTBAdResponse>, criteoAdaptedBid: Optional<Bid>, krux: Optional<RTILabKruxInfo>, welredor: Optional<RTILabWelredorInfo> ->
                Triple(amazonAdaptedBid, criteoAdaptedBid, Pair(krux, welredor))
            }
            .subscribeOn(Schedulers.io()) // Single subscription: async execution
            .observeOn(AndroidSchedulers.mainThread()) // Deliver the result on the main thread
            .map { rtbData ->

                // Combine Amazon and Criteo bids into one single AdRequest
                val adManagerAdRequestBuilder: AdManagerAdRequest.Builder = if (rtbData.first.isPresent) {
                    // With an Amazon bid, the builder starts pre-filled with Amazon's targeting;
                    // otherwise it starts blank.
                    DTBAdUtil.createAdManagerAdRequestBuilder(rtbData.first.get())
                } else {
                    AdManagerAdRequest.Builder()
                }
                if (rtbData.second.isPresent) {
                    // Criteo adds its bid to the same builder, so both bids end up in one request.
                    Criteo.getInstance().enrichAdObjectWithBid(adManagerAdRequestBuilder, rtbData.second.get())
                }

                // The same millisecond value, converted to Int, limits the request's own HTTP
                // call.
                adManagerAdRequestBuilder.setHttpTimeoutMillis(timeout.toInt())
                adManagerAdRequestBuilder.setContentUrl(pageURLCache)

                // Grab the Krux and Welredor section (eventually)
                val krux = rtbData.third.first
                val welredor = rtbData.third.second
                if(krux.isPresent) {
                    if(krux.get().segments().isNotEmpty()) {
                        // Segments are sent as one comma-joined value, for example ["a","b"]
                        // becomes "a,b"; an empty list adds no key.
                        adManagerAdRequestBuilder.addCustomTargeting("ksg", krux.get().segments().joinToString(separator = ","))
                    }
                    // kuid is added only when it is neither null nor empty.
                    if(!TextUtils.isEmpty(krux.get().kuid())) {
                        adManagerAdRequestBuilder.addCustomTargeting("kuid", krux.get().kuid())
                    }
                }
                // segments() is a map keyed by name; when it has no "dfp" key, nothing is added.
                if(welredor.isPresent) {
                    // Only Welredor's "dfp" segment list is forwarded, under the key "welredor".
                    welredor.get().segments().get("dfp")?.let {
                        adManagerAdRequestBuilder.addCustomTargeting("welredor", it.joinToString(separator = ","))
                    }
                }

                // Create AdRequest
                adManagerAdRequestBuilder.build()
            }
            .timeout(timeout, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    }
}
