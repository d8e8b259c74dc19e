/*
 * Builds and holds the process-wide SDK instance. with first checks every kit builder, then makes
 * a new instance on the application context and registers the activity lifecycle callbacks. It
 * then creates the AuthManager and the InternalBridge, and finally builds each kit by reflection
 * and stores it by class. Static accessors reach the instance through singleton, which throws
 * until with has run. Package methods expose the AuthManager's token and user info as streams.
 * Device ids are random UUIDs kept in a private preferences file.
 */
package it.mediaset.lab.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Observable;
import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.auth.AuthManager;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;
import it.mediaset.lab.sdk.internal.auth.TokenState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * Entry point of the SDK: {@link #with} builds the context, the internal bridge and the kits, and
 * keeps them as the process-wide instance.
 */
public final class RTILabSDK {

  private static final String PREFS = "rtilab-sdk";
  /**
   * volatile, so a thread reading it through singleton sees the instance that with published,
   * without taking the class lock.
   */
  private static volatile RTILabSDK instance;

  private final Context appContext;
  private final RTILabContext context = new RTILabContext();
  private final AnalyticsBridge analyticsBridge = new AnalyticsBridge();
  /**
   * Keyed by the exact class given to KitBuilder, so getKit finds a kit only by that same class
   * and not by a superclass or an interface.
   */
  private final Map<Class<?>, RTILabKit<?>> kits = new HashMap<>();
  private AuthManager auth;
  private InternalBridge internalBridge;

  private RTILabSDK(Context appContext) {
    this.appContext = appContext;
  }

  /**
   * Builds the SDK and each kit named by {@code kits}. Throws when a kit has no config or, in
   * strict mode, an invalid one; nothing is replaced then.
   */
  public static synchronized void with(Context context, boolean strict, KitBuilder<?>... kits)
      throws RTILabKit.InvalidKitConfigException {
    // Every check runs before the new instance is built or published; this is how a failing config
    // keeps the current instance.
    for (KitBuilder<?> kit : kits) {
      kit.check(strict);
    }
    // Falls back to the given context when it has no application context, so the SDK and kits
    // still get a non-null context.
    Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    RTILabSDK sdk = new RTILabSDK(appContext);
    // Published before the kits are built, so kit constructors and init can already reach the SDK
    // through the static accessors.
    instance = sdk;
    if (appContext instanceof Application) {
      // register does nothing for the Application it already holds, so calling with again adds no
      // second set of callbacks.
      RxAllActivityLifecycle.getInstance().register((Application) appContext);
    }
    // AuthManager installs the sign-in backend on the context updater, and the InternalBridge
    // built next receives that same updater.
    sdk.auth = new AuthManager(appContext, sdk.context.updater);
    sdk.internalBridge = new InternalBridge(sdk.context.updater, new OkHttpClient(), sdk.auth);
    // Kits are built in argument order. If one fails by reflection, the IllegalStateException
    // leaves the earlier kits registered.
    for (KitBuilder<?> kit : kits) {
      kit.create(sdk, strict);
    }
  }

  public static RTILabContext getRTILabContext() {
    return singleton().context;
  }

  @SuppressWarnings("unchecked")
  public static <T extends RTILabKit<?>> T getKit(Class<T> kitClass) {
    // The unchecked cast holds because each class key maps to an instance of that class; an
    // unregistered class gives null.
    return (T) singleton().kits.get(kitClass);
  }

  static RTILabSDK singleton() {
    if (instance == null) {
      throw new IllegalStateException("RTILabSDK.with(...) has not been called");
    }
    return instance;
  }

  /** A random id made on first use and kept in the SDK preferences. */
  public static Single<String> getDeviceId(Context context) {
    // fromCallable defers the preferences read until subscription, so the disk access runs on the
    // subscriber's scheduler.
    return Single.fromCallable(() -> storedId(context, "deviceId"));
  }

  public static Single<Optional<String>> getAdvertisingId(Context context) {
    // The Play services call blocks and is not allowed on the main thread. It runs at
    // subscription, its errors arrive as the Single's error, and a null id becomes an empty
    // Optional.
    return Single.fromCallable(() -> Optional.ofNullable(AdvertisingIdClient.getAdvertisingIdInfo(context).getId()));
  }

  /**
   * Synchronized on the class so that two first calls cannot each generate and store a different
   * id. apply writes to disk later, but the in-memory preferences already hold the new id for the
   * next read.
   */
  private static synchronized String storedId(Context context, String key) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String id = prefs.getString(key, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString(key, id).apply();
    }
    return id;
  }

  Context getAppContext() {
    return appContext;
  }

  Observable<UserEvent> user() {
    // Maps each token to signed-in when it has a userUID and drops repeats, so only changes emit;
    // events carry no profile.
    return auth.token()
        .map(token -> token.isPresent() && token.get().userUID() != null)
        .distinctUntilChanged()
        .map(signedIn -> new UserEvent(signedIn ? UserEvent.State.LOGGED_IN : UserEvent.State.LOGGED_OUT, null));
  }

  /** No sign-in backend signs usage here, so there is never a signature. */
  Observable<Optional<UserSignature>> userSignature() {
    return Observable.just(Optional.empty());
  }

  Single<TokenState> tokenState(TokenState eagerToken) {
    return auth.tokenState(eagerToken);
  }

  Single<SyntheticUserInfo> syntheticUserInfo(boolean allowCacheSession) {
    // Inverts the flag: when the cached session is allowed, force is false.
    return auth.syntheticUserInfo(!allowCacheSession);
  }

  /** No OTT backend: the stream ends without a value. */
  Observable<OTTInfo> ottInfo() {
    return Observable.empty();
  }

  void updatePersona(Personas personas) {
    auth.updatePersona(personas);
  }

  /** One kit to build: its class (with the public (Context, InternalBridge, AnalyticsBridge) constructor) and its config. */
  public static final class KitBuilder<C extends RTILabBaseKitConfig> {
    private final Class<? extends RTILabKit<C>> kitClass;
    private final C config;

    public KitBuilder(Class<? extends RTILabKit<C>> kitClass, C config) {
      this.kitClass = kitClass;
      this.config = config;
    }

    void check(boolean strict) throws RTILabKit.InvalidKitConfigException {
      if (config == null) {
        // A null config is rejected even outside strict mode; only the validity check depends on
        // strict.
        throw new RTILabKit.InvalidKitConfigException("Unable to initialize kit " + kitClass.getSimpleName() + ": no config");
      }
      if (strict && !config.isValid()) {
        throw new RTILabKit.InvalidKitConfigException("Unable to initialize kit " + kitClass.getSimpleName() + ". " + config.getMissingParamsText());
      }
    }

    void create(RTILabSDK sdk, boolean strict) {
      RTILabKit<C> kit;
      try {
        // getConstructor finds public constructors only, so the kit class must declare a public
        // constructor taking exactly these three types.
        kit = kitClass.getConstructor(Context.class, InternalBridge.class, AnalyticsBridge.class)
            .newInstance(sdk.appContext, sdk.internalBridge, sdk.analyticsBridge);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Unable to create kit " + kitClass.getName(), e);
      }
      // Registered before init, so getKit already returns the kit while it initializes.
      sdk.kits.put(kitClass, kit);
      // The config is handed over wrapped in a Single that emits it at once.
      kit.init(Single.just(config), strict);
    }
  }
}
