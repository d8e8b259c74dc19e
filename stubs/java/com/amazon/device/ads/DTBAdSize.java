// Stand-in for Amazon Publisher Services' DTBAdSize and its interstitial size.
package com.amazon.device.ads;

public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUUID) {}

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) { super(0, 0, slotUUID); }
    }
}
