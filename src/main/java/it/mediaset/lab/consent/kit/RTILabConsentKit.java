/*
 * Connects the SDK to the Gartetro consent platform. initialize builds the CMP config from
 * RTILabConsentKitConfig, starts the CMP and pushes its consent state into the SDK context. It
 * does this once at start and again through a change listener each time the CMP reports a change.
 * getConsentInfo reads CMP storage and pads the TCF purpose string to ten digits. It turns that
 * string into a numbered purpose map and adds five category purposes, with category 1 always
 * granted. The public UI actions fail with NotReadyException if run before the kit is ready;
 * doAskConsent and shouldAskConsent wait on ready() first.
 */
package it.mediaset.lab.consent.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPChangeListener;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.storage.CMPStorage;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import it.mediaset.lab.sdk.AnalyticsBridge;
import it.mediaset.lab.sdk.ConsentHandler;
import it.mediaset.lab.sdk.InternalBridge;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.RTILabConsentInfo.CategoryPurpose;
import it.mediaset.lab.sdk.RTILabKit;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.RxAllActivityLifecycle;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the Gartetro CMP and publishes its consent state to the SDK context at init and on every
 * CMP change. It also serves as the SDK's ConsentHandler.
 */
public class RTILabConsentKit extends RTILabKit<RTILabConsentKitConfig> implements ConsentHandler {

    private static final String TAG = "RTILabConsentKit";
    /**
     * The length that getPurposeString pads the stored purpose string up to.
     */
    private static final int TCF_PURPOSES_COUNT = 10;

    /**
     * Created or cleared by observeActivityLifecycle and disposed by destroy.
     */
    private CompositeDisposable activityLifecycleDisposable;

    /**
     * Kept so destroy can unregister the same instance that initialize registered.
     */
    private GartetroCMPChangeListener listener;

    public RTILabConsentKit(Context context, InternalBridge internalBridge, AnalyticsBridge analyticsBridge) {
        super(context, internalBridge, analyticsBridge);
    }

    public static RTILabConsentKit getInstance() {
        return RTILabSDK.getKit(RTILabConsentKit.class);
    }

    @Override
    protected Completable initialize() {
        // A null acceptIfDismissed in the config means true; the other Boolean options go through
        // Util.getBoolean instead.
        boolean acceptIfDismissed = true;
        if (getKitConfig().getAcceptIfDismissed() != null) {
            acceptIfDismissed = getKitConfig().getAcceptIfDismissed();
        }
        GartetroCMPConfig.Builder builder = GartetroCMPConfig.builder()
                .gdprEnabled(Util.getBoolean(getKitConfig().isGdprEnabled()))
                .siteId(getKitConfig().getSiteId())
                .cookiePolicyId(getKitConfig().getCookiePolicyId())
                .jsonContent(getKitConfig().getJsonContent())
                .cssContent(getKitConfig().getCssContent())
                .googleAds(Util.getBoolean(getKitConfig().isGoogleAds()))
                .applyStyles(Util.getBoolean(getKitConfig().isApplyStyles()))
                .acceptIfDismissed(acceptIfDismissed)
                .csVersion(getKitConfig().getCsVersion())
                .forceConsent(Util.getBoolean(getKitConfig().getForceConsent()))
                .skipNoticeWhenOffline(Util.getBoolean(getKitConfig().isSkipNotice()))
                .preventDismissWhenLoaded(Util.getBoolean(getKitConfig().isPreventDismissWhenLoaded()));

        // optional properties
        if (!TextUtils.isEmpty(getKitConfig().getDismissColor())) {
            // Color.parseColor throws IllegalArgumentException for a value it cannot read. The
            // catch logs it and continues without a dismiss color, so a bad color never fails
            // initialization.
            try {
                builder = builder.dismissColor(Color.parseColor(SdkUtils.getNormalizedHexColor(getKitConfig().getDismissColor())));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unable to set dismissColor: ", e);
            }
        }
        // Each dimension reaches the builder only when it is positive; zero or below leaves the
        // CMP's own value.
        final int landscapeWidth = Util.getInteger(getKitConfig().getLandscapeWidth());
        if (landscapeWidth > 0)
            builder = builder.landscapeWidth(landscapeWidth);
        final int landscapeHeight = Util.getInteger(getKitConfig().getLandscapeHeight());
        if (landscapeHeight > 0)
            builder = builder.landscapeHeight(landscapeHeight);
        final int portraitWidth = Util.getInteger(getKitConfig().getPortraitWidth());
        if (portraitWidth > 0)
            builder = builder.portraitWidth(portraitWidth);
        final int portraitHeight = Util.getInteger(getKitConfig().getPortraitHeight());
        if (portraitHeight > 0)
            builder = builder.portraitHeight(portraitHeight);

        final GartetroCMPConfig config = builder.build();
        GartetroCMP.initialize(getContext(), config);

        // Each CMP change rebuilds the whole consent info from storage, not just the changed part.
        listener = () -> getInternalBridge().getContextUpdater().dispatchConsentInfo(getConsentInfo());
        GartetroCMP.registerChangeListener(listener);

        // Pushes the state once now, so the context holds consent info even before the CMP reports
        // a change.
        getInternalBridge().getContextUpdater().dispatchConsentInfo(getConsentInfo());
        // From here the SDK can route doAskConsent and shouldAskConsent to this kit.
        getInternalBridge().getContextUpdater().setConsentHandler(this);

        // All setup above is synchronous, so the returned Completable is already complete.
        return Completable.complete();
    }

    private RTILabConsentInfo getConsentInfo() {
        CMPStorage storage = GartetroCMP.getStorage();
        // The padded string is computed once and used both as the raw value and as the map source,
        // so the two always agree.
        String tcfPurposeString = getPurposeString();
        return RTILabConsentInfo.create(storage.isGooglePersonalized(), storage.getConsentString(), tcfPurposeString,
                storage.getVendorsString(), createCategoryPurposesMap(), createTcfPurposesMap(tcfPurposeString));
    }

    /**
     * Character i becomes key i+1, true only for '1'. Example: "1010000000" gives 1→true, 2→false,
     * 3→true and 4–10→false.
     */
    private Map<Integer, Boolean> createTcfPurposesMap(final String tcfPurposeString) {
        Map<Integer, Boolean> purposes = new HashMap<>();
        for (int i = 0; i < tcfPurposeString.length(); i++) {
            purposes.put(i + 1, tcfPurposeString.charAt(i) == '1');
        }
        return purposes;
    }

    private Map<Integer, Boolean> createCategoryPurposesMap() {
        Map<Integer, Boolean> purposes = new HashMap<>();
        // Queries category ids 1 to 5 from the CMP.
        for (int i = 1; i <= 5; i++) {
            boolean isPurposeEnabled = GartetroCMP.isPurposeEnabled(i);
            if (i == CategoryPurpose.STRICTLY_REQUIRED && !isPurposeEnabled) {
                isPurposeEnabled = true; // hard code always true for cat 1 purpose
            }
            purposes.put(i, isPurposeEnabled);
        }
        return purposes;
    }

    /**
     * Pads with '0' on the right. Example: "11" becomes "1100000000". A string longer than ten
     * characters gives a negative gap, skips the loop and is returned unchanged.
     */
    private String getPurposeString() {
        String purposeString = GartetroCMP.getStorage().getPurposesString();
        if (purposeString.length() == TCF_PURPOSES_COUNT) {
            return purposeString;
        }
        int missingOffs = TCF_PURPOSES_COUNT - purposeString.length();
        StringBuilder sb = new StringBuilder(purposeString);
        while (missingOffs > 0) {
            sb.append("0");
            missingOffs--;
        }
        return sb.toString();
    }

    /**
     * The ready check runs on subscription and fails at once rather than waiting. Use doAskConsent
     * to wait for readiness.
     */
    public Completable askConsent(final Activity activity) {
        return Completable.fromCallable(() -> {
            if (!isReady()) {
                throw new NotReadyException();
            }
            GartetroCMP.askConsent(activity);
            return Completable.complete();
        });
    }

    @Override
    public Completable doAskConsent(Activity activity) {
        // Waits for ready() to complete before askConsent runs its own check.
        return ready().andThen(askConsent(activity));
    }

    @Override
    public Single<Boolean> shouldAskConsent() {
        // Asked on subscription, once ready() completes, so the CMP is initialized by then.
        return ready().andThen(Single.fromCallable(GartetroCMP::shouldGetConsent));
    }

    /**
     * Same subscription-time ready check as askConsent, but opens the CMP preferences screen.
     */
    public Completable editConsent(final Activity activity) {
        return Completable.fromCallable(() -> {
            if (!isReady()) {
                throw new NotReadyException();
            }
            GartetroCMP.openPreferences(activity);
            return Completable.complete();
        });
    }

    /**
     * Same subscription-time ready check, opening the cookie policy instead.
     */
    public Completable showCookiePolicy(final Activity activity) {
        return Completable.fromCallable(() -> {
            if (!isReady()) {
                throw new NotReadyException();
            }
            GartetroCMP.openCookiePolicy(activity);
            return Completable.complete();
        });
    }

    public Single<Boolean> isPurposeConsentGivenForPurposeId(int purposeId) {
        return Single.fromCallable(() -> {
            final CMPStorage storage = GartetroCMP.getStorage();
            // A null storage yields false rather than an error.
            return storage != null && storage.isPurposeConsentGivenForPurposeId(purposeId);
        });
    }

    public Single<Boolean> isVendorConsentGivenForVendorId(int vendorId) {
        return Single.fromCallable(() -> {
            final CMPStorage storage = GartetroCMP.getStorage();
            return storage != null && storage.isVendorConsentGivenForVendorId(vendorId);
        });
    }

    public Single<Boolean> isPurposeEnabled(int purposeId) {
        // Returns the CMP's raw answer, without the category-1 override that
        // createCategoryPurposesMap applies.
        return Single.fromCallable(() -> GartetroCMP.isPurposeEnabled(purposeId));
    }

    private void observeActivityLifecycle(Activity activity) {
        // Clearing the earlier subscription means only the latest activity's destroy triggers
        // destroy().
        if (activityLifecycleDisposable == null) {
            activityLifecycleDisposable = new CompositeDisposable();
        } else {
            activityLifecycleDisposable.clear();
        }
        activityLifecycleDisposable.add(RxAllActivityLifecycle.getInstance().getLifecycle(activity)
                .filter(lifecycleEvent -> lifecycleEvent == RxAllActivityLifecycle.ActivityEvent.DESTROY)
                .subscribe(event -> destroy(),
                        e -> Log.e(TAG, "observeActivityLifecycle: ", e))
        );
    }

    /**
     * Unregisters the change listener, so later CMP changes no longer update the context, and ends
     * the lifecycle subscription.
     */
    private void destroy() {
        GartetroCMP.unregisterChangeListener(listener);
        activityLifecycleDisposable.dispose();
    }
}
