// Stand-in for Amazon Publisher Services' DTBAdRequest: every bid request fails (no bid).
package com.amazon.device.ads;

import android.content.Context;

public class DTBAdRequest {
    public DTBAdRequest(Context context) {}

    public void setSizes(DTBAdSize... sizes) {}

    public void putCustomTarget(String key, String value) {}

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError());
    }
}
