// Stand-in for Criteo's CriteoInterstitialAdListener (the methods CriteoInterstitialAdListener$_CC calls).
package com.criteo.publisher;

public interface CriteoInterstitialAdListener {
    void onAdClicked();

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdLeftApplication();
}
