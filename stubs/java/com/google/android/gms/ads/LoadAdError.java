// Stand-in for Google Mobile Ads' LoadAdError (the stand-ins never fail, so none is made).
package com.google.android.gms.ads;

public class LoadAdError {
}
