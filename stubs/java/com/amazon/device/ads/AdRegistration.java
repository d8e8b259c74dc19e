// Stand-in for Amazon Publisher Services' AdRegistration: accepts the app key and settings.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    public static AdRegistration getInstance(String appKey, Context context) { return new AdRegistration(); }

    public static void setMRAIDSupportedVersions(String[] versions) {}

    public static void setMRAIDPolicy(MRAIDPolicy policy) {}

    public static void enableTesting(boolean enable) {}
}
