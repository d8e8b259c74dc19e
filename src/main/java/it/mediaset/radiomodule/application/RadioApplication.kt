/*
 * Acts as the process-wide base Application for the radio app: it holds playback, schedule,
 * consent and SDK state in Rx subjects, stores user data in preferences, and schedules alarms and
 * programme alerts. API responses come in through the manage* methods, which push on-air and
 * schedule data into subjects and hand everything else to musicSource. Playback commands go
 * through a lazily built MediaSessionConnection, whose LiveData is mirrored into subjects.
 * onCreate starts SDK setup with initSdks and wires subscriptions that work out the current
 * programme every minute, cache the schedule, and apply consent once RTILabSDK reports it is
 * initialized; after that come the ad provider and loadNielsen. Preferences go through
 * rx-preferences with a Gson converter, and the alarm, alert and token methods keep those stored
 * values in step with AlarmManager and the backend.
 */
package it.mediaset.radiomodule.application

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import it.obvara.android.radiomodule.R
import it.mediaset.lab.analytics.kit.RTILabAnalyticsKit
import it.mediaset.lab.sdk.RTILabSDK
import it.mediaset.radiomodule.Favourites
import it.mediaset.radiomodule.FavouritesData
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.alarms.AlertForProgram
import it.mediaset.radiomodule.alarms.AlertForSong
import it.mediaset.radiomodule.alarms.MissingAlarmPermissionException
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.OnAirResponse
import it.mediaset.radiomodule.api.PalinsenstoListResponse
import it.mediaset.radiomodule.api.PalinsestoDelGiorno
import it.mediaset.radiomodule.api.PlaylistResponse
import it.mediaset.radiomodule.api.PlaylistsResponse
import it.mediaset.radiomodule.api.PodcastAudioListResponse
import it.mediaset.radiomodule.api.PodcastAudioResponse
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.ReplicaResponse
import it.mediaset.radiomodule.api.ReplicheListResponse
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.WebRadioListResponse
import it.mediaset.radiomodule.api.currentProgram
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.service.ConsentUnexpressedException
import it.mediaset.radiomodule.service.MediaPlaybackServiceV21
import it.mediaset.radiomodule.service.MediaPlaybackServiceV23
import it.mediaset.radiomodule.service.MediaSessionConnection
import it.mediaset.radiomodule.service.NotificationBuilder
import it.mediaset.radiomodule.utils.ads.AdswizzHelper
import it.mediaset.radiomodule.utils.analytics.AnalyticsHelper
import java.lang.reflect.Type
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.awaitFirstOrNull
import org.joda.time.DateTime
import org.joda.time.LocalTime

/**
 * There is one instance per process, so the subjects and lazy preferences below are shared state
 * for every screen and service that reaches this object. Subclasses supply the abstract
 * controller, source, builder, pending intents and config values.
 */
abstract class RadioApplication : Application() {

    companion object {
        const val TAG: String = "RadioApplication"
        const val NOTIFICATION_PLAYER_ID: Int = 1
        /**
         * Zero means the sleep timer is off. The other constants are the counts stored in
         * sleepTime and read back through getSleepTimeMinutes.
         */
        const val SLEEP_TIME_OFF: Long = 0
        const val SLEEP_TIME_5: Long = 5
        const val SLEEP_TIME_10: Long = 10
        const val SLEEP_TIME_15: Long = 15
        const val SLEEP_TIME_30: Long = 30
        const val SLEEP_TIME_45: Long = 45
        const val SLEEP_TIME_60: Long = 60
        const val SLEEP_TIME_120: Long = 120
        const val SLEEP_TIME_180: Long = 180
        const val SLEEP_TIME_240: Long = 240
        const val EXTRA_ALARM_ID: String = "EXTRA_ALARM_ID"
    }

    /**
     * Set by playOnAir and play(Trasmissione), and sent as the media id string. play(), pause,
     * stop and seekTo leave it unchanged.
     */
    open var currentMusicId: MusicId? = null
    /**
     * Used only by alertPoll to remember the last programme it checked. It lives in memory, so it
     * starts as null again after a process restart.
     */
    var previousProgramId: String? = null

    /**
     * Built on first access. The service class comes from componentName(), so AdswizzHelper
     * support is checked once, at that moment.
     */
    val mediaSessionConnection: MediaSessionConnection by lazy {
        MediaSessionConnection(applicationContext, componentName())
    }

    /**
     * Replacing the composite disposes the old one first, so no subscription held by the old
     * composite outlives the swap.
     */
    protected var onCreateSubscriptions = CompositeDisposable()
        set(value) {
            field.dispose()
            field = value
        }

    /**
     * Chooses the V23 playback service when AdswizzHelper reports support and the V21 service
     * otherwise. The comparison with true makes a null result fall back to V21.
     */
    fun componentName(): ComponentName {
        return when {
            AdswizzHelper.isSupported(this) == true -> ComponentName(
                applicationContext,
                MediaPlaybackServiceV23::class.java
            )

            else -> ComponentName(applicationContext, MediaPlaybackServiceV21::class.java)
        }
    }

    /**
     * The PublishSubjects only pass on values emitted after a subscriber joins. The
     * BehaviorSubjects below also replay their latest value to new subscribers.
     */
    val observablePlayerState = PublishSubject.create<PlaybackStateCompat>()
    val observableCurrentMediaMetadata = PublishSubject.create<MediaMetadataCompat>()

    val observableMetadataChanged = PublishSubject.create<Metadata>()
    val observableOnAir = BehaviorSubject.create<OnAirResponse>()
    val observablePalinsesti = BehaviorSubject.create<PalinsenstoListResponse>()
    val observableCurrentProgramma = BehaviorSubject.create<Programma>()
    val observableParentAnalyticsContext = BehaviorSubject.create<AnalyticsContext>()
    /**
     * Starts at false so initSdks can read a value before any setup. rtiSDKInitialized has no
     * default, so its subscribers wait until setup succeeds or fails.
     */
    val rtiSDKInitializing = BehaviorSubject.createDefault(false)
    val rtiSDKInitialized = BehaviorSubject.create<Boolean>()

    fun updateMetadata(metadata: Metadata?) {
        metadata?.let {
            observableMetadataChanged.onNext(it)
        }
    }

    fun updateOnAirData(onAir: OnAirResponse) {
        observableOnAir.onNext(onAir)
    }

    private fun updatePalinsesti(palinsesti: PalinsenstoListResponse) {
        observablePalinsesti.onNext(palinsesti)
    }

    /**
     * A null init is ignored. Otherwise on-air data is pushed before the schedule, so both
     * subjects hold values from the same response.
     */
    fun updateInitData(init: MediasetRadioAPIController.Init?) {
        if (init == null) return
        updateOnAirData(init.onAir)
        updatePalinsesti(init.palinsesto)
    }

    /**
     * The subjects are updated before musicSource sees the response, so subscribers of
     * observableOnAir already have the new data.
     */
    fun manageResponse(resp: MediasetRadioAPIController.Init?) {
        updateInitData(resp)
        resp?.let {
            musicSource.manageResponse(it)
        }
    }

    fun manageResponse(resp: PodcastAudioListResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: PodcastAudioResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: ReplicheListResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: PlaylistsResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: PlaylistResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(rl: List<ProgrammaReplica>?, analyticsContext: AnalyticsContext?) {
        musicSource.manageRepliche(rl, analyticsContext)
    }

    fun manageRadio(radio: Radio?) {
        musicSource.manageRadio(radio)
    }

    fun manageReplica(replica: ProgrammaReplica?, analyticsContext: AnalyticsContext?) {
        musicSource.manageReplica(replica, analyticsContext)
    }

    fun managePodcasts(
        podcasts: List<PodcastAudioStreaming>?,
        analyticsContext: AnalyticsContext?
    ) {
        musicSource.managePodcasts(podcasts, analyticsContext)
    }

    fun manageReplicheAudio(repliche: List<Replica>?, analyticsContext: AnalyticsContext?) {
        musicSource.manageReplicheAudio(repliche, analyticsContext)
    }

    fun manageResponse(resp: ReplicaResponse) {
        musicSource.manageResponse(resp)
    }

    fun manageResponse(resp: WebRadioListResponse) {
        musicSource.manageResponse(resp)
    }

    /**
     * The media id is the string form of an ONAIR MusicId. The playback service is expected to
     * resolve it through the session.
     */
    open fun playOnAir() {
        currentMusicId = MusicId(MusicType.ONAIR)
        mediaSessionConnection.transportControls.playFromMediaId(
            currentMusicId!!.toString(),
            null
        )
    }

    /**
     * A null Trasmissione does nothing. If its musicId is null, currentMusicId is still cleared
     * but no play request is sent.
     */
    open fun play(t: Trasmissione?) {
        if (t == null) return
        currentMusicId = t.musicId
        currentMusicId?.let {
            mediaSessionConnection.transportControls.playFromMediaId(it.toString(), null)
        }
    }

    open fun play() {
        mediaSessionConnection.transportControls.play()
    }

    open fun pause() {
        mediaSessionConnection.transportControls.pause()
    }

    open fun stop() {
        mediaSessionConnection.transportControls.stop()
    }

    open fun seekTo(pos: Long) {
        mediaSessionConnection.transportControls.seekTo(pos)
    }

    abstract val apiController: MediasetRadioAPIController

    abstract val musicSource: MediasetRadioMusicSource
    abstract val notificationBuilder: NotificationBuilder

    override fun onCreate() {
        super.onCreate()
        // Errors that RxJava cannot deliver to a subscriber are printed here instead of reaching
        // the default handler, which would rethrow them.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
        initSdks()

        //NOW PLAYING PROGRAMMA
        onCreateSubscriptions += Observable
            .combineLatest(
                Observable.interval(0, 1, TimeUnit.MINUTES).map { true }.startWith(true),
                observablePalinsesti,
                BiFunction { _: Boolean, t2: PalinsenstoListResponse ->
                    t2
                }
            )
            .subscribe {
                // combineLatest only starts emitting once observablePalinsesti has a value. After
                // that it re-evaluates the current programme on each minute tick and on each new
                // schedule. A null result is not pushed, so observableCurrentProgramma keeps its
                // previous programme.
                val programma = it.palinsesto?.currentProgram()
                programma?.let {
                    observableCurrentProgramma.onNext(it)
                }
            }
        //CACHE PALINSESTO
        onCreateSubscriptions += observablePalinsesti
            .subscribe {
                it.palinsesto?.let {
                    // Keeps the last schedule in preferences so alertPoll can work without a fresh
                    // API response.
                    cachedPalinsesto.set(it)
                }
            }

        // Waits for a successful SDK init, then watches consent updates that carry a non-empty
        // consent string.
        onCreateSubscriptions += rtiSDKInitialized
            .filter { it }
            .flatMap { _ ->
                RTILabSDK.getRTILabContext()
                    .consentInfo()
                    .filter { !it.consentString().isNullOrEmpty() }
                    .publish {
                        // publish shares one consentInfo subscription between the two branches,
                        // and zip pairs their results in order. The combined value is true
                        // whatever the user chose, so observableHasConsent signals that consent
                        // was expressed and applied, not that it was granted.
                        Observable
                            .zip(
                                it.map { hasGdprConsent(it.tcfPurposesMap()) }
                                    .doOnNext { enableGDPR(it) },
                                it.map { hasAnalyticsConsent(it.categoryPurposesMap()) }
                                    .doOnNext { enableAppAnalytics(it) },
                                { _, _ -> true }
                            )
                    }
            }
            .subscribe {
                observableHasConsent.onNext(it)
            }

        // hasConsentSingle takes only the first value, so initAdvProvider runs at most once per
        // process, after consent is first applied.
        onCreateSubscriptions += hasConsentSingle()
            .subscribe {
                Log.d(TAG, "initAdvProvider..($it)")
                if (it) {
                    initAdvProvider()
                }
            }

        // take(1) limits the metadata load to the first successful init. Later true values on
        // rtiSDKInitialized do not repeat it.
        onCreateSubscriptions += rtiSDKInitialized
            .filter { it }
            .take(1)
            .flatMapCompletable { loadNielsen() }
            .subscribe {
                Log.d(TAG, "loadNielsen..DONE")
            }

        // observeForever has no lifecycle owner, so these observers stay registered for the life
        // of the process and keep feeding the Rx subjects.
        mediaSessionConnection.playbackState.observeForever( {
            observablePlayerState.onNext(it)
        })

        mediaSessionConnection.nowPlaying.observeForever( {
            observableCurrentMediaMetadata.onNext(it)
        })
    }

    /**
     * The Completable finishes when the analytics kit reports ready. Only then are the static
     * metadata loaded, under the section name from resources.
     */
    private fun loadNielsen(): Completable =
        RTILabAnalyticsKit.getInstance().ready()
            .doOnComplete {
                Log.d(TAG, "Loading Nielsen")
                RTILabAnalyticsKit.getInstance()
                    .loadNielsenStaticMetadata(
                        "main_app", getString(R.string.main_nielsen_metadata_section))
            }

    /**
     * The platform does not call onTerminate on production devices, so in practice the
     * subscriptions last as long as the process.
     */
    override fun onTerminate() {
        onCreateSubscriptions.dispose()
        super.onTerminate()
    }

    abstract fun initAdvProvider()
    /**
     * alarmCancel relies on this returning a PendingIntent equal to the one used by alarmSchedule
     * for the same alarm. Otherwise AlarmManager cannot find the scheduled alarm to cancel.
     */
    abstract fun pendindIntentForAlarmsReceiver(context: Context, alarm: Alarm): PendingIntent

    abstract fun pendindIntentForAlertsReceiver(context: Context): PendingIntent

    /**
     * Uses the cached schedule, not the live subjects, so it works even when no screen has loaded
     * data.
     */
    fun alertPoll(app: RadioApplication) {
        // Notifies once per programme, when the one on air now has an alert.
        val p = app.cachedPalinsesto.get().currentProgram() ?: return
        // The id is recorded even when the programme has no alert. Turning an alert on while that
        // programme is airing therefore notifies only from the next programme on, unless the
        // process restarts.
        if (p.id_programma == app.previousProgramId) return
        app.previousProgramId = p.id_programma
        if (!app.alertForPrograms.get().ids.contains(p.id_programma)) return
        // Using the programme id's hash as the notification id means a repeated post for the same
        // programme replaces the earlier one instead of stacking.
        app.postNotification(p.id_programma.hashCode(), app.configRadioName, "${p.nome_programma} è in onda",
            app.notificationBuilder.res_notification_icon, app.notificationBuilder.notification_color)
    }

    abstract val configRadioName: String
    abstract val configRadioAppLinkPlaystore: String

    abstract val configSnackbarAlertTextColorRes: Int

    abstract val configNotificationChannelId: String
    abstract val configNotificationAppId: String

    abstract val configDefaultAutoplay: Boolean

    abstract fun pendingIntentForMainActivity(application: Context): PendingIntent?

    fun initSdks() {
        // value is null before any emission, so the comparison with true treats "never set" as
        // false.
        val initialized = rtiSDKInitialized.value == true
        val initializing = rtiSDKInitializing.value == true
        Log.d(TAG, "Initialized : $initialized")
        Log.d(TAG, "Initializing: $initializing")
        // The initializing flag is raised synchronously before the coroutine starts. A second call
        // made while the remote config is still loading is skipped, and after a failure both flags
        // are false, so a later call can try again.
        if (!initialized && !initializing) {
            rtiSDKInitializing.onNext(true)
            CoroutineScope(Dispatchers.Default).launch {
                val success = FirebaseRemoteConfigManager.shared.fetchValues()
                if (success) {
                    // initSdksMain runs as a child on the main thread and is not awaited. The
                    // RTILabSDK setup below continues on the Default dispatcher at the same time.
                    launch(Dispatchers.Main) {
                        initSdksMain(this@RadioApplication)
                    }
                    val analyticsKitBuilders = FirebaseRemoteConfigManager.shared.generateRTILabKit()
                    try {
                        // Any exception here is caught and reported as a failed init.
                        // rtiSDKInitialized gets false, which the onCreate chains filter out.
                        RTILabSDK.with(
                            this@RadioApplication,
                            true,
                            *analyticsKitBuilders
                        )
                        Log.d(TAG, "RTILabSDK initialized")
                        rtiSDKInitialized.onNext(true)
                        rtiSDKInitializing.onNext(false)
                    } catch (e: Exception) {
                        Log.e(TAG, "RTILabSDK init error: ${e.localizedMessage}")
                        rtiSDKInitialized.onNext(false)
                        rtiSDKInitializing.onNext(false)
                    }

                    // Audio tracking is configured after the RTILabSDK attempt whether it
                    // succeeded or not, but only when the remote config fetch worked.
                    initAudioTracking()

                } else {
                    Log.e(TAG, "Cannot fetch remote config")
                    rtiSDKInitialized.onNext(false)
                    rtiSDKInitializing.onNext(false)
                }
            }
        }
    }

    private fun initAudioTracking() {
        AnalyticsHelper.shared.initAudioTrackingAnalyticsConfigs(applicationContext)
    }

    fun adsWizzOnPlay(url: String?) {

    }

    fun adsWizzOnMetadata(metadata: Metadata) {

    }

    fun adsWizzOnStop() {

    }

    /**
     * A no-op hook here; subclasses may override it because it is open.
     */
    open fun setCustomAnalyticsKey(key: String, value: String) {

    }

    /**
     * Blocks the calling thread while it gathers SDK data. The three lookups run one after
     * another, each with a one-second timeout, so a call can wait up to about three seconds.
     */
    fun adsWizzDecorateUrl(url: String?): String? {
        if (url.isNullOrEmpty() || !AdswizzHelper.isSupported(this)) return url
        val (consent, cstm, keywords) = runBlocking {
            // a timeout on any of the SDK infos means the consent is not available
            try {
                // awaitFirstOrNull returns null if the stream completes without a value. In that
                // case the consent parameter is simply left out.
                val consentInfo = RTILabSDK.getRTILabContext()
                    .consentInfo()
                    .timeout(1, TimeUnit.SECONDS)
                    .awaitFirstOrNull()
                val krux =
                    RTILabSDK.getRTILabContext()
                        .kruxInfo()
                        .timeout(1, TimeUnit.SECONDS)
                        .awaitFirstOrNull()
                val welredor = RTILabSDK.getRTILabContext()
                    .welredorInfo()
                    .timeout(1, TimeUnit.SECONDS)
                    .awaitFirstOrNull()
                // cstm holds the krux segments, or an empty list when the optional is empty or
                // missing. keywords holds the welredor segments under the "adswizz" key, with the
                // same fallback.
                val cstm = krux?.takeIf {
                    it.isPresent
                }?.get()?.segments() ?: emptyList()
                val keywords = welredor?.takeIf {
                    it.isPresent
                }?.get()?.segments()?.get("adswizz") ?: emptyList()
                return@runBlocking Triple(consentInfo, cstm, keywords)
            } catch (_: TimeoutException) {
                // A timeout is turned into ConsentUnexpressedException and thrown to the caller,
                // so no decorated URL is returned in that case.
                throw ConsentUnexpressedException()
            }
        }
        // The segment values and the consent string go through Uri.Builder, which encodes them as
        // query parameters. Any parameters already in the URL are kept.
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        consent?.let {
            builder.appendQueryParameter(
                "aw_0_req.userConsentV2",
                it.consentString()
            )
        }
        // JSON-like array of quoted krux and welredor segments
        val array = StringBuilder().apply {
            append("[")
            // Example: cstm ["a","b"] and keywords ["k"] give ["a","b","k"], each value in double
            // quotes. The comma after the last cstm entry is written only when keywords follow.
            // With both lists empty the result is [].
            if (cstm?.isNotEmpty() == true) {
                for (i in 0 until cstm.size) {
                    append("\"").append(cstm[i]).append("\"")
                    if (i < cstm.size - 1 || keywords?.isNotEmpty() == true) append(",")
                }
            }
            if (keywords?.isNotEmpty() == true) {
                for (i in 0 until keywords.size) {
                    append("\"").append(keywords[i]).append("\"")
                    if (i < keywords.size - 1) append(",")
                }
            }
        }.append("]")
        // The segment parameter is always appended, even when the array is empty.
        builder.appendQueryParameter("aw_0_1st.segment", array.toString())
        return builder.build().toString()
    }

    /**
     * Gson is given the full Type, not a class, so generic values such as lists keep their element
     * type when read back.
     */
    inner class GsonPreferenceAdapter<T : Any>(
        val gson: Gson,
        val klass: Type
    ) : Preference.Converter<T> {

        override fun deserialize(serialized: String): T =
            gson.fromJson(serialized, klass)

        override fun serialize(value: T): String =
            gson.toJson(value)

    }

    /**
     * Built from the default shared preferences. Each preference below is created lazily from this
     * one instance.
     */
    val preferences: RxSharedPreferences by lazy {
        RxSharedPreferences
            .create(PreferenceManager.getDefaultSharedPreferences(this))
    }

    /**
     * Defaults to an empty list when nothing is stored yet. Every write through
     * observablePalinsesti replaces the whole stored schedule.
     */
    val cachedPalinsesto: Preference<List<PalinsestoDelGiorno>> by lazy {
        val palinsestoType = object : TypeToken<List<PalinsestoDelGiorno>>() {}.type
        preferences
            .getObject(
                "palinsesto",
                mutableListOf<PalinsestoDelGiorno>(),
                GsonPreferenceAdapter(apiController.gson, palinsestoType)
            )
    }

    /**
     * The default AlertForProgram is the object that callers get and mutate before setting it
     * back, so the first toggle persists that same instance.
     */
    val alertForPrograms: Preference<AlertForProgram> by lazy {
        val alertForProgramType = object : TypeToken<AlertForProgram>() {}.type
        preferences
            .getObject(
                "alerts_for_programs",
                AlertForProgram(),
                GsonPreferenceAdapter(apiController.gson, alertForProgramType)
            )
    }

    val alarms: Preference<ArrayList<Alarm>> by lazy {
        val alarmsType = object : TypeToken<ArrayList<Alarm>>() {}.type
        preferences
            .getObject(
                "alarms",
                ArrayList(),
                GsonPreferenceAdapter(apiController.gson, alarmsType)
            )
    }

    val notificationToken: Preference<String> by lazy {
        preferences
            .getString("notification_token")
    }

    val notificationTokenIsSync: Preference<Boolean> by lazy {
        preferences
            .getBoolean("notification_token_is_sync", false)
    }

    val sleepTime: Preference<Long> by lazy {
        preferences
            .getLong("sleep_time", SLEEP_TIME_OFF)
    }

    val favoutitesData: Preference<FavouritesData> by lazy {
        val favouritesDataType = object : TypeToken<FavouritesData>() {}.type
        preferences
            .getObject(
                "favourites",
                FavouritesData(),
                GsonPreferenceAdapter(apiController.gson, favouritesDataType)
            )
    }

    val observableFavourites = BehaviorSubject.create<Favourites>()

    /**
     * Built once at construction with default data and replaced each time loadFavourites receives
     * stored data.
     */
    var favourites =
        Favourites(configSnackbarAlertTextColorRes, observableFavourites)  //hack, primo avvio inizializzato con valori default

    val alertForSongs: Preference<AlertForSong> by lazy {
        val alertsForMusicType = object : TypeToken<AlertForSong>() {}.type
        preferences
            .getObject(
                "alerts_for_songs",
                AlertForSong(),
                GsonPreferenceAdapter(apiController.gson, alertsForMusicType)
            )
    }

    val showFirstInterstitial: Preference<Boolean> by lazy {
        preferences
            .getBoolean("showFirstInterstitial", false)
    }

    val impostazioniAutoplay: Preference<Boolean> by lazy {
        preferences
            .getBoolean("autoplay", configDefaultAutoplay)
    }

    // Alarm
    fun newAlarm(): Alarm {
        // Seconds since the epoch, truncated to Int. For example, 1,700,000,000 seconds still fits
        // below Int's maximum of 2,147,483,647. Two alarms created in the same second get the same
        // aid.
        val aid = (DateTime.now().millis / 1000).toInt()
        return Alarm(aid)
    }

    fun alertForProgram(idProgramma: String): Boolean {
        val alerts = alertForPrograms.get()
        return alerts.ids.contains(idProgramma)
    }

    fun alertForProgram(view: View?, idProgramma: String, active: Boolean) {
        // The stored object is changed in place and only persisted by the set call below.
        val alerts = alertForPrograms.get()
        if (active) {
            alerts.ids.add(idProgramma)
        } else {
            alerts.ids.remove(idProgramma)
        }
        // Only turning an alert on schedules polling. Turning one off leaves the repeating poll in
        // place.
        if (active) {
            alertPollSchedule(this)
        }
        alertForPrograms.set(alerts)
        if (active && view != null) {
            // The snackbar lasts 2000 ms. Its "Annulla" action calls this method again with active
            // false, which removes the id and stores the change.
            Snackbar.make(
                view,
                "Notifica attivata. Ti avviseremo noi quando andrà in onda!",
                2000
            ).apply {
                setActionTextColor(resources.getColor(configSnackbarAlertTextColorRes))
                setAction(
                    "Annulla"
                ) {
                    alertForProgram(view, idProgramma, false)
                }
                show()
            }
        }
    }

    fun alertPollSchedule(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // every 30 sec
        am.setRepeating(
            AlarmManager.RTC_WAKEUP,
            0,
            30 * 1000,
            pendindIntentForAlertsReceiver(context)
        )
    }

    fun alarmSchedule(context: Context, alarm: Alarm) {
        val now = LocalTime.now()
        // Example: an alarm at 07:00 checked at 08:15 has already passed today. The calendar is
        // set to today at 07:00:00.000 and moved 24 hours ahead, to tomorrow at 07:00.
        val alreadyDone = now.isAfter(alarm.time)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(Calendar.HOUR_OF_DAY, alarm.time.hourOfDay)
        calendar.set(Calendar.MINUTE, alarm.time.minuteOfHour)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (alreadyDone) {
            calendar.add(Calendar.HOUR_OF_DAY, 24)
        }
        val pi = pendindIntentForAlarmsReceiver(context, alarm)
        Log.d(TAG, "Scheduling an exact alarm at ${calendar.time} - ${alarm.aid}")
        // From API 23, setAlarmClock is used, which fires exactly even in idle modes. From API 31,
        // the exact-alarm permission is checked first, and the exception is thrown before anything
        // is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !am.canScheduleExactAlarms()
            ) {
                throw MissingAlarmPermissionException()
            }
            val ai = AlarmManager.AlarmClockInfo(calendar.timeInMillis, pi)
            am.setAlarmClock(ai, pi)
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pi)
        }
    }

    fun alarmCancel(context: Context, alarm: Alarm) {
        Log.d(TAG, "Cancel alarm ${alarm.aid}")
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendindIntentForAlarmsReceiver(context, alarm))
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity. The package URI opens this app's own permission page.
     */
    fun launchAlarmSpecialPermissionSettings() {
        val intent =
            Intent().apply {
                action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse("package:$packageName")
            }
        startActivity(intent)
    }

    fun addOrEditAlarm(alarm: Alarm) {
        val alarms = alarms.get()
        var index: Int = -1
        // Alarms are matched by aid only. A match replaces the stored alarm, and no match appends
        // it as a new one.
        for (i in alarms.indices) {
            if (alarms[i].aid == alarm.aid) {
                index = i
                break
            }
        }
        if (index >= 0) {
            alarms[index] = alarm
        } else {
            alarms.add(alarm)
        }
        try {
            if (alarm.isEnabled) {
                alarmSchedule(this, alarm)
            } else {
                alarmCancel(this, alarm)
            }
        } catch (e: MissingAlarmPermissionException) {
            alarm.isEnabled = false
            throw e
        } finally {
            // The list is saved in every case, including when scheduling throws, so the stored
            // state matches the enabled flag.
            this.alarms.set(alarms)
        }
    }

    fun removeAlarm(alarm: Alarm) {
        val alarms = alarms.get()
        var index: Int = -1
        for (i in alarms.indices) {
            if (alarms[i].aid == alarm.aid) {
                index = i
                break
            }
        }
        // An alarm that is not in the stored list is not cancelled. The list is still written back
        // unchanged.
        if (index >= 0) {
            alarms.removeAt(index)
            alarmCancel(this, alarm)
        }
        this.alarms.set(alarms)
    }

    fun registerNotificationToken(token: String? = null) {
        Log.d(
            TAG,
            "notToken registerNotificationToken $token ${notificationTokenIsSync.get()} ${notificationToken.isSet} ${notificationToken.get()}"
        )
        // With no argument, the stored token is resent only if it exists and is not yet synced.
        // With an argument, nothing happens when it equals the stored token; TextUtils.equals also
        // handles a null stored value.
        val tokenToRegister = if (token == null) {
            if (notificationTokenIsSync.get() || !notificationToken.isSet) {
                null
            } else {
                notificationToken.get()
            }
        } else {
            if (TextUtils.equals(notificationToken.get(), token)) {
                null
            } else {
                token
            }
        }

        // The token is saved and marked unsynced before the request, so a failed request leaves it
        // for a later no-argument call to retry.
        tokenToRegister?.let { newToken: String ->
            notificationToken.set(newToken)
            notificationTokenIsSync.set(false)
            Log.d(TAG, "notToken registerNotificationToken REAL")
            apiController
                .api
                .notificationCreateToken(
                    newToken,
                    "android",
                    configNotificationChannelId,
                    configNotificationAppId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        notificationTokenIsSync.set(true)
                    },
                    {
                        notificationTokenIsSync.set(false)
                    }
                )
        }
    }

    /**
     * After this, registerNotificationToken() with no argument does nothing, because no token is
     * set, until a new token is passed in.
     */
    fun clearNotificationToken() {
        notificationToken.delete()
        notificationTokenIsSync.set(false)
    }

    /**
     * Returns the stored value, which defaults to SLEEP_TIME_OFF (0).
     */
    fun getSleepTimeMinutes(): Long = sleepTime.get()

    fun saveFavourites() {
        // Writes the JSON under the same "favourites" key that favoutitesData reads, so an active
        // loadFavourites subscription emits again and rebuilds favourites.
        preferences
            .getString("favourites")
            .set(apiController.gson.toJson(favourites.toFavouriteData()))
    }

    fun loadFavourites() {
        // asObservable emits the current value on subscribe and again on every change of the key.
        // Each emission rebuilds favourites, feeds the favourite podcasts and repliche to
        // musicSource with a null analytics context, then publishes the result.
        favoutitesData
            .asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data: FavouritesData ->
                favourites =
                    Favourites(configSnackbarAlertTextColorRes, observableFavourites, data)
                favourites.podcast?.let {
                    managePodcasts(it, null)
                }
                favourites.repliche?.let {
                    manageReplicheAudio(it, null)
                }
                observableFavourites.onNext(favourites)
            }
    }

    /**
     * Returns false when the song has no key that is in the stored set.
     */
    fun alertForSong(song: Song): Boolean {
        val alerts = alertForSongs.get()
        return alerts.ids.contains(song.key())
    }

    fun alertForSong(view: View?, song: Song, active: Boolean) {
        alertForSong(view, song, active, true)
    }

    fun alertForSongClear(view: View?) {
        apiController
            .api
            .notificationPreferencesClean(
                notificationToken.get(),
                "song"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Local song alerts are cleared only after the server accepts the clean
                    // request. On failure they are kept and an error snackbar is shown if a view
                    // is given. An empty set is stored rather than deleting the key: the
                    // preference's default object is the one earlier toggles added ids to.
                    alertForSongs.set(AlertForSong())
                },
                {
                    if (view != null) {
                        Snackbar.make(view, "Errore nel rimuovere le preferenze. Riprova", 2000)
                            .show()
                    }
                }
            )
    }

    private fun alertForSong(view: View?, song: Song, active: Boolean, backend: Boolean) {
        // Songs without a key are ignored entirely, both locally and on the backend.
        if (song.key().isNullOrEmpty()) {
            return
        }
        val songID = song.key()!!
        val alerts = alertForSongs.get()
        if (active) {
            alerts.ids.add(songID)
        } else {
            alerts.ids.remove(songID)
        }
        // The local change is stored before any backend call. Calls with backend false stop here,
        // which ends the recursion below.
        alertForSongs.set(alerts)

        // Without a stored notification token, only the local preference changes.
        if (backend && notificationToken.isSet) {
            // When a view is shown, the create request is delayed until the snackbar is dismissed
            // without "Annulla". Pressing "Annulla" only removes the song locally, so no request
            // is made.
            if (active && view != null) {
                registerNotificationToken()
                Snackbar.make(
                    view,
                    "Notifica attivata. Ti avviseremo noi quando andrà in onda!",
                    2000
                ).apply {
                    setActionTextColor(resources.getColor(configSnackbarAlertTextColorRes))
                    setAction(
                        "Annulla"
                    ) {
                        alertForSong(view, song, false, false)
                    }
                    addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar?>() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            if (event != DISMISS_EVENT_ACTION) {
                                apiController
                                    .api
                                    .notificationPreferences(
                                        notificationToken.get(),
                                        "create",
                                        "song",
                                        songID
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            // On success the same active state is applied locally
                                            // again, with backend false.
                                            alertForSong(view, song, true, false)
                                        },
                                        {
                                        }
                                    )
                            }
                        }
                    })
                    show()
                }
            } else {
                // With no view, or when turning an alert off, the backend is called at once with
                // create or delete to match active.
                apiController
                    .api
                    .notificationPreferences(
                        notificationToken.get(),
                        if (active) "create" else "delete",
                        "song",
                        songID
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            alertForSong(view, song, active, false)
                        },
                        {
                            // Refused: the local change is taken back, so both sides agree.
                            alertForSong(view, song, !active, false)
                        }
                    )
            }
        }
    }

    //CONSENSO GDPR
    val observableHasConsent = BehaviorSubject.create<Boolean>()

    /**
     * Forwards the flag to AdswizzHelper. It is called from the consent chain in onCreate each
     * time a consent update arrives.
     */
    fun enableGDPR(enable: Boolean) {
        Log.d(TAG, "enableGDPR ${enable}")
        AdswizzHelper.enableGDPR(this, enable)
    }

    fun enableAppAnalytics(enable: Boolean) {
        Log.d(TAG, "enableAnalytics ${enable}")
        // Turns Firebase Analytics collection on or off for the whole app, following the analytics
        // consent.
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(enable)
    }

    /**
     * Keys 1, 2 and 4 must all map to true, and a missing key counts as false. For example,
     * {1:true, 2:true, 4:false} gives false.
     */
    protected open fun hasGdprConsent(tcfPurposesMap: Map<Int, Boolean>): Boolean =
        tcfPurposesMap[1] == true &&
                tcfPurposesMap[2] == true &&
                tcfPurposesMap[4] == true

    /**
     * Only category key 4 decides. It must be present and true.
     */
    protected open fun hasAnalyticsConsent(categoryPurposesMap: Map<Int, Boolean>): Boolean =
        categoryPurposesMap[4] == true

    /**
     * hide() keeps callers from pushing into the subject. The Single emits the first value,
     * waiting if none has arrived yet, and fails if the subject completes first.
     */
    fun hasConsentSingle(): Single<Boolean> = observableHasConsent.hide().take(1).singleOrError()

}
