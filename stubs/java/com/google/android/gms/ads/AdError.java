// Stand-in for Google Mobile Ads' AdError (why an ad failed, here only to show).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
