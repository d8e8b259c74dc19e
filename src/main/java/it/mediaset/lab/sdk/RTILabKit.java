package it.mediaset.lab.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.subjects.CompletableSubject;

import it.mediaset.lab.sdk.internal.RTILabBaseKitConfig;

/**
 * Base Object to create optional and injected servicing bundles
 */
public abstract class RTILabKit<KitConfig extends RTILabBaseKitConfig> {

  protected final String TAG = getClass().getSimpleName();

  private final Context context;
  private final InternalBridge internalBridge;
  private final AnalyticsBridge analyticsBridge;
  private final CompletableSubject readySubject;

  private KitConfig config;
  /**
   * volatile because notifyReady runs on whichever thread the config Single emits on, while
   * isReady may be read from another thread.
   */
  private volatile boolean ready;

  public RTILabKit(
      Context context, InternalBridge internalBridge, AnalyticsBridge analyticsBridge) {
    this.context = context;
    this.internalBridge = internalBridge;
    this.analyticsBridge = analyticsBridge;
    readySubject = CompletableSubject.create();
  }

  protected Context getContext() {
    return context;
  }

  public AnalyticsBridge getAnalyticsBridge() {
    return analyticsBridge;
  }

  protected InternalBridge getInternalBridge() {
    return internalBridge;
  }

  protected KitConfig getKitConfig() {
    return config;
  }

  protected boolean isReady() {
    return ready;
  }

  /**
   * Check if Kit is already initialized and ready to use
   *
   * @return {@link Completable} instance, completes when Kit initialization is done and returns
   *     error otherwise
   */
  public Completable ready() {
    return readySubject;
  }

  /**
   * Performs Kit initialization.<br>
   * NOTE: If param {@link KitConfig#isValid()} returns false, {@link
   * InvalidKitConfigException} is raised
   *
   * @param configSinglePromise emits {@link KitConfig} when completed, or error otherwise
   * @param isStrictInitialization if true checks all given {@link KitConfig} params, doesn't
   *     initialize when param check doesn't get valid results
   */
  public void init(Single<KitConfig> configSinglePromise, boolean isStrictInitialization) {
    // The subscription is not kept, so init cannot be cancelled. CompletableSubject honours only
    // its first terminal event, so ready() reflects only the first init outcome.
    configSinglePromise
        .flatMapCompletable(config -> performInit(config, isStrictInitialization))
        .subscribe(this::notifyReady, error -> notifyError(error, isStrictInitialization));
  }

  private Completable performInit(KitConfig config, boolean isStrictInitialization) {
    return Completable.defer(
        () -> {
          // config is stored before validation so the error text can read it, and it stays set
          // even when validation fails.
          this.config = config;
          // Both branches fail with InvalidKitConfigException. Only strict mode logs missing
          // optional params for a valid config and rethrows in notifyError.
          if (isStrictInitialization) {
            checkKitConfig();
          } else if (!config.isValid()) {
            return Completable.error(new InvalidKitConfigException(getInitErrorText()));
          }

          return initialize();
        });
  }

  private void checkKitConfig() throws InvalidKitConfigException {
    String missingParamsText = config.getMissingParamsText();
    // An invalid config throws. A valid config with non-empty missing-params text only logs a
    // warning.
    if (!config.isValid()) {
      throw new InvalidKitConfigException(getInitErrorText());
    } else if (!TextUtils.isEmpty(missingParamsText)) {
      Log.w("KitConfig - " + TAG, missingParamsText);
    }
  }

  private String getInitErrorText() {
    return "Unable to initialize kit. " + config.getMissingParamsText();
  }

  private void notifyReady() {
    ready = true;
    readySubject.onComplete();
  }

  private void notifyError(Throwable t, boolean isStrictInitialization) {
    if (isStrictInitialization && t instanceof InvalidKitConfigException) {
      // Exceptions.propagate always throws here, so in strict mode an invalid config never reaches
      // readySubject, and ready() never completes or errors.
      Exceptions.propagate(t);
    }
    readySubject.onError(t);
  }

  /** Initialize Kit with params set by {@link RTILabKit#init(Single, boolean)} */
  protected abstract Completable initialize();

  public static class NotReadyException extends Exception {}

  public static class InvalidKitConfigException extends Exception {

    InvalidKitConfigException(String message) {
      super(message);
    }
  }
}
