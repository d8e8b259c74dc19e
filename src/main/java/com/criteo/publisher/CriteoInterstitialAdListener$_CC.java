/*
 * Static helpers take an interstitial listener: three forward to the same-named callback on it,
 * while the helpers for closing and opening do nothing. No state is kept and calls may come in any
 * order.
 */
package com.criteo.publisher;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class CriteoInterstitialAdListener$_CC {
    public static /* synthetic */ void $default$onAdClicked(CriteoInterstitialAdListener criteoInterstitialAdListener) {
        criteoInterstitialAdListener.onAdClicked();
    }

    /**
     * Empty body, so the listener is never touched and even a null listener passes without error.
     */
    public static /* synthetic */ void $default$onAdClosed(CriteoInterstitialAdListener criteoInterstitialAdListener) {
    }

    public static /* synthetic */ void $default$onAdFailedToReceive(CriteoInterstitialAdListener criteoInterstitialAdListener, CriteoErrorCode criteoErrorCode) {
        criteoInterstitialAdListener.onAdFailedToReceive(criteoErrorCode);
    }

    public static /* synthetic */ void $default$onAdLeftApplication(CriteoInterstitialAdListener criteoInterstitialAdListener) {
        criteoInterstitialAdListener.onAdLeftApplication();
    }

    /**
     * Also empty, like the closing helper above; nothing reaches the listener.
     */
    public static /* synthetic */ void $default$onAdOpened(CriteoInterstitialAdListener criteoInterstitialAdListener) {
    }
}
