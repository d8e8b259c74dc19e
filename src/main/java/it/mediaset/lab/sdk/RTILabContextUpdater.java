/*
 * Defines the write side of the SDK context. Dispatch and set methods publish values to the
 * context's streams, and the setter and getter pairs register and return the service handlers. In
 * RTILabContext.Updater, each handler setter accepts one non-null value and throws
 * IllegalStateException on a repeat. The getters return null until registration.
 */
package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.internal.Location;
import it.mediaset.lab.sdk.internal.Personas;

import java.util.List;

public interface RTILabContextUpdater {

  void dispatchPersona(Personas personas);

  void dispatchAccountEvent(AccountEvent accountEvent);

  void dispatchPermissionFlow(PermissionFlow flow);

  void setDmpCampaignIds(List<String> campaignIds);

  void setKruxInfo(RTILabKruxInfo kruxInfo);

  void setWelredorInfo(RTILabWelredorInfo welredorInfo);

  void setUserAuthHandler(UserAuthHandler userAuthHandler);

  void setTokenRefresher(TokenRefresher tokenRefresher);

  void setSyntheticUserInfoRefresher(SyntheticUserInfoRefresher syntheticUserInfoRefresher);

  void setNowNextHandler(NowNextHandler nowNextHandler);

  void setConsentHandler(ConsentHandler consentHandler);

  UserAuthHandler getUserAuthHandler();

  TokenRefresher getTokenRefresher();

  SyntheticUserInfoRefresher getSyntheticUserInfoRefresher();

  NowNextHandler getNowNextHandler();

  ConsentHandler getConsentHandler();

  void dispatchConsentInfo(RTILabConsentInfo consentInfo);

  void dispatchLocation(Location location);
}
