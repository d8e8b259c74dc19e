/*
 * Builds the analytics kit from its config and fans every tracking call out to the provider
 * wrappers. initialize() copies config into fields and always creates Tealium. It creates Comscore
 * and Nielsen only when their configs pass the checks, waits for those plus the first user-event
 * info, and then creates Krux and Welredor if enabled. Provider wrappers stay null until created,
 * so each public method null-checks before forwarding and silently drops calls made earlier. Data
 * emitted by the Tealium, Krux and Welredor wrappers is pushed into the SDK's context updater when
 * one exists.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;
import com.tealium.internal.tagbridge.RemoteCommand;

import io.reactivex.Completable;

import it.mediaset.lab.analytics.kit.config.WelredorTagPriority;
import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfoMapper;
import it.mediaset.lab.sdk.AnalyticsBridge;
import it.mediaset.lab.sdk.AnalyticsInterface;
import it.mediaset.lab.sdk.InternalBridge;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.RTILabKit;
import it.mediaset.lab.sdk.RTILabKruxInfo;
import it.mediaset.lab.sdk.RTILabWelredorInfo;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.analytics.AnalyticsHit;
import it.mediaset.lab.sdk.analytics.AnalyticsHitType;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.internal.Util;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Forwards each analytics hit to Tealium and, depending on the hit's subtype, to Comscore,
 * Nielsen, Krux and Welredor. Every public tracking call is dropped until the matching provider
 * object exists.
 */
public class RTILabAnalyticsKit extends RTILabKit<RTILabAnalyticsKitConfig> implements AnalyticsInterface {

    private static final String TAG = "RTILabAnalyticsKit";

    /**
     * Looks the kit up through RTILabSDK.getKit by class rather than constructing one.
     */
    public static RTILabAnalyticsKit getInstance() {
        return RTILabSDK.getKit(RTILabAnalyticsKit.class);
    }

    private AppSdk nielsenInstance;

    private NielsenVideoAnalytics nielsenVideoAnalytics;

    private ComScoreVideoAnalytics comScoreVideoAnalytics;

    private TealiumVideoAnalytics tealiumVideoAnalytics;

    private KruxVideoAnalytics kruxVideoAnalytics;

    private WelredorVideoAnalytics welredorVideoAnalytics;

    private UserEventInfoMapper userEventInfoMapper;

    private FixedEventInfo fixedEventInfo;

    /**
     * Tealium settings are copied from config in initialize() and read later inside the deferred
     * Tealium setup.
     */
    private volatile String tealiumProfile;
    private volatile String tealiumAccount;
    private volatile String tealiumEnvironment;
    private volatile boolean tealiumDebug;

    /**
     * These stay at their defaults (false or null) when hasValidNielsenConfig fails, so
     * nielsenEnabled then blocks Nielsen video tracking.
     */
    private volatile boolean nielsenEnabled;
    private volatile boolean nielsenVideoEnabled;
    private volatile boolean nielsenDebug;
    private volatile String nielsenAppId;
    private volatile String nielsenSfCode;

    private String kruxConfigId;
    private boolean kruxDebug;

    /**
     * Left false when the Comscore config is invalid, which keeps trackAnalytics from forwarding
     * video events to Comscore.
     */
    private boolean comscoreEnabled;
    private String comscorePublisherId;

    private String comscorePublisherSecret;
    private String comscoreAppName;
    private volatile boolean comscoreDebug;
    private Map<String, String> comscoreLabels;

    public RTILabAnalyticsKit(Context context, InternalBridge internalBridge, AnalyticsBridge analyticsBridge) {
        super(context, internalBridge, analyticsBridge);
    }

    @Override
    protected Completable initialize() {
        // The Tealium, Krux and Welredor sections are dereferenced without null checks, so the
        // config must contain them.
        tealiumProfile = getKitConfig().getTealium().getProfile();
        tealiumAccount = getKitConfig().getTealium().getAccount();
        tealiumEnvironment = getKitConfig().getTealium().getEnvironment();
        tealiumDebug = Util.getBoolean(getKitConfig().getTealium().getDebug());

        kruxConfigId = getKitConfig().getKrux().getSiteId();
        kruxDebug = Util.getBoolean(getKitConfig().getKrux().getDebug());
        // Kept local and captured by the completion callback below; false means kruxVideoAnalytics
        // stays null and view hits skip Krux.
        final boolean kruxEnabled = Util.getBoolean(getKitConfig().getKrux().getEnabled());

        final String welredorApiKey = getKitConfig().getWelredor().getApiKey();
        final String welredorWorkspaceId = getKitConfig().getWelredor().getWorkspaceId();
        final String welredorSiteName = getKitConfig().getWelredor().getSiteName();
        final WelredorTagPriority welredorTagPriority = getKitConfig().getWelredor().getTagPriority();
        final boolean welredorEnabled = Util.getBoolean(getKitConfig().getWelredor().getEnabled());
        final boolean welredorDebugLogging = Util.getBoolean(getKitConfig().getWelredor().getDebug());

        final String publisher = getKitConfig().getPublisher();
        final String area = getKitConfig().getArea();
        final String aggregate = getKitConfig().getAggregate();

        // Shared constant event fields handed to Tealium, Krux and Welredor; this must exist
        // before any of those wrappers is built.
        fixedEventInfo = FixedEventInfo.create(publisher, getKitConfig().getPlatform(), area, aggregate, getKitConfig().getProperty(), "no-refresh");
        userEventInfoMapper = new UserEventInfoMapper();

        // tealium analytics module is required
        Completable tealiumCompletable = initializeTealium();

        Completable comscoreCompletable;
        // Comscore fields are filled only when the config passes; otherwise comscoreEnabled stays
        // false and this branch contributes an already-finished Completable.
        if (hasValidComscoreConfig()) {
            comscorePublisherId = getKitConfig().getComscore().getPublisherId();
            comscorePublisherSecret = getKitConfig().getComscore().getPublisherSecret();
            comscoreAppName = getKitConfig().getComscore().getAppName();
            comscoreLabels = getKitConfig().getComscore().getLabels();
            comscoreEnabled = Util.getBoolean(getKitConfig().getComscore().getEnabled());
            comscoreDebug = Util.getBoolean(getKitConfig().getComscore().getDebug());
            comscoreCompletable = initializeComscore();
        } else {
            comscoreCompletable = Completable.complete();
        }

        Completable nielsenCompletable;
        if (hasValidNielsenConfig()) {
            nielsenAppId = getKitConfig().getNielsen().getAppId();
            nielsenSfCode = getKitConfig().getNielsen().getSfCode();
            nielsenEnabled = Util.getBoolean(getKitConfig().getNielsen().getEnabled());
            nielsenDebug = Util.getBoolean(getKitConfig().getNielsen().getDebug());
            nielsenVideoEnabled = Util.getBoolean(getKitConfig().getNielsen().getVideoEnabled());
            nielsenCompletable = initializeNielsen();
        } else {
            nielsenCompletable = Completable.complete();
        }

        // Waits only for the first user-event info value; an error is turned into completion so it
        // cannot fail initialization, and an empty stream also completes.
        Completable userEventInfoCompletable = userEventInfoMapper.userEventInfo().firstElement().ignoreElement().onErrorComplete();

        // Inizializzazione di krux e welredor solo dopo il completamento delle altre inizializzazioni
        return Completable.mergeArray(tealiumCompletable, comscoreCompletable, nielsenCompletable, userEventInfoCompletable).doOnComplete(() -> {
            if (kruxEnabled) initializeKrux();
            if (welredorEnabled)
                initializeWelredor(welredorApiKey, welredorWorkspaceId, welredorSiteName, welredorTagPriority, welredorDebugLogging);
        });
    }

    /**
     * Requires a comscore section, a non-empty publisher id and secret, and non-null labels; for
     * example, null labels give false and Comscore is skipped entirely.
     */
    private boolean hasValidComscoreConfig() {
        return getKitConfig().getComscore() != null &&
                !TextUtils.isEmpty(getKitConfig().getComscore().getPublisherId()) &&
                !TextUtils.isEmpty(getKitConfig().getComscore().getPublisherSecret()) &&
                getKitConfig().getComscore().getLabels() != null;
    }

    /**
     * Needs a nielsen section with a non-empty app id and sf code; an empty sf code skips Nielsen,
     * leaving nielsenInstance null so loadNielsenStaticMetadata returns early.
     */
    private boolean hasValidNielsenConfig() {
        return getKitConfig().getNielsen() != null &&
                !TextUtils.isEmpty(getKitConfig().getNielsen().getAppId()) &&
                !TextUtils.isEmpty(getKitConfig().getNielsen().getSfCode());
    }

    private void initializeKrux() {
        // The null guard keeps a repeated call from creating a second wrapper and a second
        // subscription.
        if (kruxVideoAnalytics == null) {
            kruxVideoAnalytics = new KruxVideoAnalytics(getContext(), kruxConfigId, kruxDebug, fixedEventInfo, userEventInfoMapper.userEventInfo());
            // Segment info is forwarded to the context updater on each emission; errors are only
            // logged, and the subscription is not stored, so it is never disposed here.
            kruxVideoAnalytics.kruxInfo().subscribe(this::dispatchKruxInfo, throwable -> Log.d(TAG, "segments error: ", throwable));
        }
    }

    private void dispatchKruxInfo(RTILabKruxInfo kruxInfo) {
        RTILabContextUpdater contextUpdater = getInternalBridge().getContextUpdater();
        // The context updater may be absent, in which case the Krux info is dropped rather than
        // queued.
        if (contextUpdater != null) {
            contextUpdater.setKruxInfo(kruxInfo);
        }
    }

    private void initializeWelredor(String apiKey,
                                     String workspaceId,
                                     String siteName,
                                     WelredorTagPriority priority,
                                     boolean debugLogging) {
        // Same guard as for Krux: only the first call builds the wrapper and subscribes to its
        // info stream.
        if (welredorVideoAnalytics == null) {
            welredorVideoAnalytics = new WelredorVideoAnalytics(getContext(),
                    apiKey,
                    workspaceId,
                    siteName,
                    priority,
                    debugLogging,
                    fixedEventInfo,
                    userEventInfoMapper.userEventInfo());
            welredorVideoAnalytics.welredorInfo()
                    .subscribe(this::dispatchWelredorInfo,
                            e -> Log.e(TAG, "welredor segments error: ", e));
        }
    }

    private void dispatchWelredorInfo(RTILabWelredorInfo welredorInfo) {
        RTILabContextUpdater contextUpdater = getInternalBridge().getContextUpdater();
        // Without a context updater the Welredor info is discarded.
        if (contextUpdater != null) {
            contextUpdater.setWelredorInfo(welredorInfo);
        }
    }

    private Completable initializeTealium() {
        return Completable.defer(() -> {
            tealiumVideoAnalytics = new TealiumVideoAnalytics(getContext(), tealiumAccount, tealiumProfile, tealiumEnvironment, fixedEventInfo, tealiumDebug, userEventInfoMapper.userEventInfo());
            // Campaign ids are pushed to the context updater on each emission; errors are logged
            // at debug level and do not affect the returned Completable.
            tealiumVideoAnalytics.dmpCampaignIds().subscribe(dmpCampaignIds -> {
                RTILabContextUpdater contextUpdater = getInternalBridge().getContextUpdater();
                if (contextUpdater != null) {
                    contextUpdater.setDmpCampaignIds(dmpCampaignIds);
                }
            }, throwable -> Log.d(TAG, "dmpCampaignIds error: ", throwable));
            return Completable.complete();
        });
    }

    private Completable initializeComscore() {
        return Completable.defer(() -> {
            comScoreVideoAnalytics = new ComScoreVideoAnalytics(getContext(), comscorePublisherId, comscorePublisherSecret, comscoreAppName, comscoreLabels, comscoreDebug);
            return Completable.complete();
        });
    }

    private Completable initializeNielsen() {
        return Completable.defer(() -> {
            // A disabled Nielsen config leaves both nielsenInstance and nielsenVideoAnalytics
            // null.
            if (!nielsenEnabled) {
                return Completable.complete();
            }
            try {
                JSONObject nielsenConfig = new JSONObject()
                        .put("appid", nielsenAppId)
                        .put("sfcode", nielsenSfCode)
                        .put("appname", SdkUtils.getAppName(getContext()))
                        .put("appversion", SdkUtils.getAppVersionName(getContext()));

                // The debug key is added before the config object is passed to both AppSdk and
                // NielsenVideoAnalytics, so both receive it.
                if (nielsenDebug) {
                    nielsenConfig.put("nol_devDebug", "DEBUG");
                }


                // If this constructor throws, nielsenInstance stays null and the video wrapper
                // below is never created.
                nielsenInstance = new AppSdk(getContext().getApplicationContext(), nielsenConfig, null);
                Log.d(TAG, "initializeNielsenInstance enabled " + nielsenEnabled + " -- " + nielsenInstance);
                // Video tracking needs both nielsenEnabled and nielsenVideoEnabled; trackAnalytics
                // checks nielsenEnabled again before forwarding.
                if (nielsenVideoEnabled) {
                    nielsenVideoAnalytics = new NielsenVideoAnalytics(getContext().getApplicationContext(), nielsenConfig);
                    Log.d(TAG, "initializeNielsenAnalytics enabled " + nielsenVideoEnabled + " -- " + nielsenVideoAnalytics);
                }
            } catch (Exception e) {
                // Failures are only logged and the Completable still completes, so a Nielsen
                // problem never fails kit initialization.
                Log.e(TAG, "initializeNielsen: ", e);
            }

            return Completable.complete();
        });
    }

    /**
     * Routed through trackAnalytics so the view reaches Krux, Welredor and Tealium.
     */
    public void trackView(AnalyticsTrackViewModel trackViewModel) {
        trackAnalytics(trackViewModel);
    }

    /**
     * Sends directly to Tealium only; Comscore, Nielsen, Krux and Welredor never see these events.
     */
    public void trackEvent(String page, Map<String, ?> genericTrackModel) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.trackEvent(page, genericTrackModel);
        }
    }

    @Override
    public void trackAnalytics(AnalyticsHit analyticsHit) {
        // Comscore and Nielsen also need their enabled flag. Krux and Welredor objects exist only
        // when enabled, so a null check is enough for them.
        if (analyticsHit instanceof AnalyticsVideoEvent) {
            // Video events go to Comscore, Nielsen and Welredor in that order; Krux receives only
            // view hits.
            if (comscoreEnabled && comScoreVideoAnalytics != null) {
                comScoreVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) analyticsHit);
            }
            if (nielsenEnabled && nielsenVideoAnalytics != null) {
                nielsenVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) analyticsHit);
            }
            if (welredorVideoAnalytics != null) {
                welredorVideoAnalytics.trackVideoEvent((AnalyticsVideoEvent) analyticsHit);
            }
        } else if (analyticsHit instanceof AnalyticsTrackViewModel) {
            if (kruxVideoAnalytics != null) {
                kruxVideoAnalytics.trackView((AnalyticsTrackViewModel) analyticsHit);
            }
            if (welredorVideoAnalytics != null) {
                welredorVideoAnalytics.trackView((AnalyticsTrackViewModel) analyticsHit);
            }
        }

        // Every hit, whatever its subtype, then reaches Tealium through the typed overload, after
        // the provider-specific calls above.
        trackAnalytics(analyticsHit.analyticsHitType(), analyticsHit.analyticsTitle(), analyticsHit.analyticsData());
    }

    @Override
    public void trackAnalytics(AnalyticsHitType analyticsHitType, String title, Map<String, ?> data) {
        if (tealiumVideoAnalytics != null) {
            // Hit types other than VIEW, EVENT and ERROR fall into default and are ignored.
            switch (analyticsHitType) {
                default:
                    break;
                case VIEW:
                    tealiumVideoAnalytics.trackView(title, data);
                    break;
                case EVENT:
                    tealiumVideoAnalytics.trackEvent(title, data);
                    break;
                case ERROR:
                    // Errors are sent as Tealium events with a prefixed title; for example, title
                    // "playback" becomes event "error-playback".
                    tealiumVideoAnalytics.trackEvent("error-" + title, data);
                    break;
            }
        }
    }

    /**
     * Goes straight to the Tealium path, so no other provider receives errors.
     */
    public void trackError(String title, Map<String, ?> data) {
        trackAnalytics(AnalyticsHitType.ERROR, title, data);
    }

    /**
     * Adds data to the Tealium wrapper; calls made before it exists are lost, not buffered.
     */
    public void add(Map<String, ?> data) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.add(data);
        }
    }

    public void add(String key, Object value) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.add(key, value);
        }
    }

    public void remove(String key) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.remove(key);
        }
    }

    public void remove(List<String> keys) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.remove(keys);
        }
    }

    /**
     * Remote commands registered before Tealium is created are dropped, so callers must register
     * once the kit is initialized.
     */
    public void addTealiumRemoteCommand(RemoteCommand remoteCommand) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.addRemoteCommand(remoteCommand);
        }
    }

    public void removeTealiumRemoteCommand(RemoteCommand remoteCommand) {
        if (tealiumVideoAnalytics != null) {
            tealiumVideoAnalytics.removeRemoteCommand(remoteCommand);
        }
    }

    /**
     * Builds a "static" metadata object from the asset id and section, and does nothing when
     * Nielsen was never created.
     */
    public void loadNielsenStaticMetadata(String assetId, String section) {
        if (nielsenInstance == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "static");
            jsonObject.put("assetid", assetId);
            jsonObject.put("section", section);

            // Exceptions from building the JSON or from loadMetadata are swallowed, so callers get
            // no signal of failure.
            nielsenInstance.loadMetadata(jsonObject);
        } catch (Exception ignored) {

        }
    }
}
