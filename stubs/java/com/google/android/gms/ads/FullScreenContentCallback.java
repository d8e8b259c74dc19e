// Stand-in for Google Mobile Ads' FullScreenContentCallback (interstitial shown / closed).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}
}
