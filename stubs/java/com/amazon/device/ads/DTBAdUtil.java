// Stand-in for Amazon Publisher Services' DTBAdUtil: a winning bid would seed the Ad Manager
// request; with no bids the builder starts empty.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class DTBAdUtil {
    public static AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }
}
