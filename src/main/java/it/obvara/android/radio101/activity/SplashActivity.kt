/*
 * Plays a bundled intro video full screen while the SDKs start, then asks the user for consent and
 * closes once consent is collected. The ExoPlayer lives only in the binding's video view, so
 * onDestroy releases it through there. When the video ends, askConsent waits for SDK
 * initialization before it calls the consent kit. Retry first re-runs SDK initialization, and
 * after a consent failure it repeats the consent flow instead.
 */
package it.obvara.android.radio101.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.activity.common.BaseActivity
import it.obvara.android.radio101.databinding.ActivitySplashBinding
import it.obvara.android.radio101.view.LoadingProgressScreen
import it.mediaset.lab.consent.kit.RTILabConsentKit

class SplashActivity : BaseActivity() {

    private var _binding: ActivitySplashBinding? = null

    /**
     * The view is looked up lazily on first use, after onCreate has set the content view, and the
     * !! throws if the layout lacks it.
     */
    private val loadingScreen: LoadingProgressScreen by lazy {
        findViewById<LoadingProgressScreen>(R.id.loadingProgressScreen)!!
    }

    private fun hideSystemUi() {
        // On Android 11 and later, the window's insets controller hides the bars, and a swipe
        // shows them only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(false)
            window?.insetsController?.let {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Older releases use the legacy visibility flags on the video view, and sticky
            // immersive mode lets swiped-in bars hide again.
            _binding?.videoView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivitySplashBinding.inflate(LayoutInflater.from(this))
        setContentView(_binding?.root)

        // Zoom fills the view, cropping the video when its aspect ratio differs from the screen's.
        _binding?.videoView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        val player = SimpleExoPlayer.Builder(this).build()
        _binding?.videoView?.player = player
        player.playWhenReady = true

        val mediaItem = MediaItem.fromUri(Uri.parse("asset:///videos/r101logoapp.mp4"))
        val mediaSourceFactory = DefaultMediaSourceFactory(
            DefaultDataSourceFactory(this, null as String?),
            DefaultExtractorsFactory())
        val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)

        // A start position of 0 ms plays from the beginning, and because playWhenReady is set,
        // playback starts as soon as prepare has buffered enough.
        player.setMediaSource(mediaSource, 0L)
        player.prepare()

        // Ask for consent once the intro video has finished
        player.addListener(object : Player.Listener {
            // This runs on every state change, but only STATE_ENDED starts the consent flow.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    askConsent()
                }
            }
        })

        loadingScreen.onRetryListener = {
            loadingScreen.showLoading()
            app.initSdks()
        }

        // Pairs the latest values of the two init streams, and the error shows only when
        // initialization is neither done nor in progress. For example, (false, false) shows the
        // error, while (false, true) leaves the loading state.
        onCreateSubscriptions.add(Observable.combineLatest(
            app.rtiSDKInitialized,
            app.rtiSDKInitializing,
            { initialized: Boolean, initializing: Boolean -> Pair(initialized, initializing) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair: Pair<Boolean, Boolean> ->
                if (!pair.first && !pair.second) loadingScreen.showError("Non sono riuscito a caricare il palinsesto")
                Log.d("SplashActivity", "Intialized,Initializing $pair")
            }, {
                loadingScreen.showError("Non sono riuscito a caricare il palinsesto")
                Log.e("SplashActivity", "Intializing error: ${it.message}", it)
            }))
    }

    override fun onDestroy() {
        // The intro video's player is released, then the binding cleared so the destroyed view
        // hierarchy is not held through it.
        _binding?.videoView?.player?.release()
        _binding = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
    }

    private fun askConsent() {
        // Waits for the first true from rtiSDKInitialized, then runs the consent kit's readiness,
        // the consent prompt and the consent check in sequence before finishing the activity.
        onCreateSubscriptions.add(app.rtiSDKInitialized
            .filter { it }
            .firstOrError()
            .flatMap {
                RTILabConsentKit.getInstance()
                    .ready()
                    .andThen(RTILabConsentKit.getInstance().askConsent(this))
                    .andThen(app.hasConsentSingle())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("SplashActivity", "Got consents (${it})")
                finish()
            }, {
                // On failure the activity stays on screen with the error, and Retry asks again.
                Log.e("SplashActivity", "manageConsentKitConfig error: ${it.message}", it)
                loadingScreen.showError("Non sono riuscito a caricare il palinsesto")
                loadingScreen.onRetryListener = {
                    loadingScreen.showLoading()
                    askConsent()
                }
            }))
    }

    /**
     * Left empty so the back button cannot leave the splash screen.
     */
    override fun onBackPressed() {
    }
}
