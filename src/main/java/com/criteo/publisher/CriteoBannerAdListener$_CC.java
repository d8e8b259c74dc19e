/*
 * Static helpers each take a banner listener and call the same-named callback on it, so every
 * helper only forwards. No state is kept and no call order is needed.
 */
package com.criteo.publisher;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final /* synthetic */ class CriteoBannerAdListener$_CC {
    public static /* synthetic */ void $default$onAdClicked(CriteoBannerAdListener criteoBannerAdListener) {
        criteoBannerAdListener.onAdClicked();
    }

    /**
     * The error code is handed to the listener as given, unchecked; a null listener makes this
     * call throw NullPointerException.
     */
    public static /* synthetic */ void $default$onAdFailedToReceive(CriteoBannerAdListener criteoBannerAdListener, CriteoErrorCode criteoErrorCode) {
        criteoBannerAdListener.onAdFailedToReceive(criteoErrorCode);
    }

    public static /* synthetic */ void $default$onAdLeftApplication(CriteoBannerAdListener criteoBannerAdListener) {
        criteoBannerAdListener.onAdLeftApplication();
    }
}
