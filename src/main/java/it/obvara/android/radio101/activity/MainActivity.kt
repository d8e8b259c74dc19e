/*
 * Builds the main screen: two home pages in a pager, a back stack of section fragments in
 * fragmentHomeContainer that hides the pager while it is not empty, the menu and song detail as
 * overlays over a cover view, and the mini player. NavigationCommands from the app are routed by
 * navigate, which pushes sections, opens overlays or starts other activities. loadInit fetches the
 * on-air data and publishes its outcome in initLoaded, which the consent chain in onCreate waits
 * on before autoplay starts. Tracking finds the pager's fragments through page(), by the tag the
 * pager adapter gives them.
 */
package it.obvara.android.radio101.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import it.obvara.android.radio101.BuildConfig
import it.obvara.android.radio101.R
import it.obvara.android.radio101.activity.common.BaseActivity
import it.obvara.android.radio101.databinding.ActivityMainBinding
import it.obvara.android.radio101.fragments.BaseFragment
import it.obvara.android.radio101.fragments.MenuFragment
import it.obvara.android.radio101.fragments.home.*
import it.obvara.android.radio101.navigation.NavigationCommand
import it.obvara.android.radio101.util.AdvProvider
import it.obvara.android.radio101.view.getVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.view.setVisibleOrInvisible
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PlatformUrl
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.firebase.AdUnitKey
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.utils.CarUtils
import it.mediaset.radiomodule.utils.share.openBrowser
import org.joda.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The launcher. Home pages in the pager, sections stacked over them in fragmentHomeContainer, the
 * menu and the song detail as overlays, the mini player at the bottom. It routes every
 * NavigationCommand.
 */
class MainActivity : BaseActivity() {

    /**
     * Set first in onCreate; every helper below reads it, so none may run before onCreate.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Replays its latest Programma to each new subscriber.
     */
    val observableProgramInHomeSection: BehaviorSubject<Programma> = BehaviorSubject.create()

    // Whether the last loadInit got the on-air data through (none yet while the first one runs).
    private val initLoaded: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Order matters: the back-stack listener, the back callback and the consent chain are all in
     * place before loadInit runs last, so the first load's outcome reaches every one of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The splash (video, SDK init, consent) covers a fresh start and finishes onto this screen.
        if (savedInstanceState == null) startActivity(Intent(this, SplashActivity::class.java))

        // The pager sets the user-visible hint that BaseFragment.trackView reads.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Only positions 0 and 1 exist; onPageSelected and page(1) depend on the news page
            // being position 1.
            override fun getCount() = 2
            // Called only when the fragment manager has no fragment under this position's tag yet;
            // the adapter keeps no reference, so page() looks them up by tag.
            override fun getItem(position: Int): Fragment =
                if (position == 0) HomeFragment.new() else NewsInHomeFragment.new(true)
        }
        binding.pagerIndicator.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The news page reports through the app subject; any other page tracks itself.
                // page() is null before that page's fragment exists, and then nothing is tracked.
                if (position == 1) app.trackNewsInHome() else page(position)?.trackView(force = true)
            }
        })
        // The pages stay underneath while a section is open, but hidden.
        supportFragmentManager.addOnBackStackChangedListener {
            // The count is read after the change: popping the last section gives 0 and shows the
            // pager again, while pushing a detail over a section gives 2 and keeps it hidden.
            val home = supportFragmentManager.backStackEntryCount == 0
            binding.viewPager.setVisibleOrInvisible(home)
            binding.pagerIndicator.setVisibleOrInvisible(home)
            // The home page shown again is tracked again, as a resumed fragment is.
            if (home) page(binding.viewPager.currentItem)?.trackView(force = true)
        }

        // After a recreation the fragment manager restores the overlay fragments; this removes
        // them, so the screen always starts with no overlay.
        closeOverlays()
        binding.contentCover.setOnClickListener { closeOverlays() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back closes the overlays first, then pops one section, and only then falls
                // through to the default.
                when {
                    binding.containerMenu.getVisibleOrGone() || binding.containerSongDetail.getVisibleOrGone() -> closeOverlays()
                    supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
                    else -> {
                        // Without disabling itself, the dispatcher would call this same callback
                        // again without end; it is enabled again so the next Back comes here if
                        // the activity stays.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        })

        // Mini player: clicks on, playback state from the session, seek overlay while dragging.
        binding.widgetNowPlaying.enableClicks = true
        // Hidden until showSeek runs.
        binding.widgetSeekProgress.setVisibleOrGone(false)
        // Player state may come from any thread; it is moved to the main thread before it touches
        // the widget.
        onCreateSubscriptions.add(app.observablePlayerState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { binding.widgetNowPlaying.updatePlaybackState(it) })
        // Each seek value is shown at once; debounce hides the overlay 1 s after the last value,
        // e.g. values at 0, 0.4 and 0.8 s hide it at 1.8 s.
        onCreateSubscriptions.add(binding.widgetNowPlaying.observableSeek
            .doOnNext { showSeek(it) }
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { binding.widgetSeekProgress.setVisibleOrGone(false) })

        // The on-air station as a Radio, first in the alarm radio picker.
        onCreateSubscriptions.add(app.observableOnAir.subscribe { response ->
            response.onair.firstOrNull()?.let {
                // Only the first on-air entry is used; an empty list leaves the default radio as
                // it was.
                app.observableDefaultRadio.onNext(
                    Radio(app.configRadioName, null, null, PlatformUrl(it.stream_android), "OnAir"))
            }
        })

        // A list page is tracked again when a detail closes over it, or when its page is shown.
        onCreateSubscriptions.add(app.observableTrackNewsInHome
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { page(1)?.trackView(force = true) })
        // Any of the three signals re-tracks whatever is on screen: the top section, or else the
        // current home page.
        onCreateSubscriptions.add(Observable.merge(app.observableTrackNews, app.observableTrackFoto, app.observableTrackVideo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { shownFragment()?.trackView(force = true) })

        // Once consent is given (the splash closes then): the first interstitial, the on-air data
        // again if its load failed while the splash was up, and live autoplay once it is in.
        if (savedInstanceState == null) onCreateSubscriptions.add(app.hasConsentSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { _ ->
                requestFirstInterstitial()
                // The value is null while the first load is still running and true after success,
                // so only a finished, failed load is started again here.
                if (initLoaded.value == false) loadInit()
                // Waits for the first true; a later failure keeps the chain waiting until a retry
                // succeeds, so autoplay never starts without the on-air data.
                initLoaded.filter { it }.firstOrError()
            }
            .subscribe { _ ->
                if (app.impostazioniAutoplay.get()) CarUtils.launchIfNotConnected(app) { app.playOnAir() }
            })

        // Loaded only while the app-wide subject holds no value, so a recreated activity reuses
        // the favourites already there.
        if (!app.observableFavourites.hasValue()) app.loadFavourites()
        // A retry runs the same load, which shows the spinner again and publishes its outcome to
        // initLoaded.
        binding.loadingProgressScreen.onRetryListener = { loadInit() }
        loadInit()
    }

    /**
     * Navigation is subscribed on every start and handled on the main thread, since navigate
     * commits fragment transactions.
     */
    override fun onStart() {
        super.onStart()
        onStartSubscriptions.add(app.observableNavigationCommand
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigate(it) })
    }

    /**
     * On-air data and the schedule: nothing else loads them before the first poll.
     */
    private fun loadInit() {
        // Shown before the request, so a retry from the error screen switches back to loading
        // first.
        binding.loadingProgressScreen.showLoading()
        onCreateSubscriptions.add(app.apiController.init()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The app handles the response before initLoaded turns true, so whatever waits on
                // initLoaded, autoplay included, already sees the new data.
                app.manageResponse(it)
                binding.loadingProgressScreen.showData()
                initLoaded.onNext(true)
            }, {
                it.printStackTrace()
                // False lets the consent chain know that it must load again.
                initLoaded.onNext(false)
                binding.loadingProgressScreen.showError("Non sono riuscito a caricare il palinsesto")
            }))
    }

    /**
     * The first interstitial shows once: the preference (false at first) records that it was shown.
     */
    private fun requestFirstInterstitial() {
        // With no "adv" settings the first interstitial is skipped.
        val adv = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)
        if (adv?.interstitialEnable == true && !app.showFirstInterstitial.get()) {
            // With no ad unit under this key nothing is requested, yet the flag below is still
            // set.
            adv.AdUnitsID[AdUnitKey.other.value]?.let {
                AdvProvider.getShared()?.requestInterstitial(this, it, null, null)
            }
            // Set when the request is made rather than when an ad shows, so a failed load is not
            // tried again on a later start.
            app.showFirstInterstitial.set(true)
        }
    }

    /**
     * Every command except opening the menu first closes both overlays, so choosing an entry in
     * the menu also closes the menu. Section ids not listed below do nothing more.
     */
    private fun navigate(command: NavigationCommand<*>) {
        val data = command.data
        if (command.sectionId != R.id.sectionMenuOpen) closeOverlays()
        when (command.sectionId) {
            R.id.sectionMenuOpen -> openOverlay(binding.containerMenu, MenuFragment())
            // Empties the section stack and goes back to the first home page.
            R.id.sectionMenuHome -> {
                clearSections()
                binding.viewPager.currentItem = 0
            }
            // openOverlay commits at once, so update can run on the returned fragment straight
            // away; data that is not a Song opens nothing.
            R.id.sectionMenuSongDetailOpen -> if (data is Song) openOverlay(binding.containerSongDetail, SongDetailFragment.new()).update(data)
            // Menu sections pass true, so each one replaces the whole section stack instead of
            // going on top of it.
            R.id.sectionMenuPalinsesto -> section(PalinsestoFragment.new(), true)
            R.id.sectionMenuRepliche -> section(ReplicheFragment.new(), true)
            R.id.sectionMenuPodcast -> section(PodcastFragment.new(), true)
            R.id.sectionMenuPlaylist -> section(PlaylistFragment.new(), true)
            R.id.sectionMenuWebRadio -> section(WebradioFragment.new(), true)
            R.id.sectionMenuFoto -> section(FotoFragment.new(), true)
            R.id.sectionMenuVideo -> section(VideoFragment.new(), true)
            R.id.sectionMenuNews -> section(NewsFragment.new(), true)
            R.id.sectionMenuSveglia -> section(SveglieFragment.new(), true)
            R.id.sectionMenuContatti -> section(ContattiFragment.new(), true)
            R.id.sectionMenuPreferiti -> section(PreferitiFragment.new(), true)
            R.id.sectionMenuImpostazioni -> section(ImpostazioniFragment.new(), true)
            // Goes on top without clearing, so Back returns to the settings screen it was opened
            // from.
            R.id.sectionSleepTime -> section(SleepTimeFragment.new())
            // The replays of a programme open from a ProgrammaReplica or a String; any other data
            // opens nothing.
            R.id.sectionReplicheProgramma -> when (data) {
                is ProgrammaReplica -> section(ReplicheDelProgrammaFragment.new(data))
                is String -> section(ReplicheDelProgrammaFragment.new(data))
            }
            // Both parts of the Pair are handed on as nullable strings.
            R.id.sectionPodcastAudio -> if (data is Pair<*, *>) section(PodcastAudiosFragment.new(data.first as String?, data.second as String?))
            R.id.sectionPlaylistItems -> if (data is PlaylistItem) section(PlaylistItemsFragment.new(data))
            R.id.sectionNewsDettaglio -> if (data is News) section(NewsDettaglioFragment.new(data))
            R.id.sectionMediaDettaglio -> if (data is MediaItem) section(MediaDettaglioFragment.new(data))
            R.id.sectionPalinsestoDettaglio -> if (data is Programma) section(PalinsestoDettaglioFragment.new(data))
            // An Alarm opens it for editing; any other data, null included, opens an empty form.
            R.id.sectionAddEditSveglia -> section(if (data is Alarm) AddEditSvegliaFragment.new(data) else AddEditSvegliaFragment())
            R.id.sectionSmsDiretta -> startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + BuildConfig.CONFIG_R101_SMS_NUMBER)))
            // The URL comes from remote config; with none, nothing opens.
            R.id.sectionMenuR101Tv -> remoteUrl("r101TvUrl")?.let { startActivity(WebviewVideoActivity.getIntent(this, it)) }
            R.id.sectionMenuConcorsi -> remoteUrl("concorsiUrl")?.let { openBrowser(it) }
            // sectionMenuClose, sectionMenuLogin, sectionMenuLogout: only the menu closes.
        }
    }

    private fun remoteUrl(key: String) = FirebaseRemoteConfigManager.shared.valueFor(key, String::class.java)

    /**
     * A menu section starts a new stack over the home pages; the others go on top.
     */
    private fun section(fragment: Fragment, fromMenu: Boolean = false) {
        // The pop and this transaction are queued in that order, so the new section ends up as the
        // only entry on the stack.
        if (fromMenu) clearSections()
        // One back-stack entry per section: Back pops to the previous section and, from the first
        // one, to the pager, and the entry count drives the pager's visibility.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentHomeContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * A null name with the inclusive flag pops every entry.
     */
    private fun clearSections() =
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    /**
     * commitNow attaches the fragment before it is returned. Overlays never go on the back stack,
     * so Back reaches them only through the back callback.
     */
    private fun <F : Fragment> openOverlay(container: FrameLayout, fragment: F): F {
        supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNow()
        container.setVisibleOrGone(true)
        binding.contentCover.setVisibleOrGone(true)
        return fragment
    }

    /**
     * Removes each overlay fragment synchronously and hides its container and the cover; with
     * nothing open, it only hides the views.
     */
    private fun closeOverlays() {
        for (container in listOf(binding.containerMenu, binding.containerSongDetail)) {
            supportFragmentManager.findFragmentById(container.id)?.let {
                supportFragmentManager.beginTransaction().remove(it).commitNow()
            }
            container.setVisibleOrGone(false)
        }
        binding.contentCover.setVisibleOrGone(false)
    }

    /**
     * The pager adapter tags its fragments with "android:switcher:" followed by the pager id and
     * the position. The result is null before that page exists or when it is not a BaseFragment.
     */
    private fun page(position: Int) =
        supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewPager.id}:$position") as? BaseFragment

    /**
     * The top section if one is shown, otherwise the current home page.
     */
    private fun shownFragment() =
        supportFragmentManager.findFragmentById(R.id.fragmentHomeContainer) as? BaseFragment ?: page(binding.viewPager.currentItem)

    /**
     * E.g. 3,725,000 ms is 3725 s and shows "1", "02" and "05". Minutes and seconds wrap at 60,
     * while hours do not wrap.
     */
    private fun showSeek(millis: Int) {
        val duration = Duration(millis.toLong())
        binding.textSeekHour.text = String.format("%1d", duration.standardHours)
        binding.textSeekMinute.text = String.format("%02d", duration.standardMinutes % 60)
        binding.textSeekSeconds.text = String.format("%02d", duration.standardSeconds % 60)
        binding.widgetSeekProgress.setVisibleOrGone(true)
    }
}
