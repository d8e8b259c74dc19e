/*
 * Configures the shared radio application for this station: fixed settings, the API controller,
 * the music source, the notification builder, and PendingIntents that route alarms and
 * notifications to the alarm receiver and the main activity. On create it turns on crash reporting
 * and sets a default font. It then starts an on-air poll that runs every two minutes and eight
 * seconds after each metadata change. It also turns each on-air update into a latest-songs list
 * and copies the default radio subject into a property. Public subjects let callers publish
 * tracking events and navigation commands for other parts of the program to observe.
 */
package it.obvara.android.radio101.application

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.TaskStackBuilder

import com.criteo.publisher.CriteoInitException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import it.obvara.android.radio101.R
import it.obvara.android.radio101.activity.MainActivity
import it.obvara.android.radio101.alarms.R101AlarmTriggerReceiver
import it.obvara.android.radio101.navigation.NavigationCommand
import it.obvara.android.radio101.util.AdvProvider
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.MediasetRadioMusicSource
import it.mediaset.radiomodule.application.RadioApplication
import it.mediaset.radiomodule.firebase.AdvSettings
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager

import java.util.concurrent.TimeUnit

class R101RadioApplication : RadioApplication() {
    /**
     * Written only by the subscription to observableDefaultRadio set up in onCreate. It stays null
     * until that subject emits.
     */
    var defaultRadio: Radio? = null
        private set

    /**
     * Being a BehaviorSubject, it replays the latest radio to each new subscriber.
     */
    val observableDefaultRadio: BehaviorSubject<Radio> = BehaviorSubject.create()
    /**
     * Replays the latest list to new subscribers. An empty list is emitted when the on-air data
     * carries no songs.
     */
    val observableLatestSongs: BehaviorSubject<List<Song>> = BehaviorSubject.create()

    override val configRadioName: String
        get() = "Radio 101"

    override val configSnackbarAlertTextColorRes: Int
        get() = R.color.pinkish_red

    override val configRadioAppLinkPlaystore: String
        get() = "https://play.google.com/store/apps/details?id=it.r101"

    override val configNotificationAppId: String
        get() = "3"

    override val configNotificationChannelId: String
        get() = "7"

    override val configDefaultAutoplay: Boolean
        get() = true

    /**
     * Built eagerly when the application object is constructed, while the music source and
     * notification builder below are created lazily on first access.
     */
    override val apiController: MediasetRadioAPIController =
        MediasetRadioAPIController(this, "r101", "it.r101", "4.4.1", "https://www.station.example", "ws_apps_101")

    /**
     * Created on first use and shares the eagerly built apiController.
     */
    override val musicSource : MediasetRadioMusicSource by lazy {
        MediasetRadioMusicSource(this, apiController,
            "Diretta", "Radio 101", "Diretta", "Web Radio", "Podcast", "Repliche", "Playlist")
    }

    override val notificationBuilder: R101NotificationBuilder by lazy {
        R101NotificationBuilder(this)
    }

    /**
     * The alarm id serves both as the request code and as the extra, so each alarm gets its own
     * PendingIntent. For example, aid 5 gives request code 5 and EXTRA_ALARM_ID 5. On API 23 and
     * up only FLAG_IMMUTABLE is passed, otherwise only FLAG_UPDATE_CURRENT.
     */
    override fun pendindIntentForAlarmsReceiver(context: Context, alarm: Alarm): PendingIntent {
        val alarmIntent = Intent(context, R101AlarmTriggerReceiver::class.java)
        alarmIntent.putExtra("EXTRA_ALARM_ID", alarm.aid)
        return PendingIntent.getBroadcast(
            context, alarm.aid, alarmIntent,
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    /**
     * Uses request code 0 and no extras, so every call yields the same PendingIntent identity for
     * this receiver.
     */
    override fun pendindIntentForAlertsReceiver(context: Context): PendingIntent {
        val alarmIntent = Intent(context, R101AlarmTriggerReceiver::class.java)
        return PendingIntent.getBroadcast(
            context, 0, alarmIntent,
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    /**
     * TaskStackBuilder adds the parent activities declared for MainActivity, so pressing back from
     * the opened activity follows that hierarchy. getPendingIntent may return null, hence the
     * nullable result.
     */
    override fun pendingIntentForMainActivity(context: Context) : PendingIntent? {
        val intent = Intent(context, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        return stackBuilder
            .getPendingIntent(
                0,
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
    }

    /**
     * These PublishSubjects deliver only to current subscribers. An event sent before anyone
     * subscribes is lost.
     */
    val observableTrackNews: PublishSubject<Boolean> = PublishSubject.create()
    val observableTrackNewsInHome: PublishSubject<Boolean> = PublishSubject.create()
    val observableTrackFoto: PublishSubject<Boolean> = PublishSubject.create()
    val observableTrackVideo: PublishSubject<Boolean> = PublishSubject.create()
    val observableNavigationCommand: PublishSubject<NavigationCommand<*>> = PublishSubject.create()

    override fun onCreate() {
        super.onCreate()

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Raleway-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()))
            .build())

        // Two triggers are merged: the interval ticks every two minutes, first after two minutes
        // rather than at once, and each metadata change fires eight seconds late. Each trigger
        // starts an onAir request. flatMap lets overlapping requests run together, so their
        // results can arrive out of order. The error handler is empty.
        onCreateSubscriptions.add(
            Observable.merge(
                Observable.interval(2, TimeUnit.MINUTES).map { true },
                observableMetadataChanged.delay(8, TimeUnit.SECONDS)
            )
            // A failed request is skipped, so that it does not end the poll.
            .flatMap { apiController.api.onAir("ws_apps_101", 2).onErrorResumeNext(Observable.empty()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread because of the observeOn above.
                updateOnAirData(it)
            },{
                // do nothing
            })
        )

        onCreateSubscriptions.add(
            observableOnAir
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first on-air entry is read. The value is null when that list is
                    // empty or the entry has no latest_songs.
                    val latest_songs = it
                        .onair
                        .firstOrNull()
                        ?.latest_songs

                    // A fresh list is filled so that a missing song list still emits an empty list
                    // instead of skipping the update.
                    val songs = mutableListOf<Song>()

                    latest_songs?.let { radio_songs ->
                        songs.addAll(radio_songs)
                    }
                    observableLatestSongs.onNext(songs)
                },{
                    // do nothing
                })
        )

        // Has no observeOn, so the property is assigned on whichever thread calls onNext.
        onCreateSubscriptions.add(
            observableDefaultRadio.subscribe { radio ->
                defaultRadio = radio
            })
    }

    @Throws(CriteoInitException::class)
    override fun initAdvProvider() {
        Log.i("RadioApplication", "AdvProvider configJson.isSet")
        // When the adv value is absent, valueFor yields null and AdvProvider stays unconfigured.
        val advJson = FirebaseRemoteConfigManager.shared.valueFor("adv", AdvSettings::class.java)
        advJson?.let {
            Log.i("RadioApplication", "AdvProvider settings")
            AdvProvider.configure(this, it)
        }
    }

    override fun setCustomAnalyticsKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    /**
     * A null currentMusicId makes the comparison false, so it falls through to a normal pause.
     */
    override fun pause() {
        // Live radio is stopped instead of paused
        if (currentMusicId?.isRadio() == true) {
            super.stop()
        } else {
            super.pause()
        }
    }

    /**
     * Each track method pushes true to its subject. Only subscribers present at that moment
     * receive it.
     */
    fun trackNewsInHome() {
        observableTrackNewsInHome.onNext(true)
    }

    fun trackNews() {
        observableTrackNews.onNext(true)
    }

    fun trackFoto() {
        observableTrackFoto.onNext(true)
    }

    fun trackVideo() {
        observableTrackVideo.onNext(true)
    }
}
