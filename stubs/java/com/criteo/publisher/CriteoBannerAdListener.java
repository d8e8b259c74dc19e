// Stand-in for Criteo's CriteoBannerAdListener (the methods CriteoBannerAdListener$_CC calls).
package com.criteo.publisher;

public interface CriteoBannerAdListener {
    void onAdClicked();

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdLeftApplication();
}
