/*
 * Exposes the SDK's shared state to clients as RxJava streams. Each stream backed by a
 * BehaviorSubject here replays its latest value to new subscribers. User, signature, token state,
 * synthetic user and OTT data are delegated to the RTILabSDK singleton instead. The nested Updater
 * is the write side: it pushes values into the subjects and stores the handlers that token calls
 * rely on. The user auth handler must be registered through the updater before idToken or
 * idTokenEnriched are used, because those calls read it directly.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.internal.Location;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.auth.OTTInfo;
import it.mediaset.lab.sdk.internal.auth.TokenState;

import java.util.Collections;
import java.util.List;

public class RTILabContext {

  /**
   * Built with this context so the Updater writes straight into the subjects below; it only stores
   * the reference, so the order of field initialization does not matter.
   */
  final RTILabContextUpdater updater = new Updater(this);
  /**
   * Subjects made with create() emit nothing until the first dispatch, and those made with
   * createDefault emit an empty list or empty Optional at once. Every BehaviorSubject replays its
   * latest value to each new subscriber.
   */
  final BehaviorSubject<AccountEvent> accountSubject = BehaviorSubject.create();
  final BehaviorSubject<RTILabConsentInfo> consentInfoSubject = BehaviorSubject.create();
  final BehaviorSubject<List<String>> dmpCampaignIdsSubject = BehaviorSubject.createDefault(Collections.emptyList());
  final BehaviorSubject<Optional<RTILabKruxInfo>> kruxInfoSubject = BehaviorSubject.createDefault(Optional.empty());
  final BehaviorSubject<Optional<RTILabWelredorInfo>> welredorInfoSubject = BehaviorSubject.createDefault(Optional.empty());
  final BehaviorSubject<Optional<Location>> locationUpdaterSubject = BehaviorSubject.createDefault(Optional.empty());
  final BehaviorSubject<PermissionFlow> permissionFlowSubject = BehaviorSubject.create();

  /** get the last updated user event */
  public Observable<UserEvent> user() {
    return RTILabSDK.singleton().user();
  }

  /** state of the current account */
  Observable<AccountEvent> account() {
    return accountSubject;
  }

  /** signature data from user usage or login */
  @Deprecated
  public Observable<Optional<UserSignature>> userSignature() {
    return RTILabSDK.singleton().userSignature();
  }

  /** get the user IdToken - asynchronous call */
  public Single<String> idToken() {
    // Passes false, so a cached session is not reused.
    return idToken(false);
  }

  /** get the user IdToken - asynchronous call, can specify to allow reusing cached token */
  public Single<String> idToken(boolean allowCacheSession) {
    // Reads the handler stored by Updater.setUserAuthHandler; before that call it is null and this
    // throws NullPointerException.
    return updater.getUserAuthHandler().idToken(allowCacheSession);
  }

  /** get the enriched user IdToken */
  public Single<String> idTokenEnriched() {
    return updater.getUserAuthHandler().idTokenEnriched();
  }

  /** get the current {@link TokenState} model */
  public Single<TokenState> tokenState(TokenState eagerToken) {
    return RTILabSDK.singleton().tokenState(eagerToken);
  }

  public Single<String> deviceId() {
    // Resolves the id from the singleton's application context on each call.
    return RTILabSDK.getDeviceId(RTILabSDK.singleton().getAppContext());
  }

  public Observable<List<String>> dmpCampaignIds() {
    return dmpCampaignIdsSubject;
  }

  public Observable<Optional<RTILabKruxInfo>> kruxInfo() {
    return kruxInfoSubject;
  }

  public Observable<Optional<RTILabWelredorInfo>> welredorInfo() {
    // distinctUntilChanged drops values equal to the previous one. For welredor, equality
    // compares segments only, so re-setting the same segments emits nothing. kruxInfo, by
    // contrast, repeats every set.
    return welredorInfoSubject.distinctUntilChanged();
  }

  public Observable<RTILabConsentInfo> consentInfo() {
    return consentInfoSubject;
  }

  public Observable<Optional<Location>> location() {
    // Drops a location update equal to the previous emission, unlike consentInfo and
    // permissionFlow, which pass every dispatch.
    return locationUpdaterSubject.distinctUntilChanged();
  }

  /** get the synthetic user info, can specify to allow reusing cached session */
  public Single<SyntheticUserInfo> syntheticUserInfo(boolean allowCacheSession) {
    return RTILabSDK.singleton().syntheticUserInfo(allowCacheSession);
  }

  public Observable<OTTInfo> ottInfo() {
    return RTILabSDK.singleton().ottInfo();
  }

  public Observable<PermissionFlow> permissionFlow() {
    return permissionFlowSubject;
  }

  /**
   * Dispatch and set methods push values into the owning context's subjects, and each handler slot
   * accepts a single registration.
   */
  static final class Updater implements RTILabContextUpdater {

    final RTILabContext context;

    TokenRefresher tokenRefresher;
    ConsentHandler consentHandler;
    SyntheticUserInfoRefresher syntheticUserInfoRefresher;
    NowNextHandler nowNextHandler;
    UserAuthHandler userAuthHandler;

    Updater(RTILabContext context) {
      this.context = context;
    }

    @Override
    public void dispatchLocation(Location location) {
      // ofNullable turns a null location into an empty Optional, which clears the last location
      // for subscribers.
      context.locationUpdaterSubject.onNext(Optional.ofNullable(location));
    }

    @Override
    public void dispatchPersona(Personas personas) {
      // Personas do not pass through this context's subjects; they are forwarded to the SDK
      // singleton.
      RTILabSDK.singleton().updatePersona(personas);
    }

    @Override
    public void dispatchAccountEvent(AccountEvent accountEvent) {
      context.accountSubject.onNext(accountEvent);
    }

    @Override
    public void dispatchPermissionFlow(PermissionFlow flow) {
      context.permissionFlowSubject.onNext(flow);
    }

    @Override
    public void setDmpCampaignIds(List<String> campaignIds) {
      context.dmpCampaignIdsSubject.onNext(campaignIds);
    }

    @Override
    public void setKruxInfo(RTILabKruxInfo kruxInfo) {
      context.kruxInfoSubject.onNext(Optional.of(kruxInfo));
    }

    @Override
    public void setWelredorInfo(RTILabWelredorInfo welredorInfo) {
      context.welredorInfoSubject.onNext(Optional.of(welredorInfo));
    }

    @Override
    public void setUserAuthHandler(UserAuthHandler userAuthHandler) {
      // A second registration throws; a null argument leaves the slot unset, so a later call still
      // succeeds.
      if (this.userAuthHandler != null) {
        throw new IllegalStateException("Must initialize once the User handler");
      }
      this.userAuthHandler = userAuthHandler;
    }

    @Override
    public void setTokenRefresher(TokenRefresher tokenRefresher) {
      if (this.tokenRefresher != null) {
        throw new IllegalStateException("Must initialize once the token refresher");
      }
      this.tokenRefresher = tokenRefresher;
    }

    @Override
    public void setSyntheticUserInfoRefresher(
        SyntheticUserInfoRefresher syntheticUserInfoRefresher) {
      if (this.syntheticUserInfoRefresher != null) {
        throw new IllegalStateException("Must initialize once the synthetic user refresher");
      }
      this.syntheticUserInfoRefresher = syntheticUserInfoRefresher;
    }

    @Override
    public void setNowNextHandler(NowNextHandler nowNextHandler) {
      if (this.nowNextHandler != null) {
        throw new IllegalStateException("Must initialize once the NowNext handler");
      }
      this.nowNextHandler = nowNextHandler;
    }

    @Override
    public void setConsentHandler(ConsentHandler consentHandler) {
      if (this.consentHandler != null) {
        throw new IllegalStateException("Must initialize once the consent handler");
      }
      this.consentHandler = consentHandler;
    }

    /**
     * Returns null until the matching setter has run.
     */
    @Override
    public UserAuthHandler getUserAuthHandler() {
      return userAuthHandler;
    }

    @Override
    public TokenRefresher getTokenRefresher() {
      return tokenRefresher;
    }

    @Override
    public SyntheticUserInfoRefresher getSyntheticUserInfoRefresher() {
      return syntheticUserInfoRefresher;
    }

    @Override
    public NowNextHandler getNowNextHandler() {
      return nowNextHandler;
    }

    @Override
    public ConsentHandler getConsentHandler() {
      return consentHandler;
    }

    @Override
    public void dispatchConsentInfo(RTILabConsentInfo consentInfo) {
      // Every consent update is emitted, even one equal to the last, because consentInfo applies
      // no distinctUntilChanged.
      context.consentInfoSubject.onNext(consentInfo);
    }
  }
}
