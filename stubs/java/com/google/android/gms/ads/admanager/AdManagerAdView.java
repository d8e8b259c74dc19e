// Stand-in for Google Mobile Ads' AdManagerAdView: empty until loadAd, then (posted on the main
// thread) a grey "ADV" box of its ad size in dp (300x250 for MEDIUM_RECTANGLE) and onAdLoaded.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends TextView {
    private AdSize adSize = AdSize.MEDIUM_RECTANGLE;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public AdManagerAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
    }

    /**
     * Keeps only the first size, unlike the real view, which requests every size given.
     */
    public void setAdSizes(AdSize... sizes) { adSize = sizes[0]; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String id) { adUnitId = id; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener listener) { adListener = listener; }

    /**
     * Ignores the request and never calls onAdFailedToLoad, unlike the real SDK.
     */
    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            setText("ADV");
            setBackgroundColor(Color.LTGRAY);
            requestLayout();
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = loaded ? getResources().getDisplayMetrics().density : 0;
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(adSize.getWidth() * dp), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(adSize.getHeight() * dp), MeasureSpec.EXACTLY));
    }
}
