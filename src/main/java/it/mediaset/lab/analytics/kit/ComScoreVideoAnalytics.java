package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Comscore streaming measurement of video events. Comscore's library is not served, so this class
 * builds the notifications it would send: each carries the publisher labels (c2 = publisher id,
 * ns_ap_an = app name, then the configured labels), the event (ns_st_ev: play, pause or end) and
 * the content id and type. A repeat of the current state is not sent again.
 */
public class ComScoreVideoAnalytics {

    private static final String TAG = "ComScoreVideoAnalytics";

    private final Map<String, String> labels = new LinkedHashMap<>();
    private final boolean debug;
    private String state;

    ComScoreVideoAnalytics(Context context, String publisherId, String secret, String appName, Map<String, String> labels, boolean debug) {
        this.labels.put("c2", publisherId);
        if (!TextUtils.isEmpty(appName)) {
            this.labels.put("ns_ap_an", appName);
        }
        this.labels.putAll(labels);
        this.debug = debug;
    }

    synchronized void trackVideoEvent(AnalyticsVideoEvent event) {
        String type = event.type();
        String notification = "playing".equals(type) ? "play"
                : "pause".equals(type) ? "pause"
                : "stop".equals(type) || "complete".equals(type) ? "end"
                : null;
        if (notification == null || notification.equals(state)) {
            return;
        }
        state = notification;
        Map<String, String> hit = new LinkedHashMap<>(labels);
        hit.put("ns_st_ev", notification);
        if (event.content() != null) {
            hit.put("ns_st_ci", event.content().guid());
            hit.put("ns_st_ty", event.content().type());
        }
        if (debug) {
            Log.d(TAG, hit.toString());
        }
    }
}
