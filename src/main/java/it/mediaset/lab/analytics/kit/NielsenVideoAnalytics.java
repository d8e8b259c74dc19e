/*
 * Maps each video event type onto a sequence of AppSdk calls, ignoring events without content or
 * type and any other type name. playStartedAt links the calls: "playing" records the wall-clock
 * start, and later "progress" events for non-live content subtract it.
 */
package it.mediaset.lab.analytics.kit;

import android.content.Context;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;

import it.mediaset.lab.sdk.analytics.AnalyticsVideoContentData;
import it.mediaset.lab.sdk.analytics.AnalyticsVideoEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nielsen measurement of video content over its own AppSdk instance. "playing" starts the content
 * (play, then its metadata), "progress" reports the playhead (epoch seconds for live, seconds
 * since play otherwise), "pause" stops and "stop" or "complete" ends it.
 */
public class NielsenVideoAnalytics {

    private static final String TAG = "NielsenVideoAnalytics";

    private final AppSdk appSdk;
    private long playStartedAt;

    NielsenVideoAnalytics(Context context, JSONObject config) {
        appSdk = new AppSdk(context, config, null);
    }

    /**
     * Synchronized so that calls from different threads handle one event at a time, covering both
     * playStartedAt and the SDK calls.
     */
    synchronized void trackVideoEvent(AnalyticsVideoEvent event) {
        AnalyticsVideoContentData content = event.content();
        if (content == null || event.type() == null) {
            return;
        }
        try {
            switch (event.type()) {
                case "playing":
                    playStartedAt = System.currentTimeMillis();
                    appSdk.play(new JSONObject().put("channelName", content.guid()));
                    appSdk.loadMetadata(new JSONObject()
                            .put("type", "content")
                            .put("assetid", content.guid())
                            .put("program", content.typology())
                            .put("isfullepisode", "Full Episode".equals(content.editorialType()) ? "y" : "n"));
                    break;
                case "progress":
                    // Example: play at 1,000,000 ms and progress at 1,045,500 ms gives 45 seconds,
                    // floored by integer division; a live stream reports the current epoch second
                    // instead.
                    appSdk.setPlayheadPosition("live".equals(content.type())
                            ? System.currentTimeMillis() / 1000
                            : (System.currentTimeMillis() - playStartedAt) / 1000);
                    break;
                case "pause":
                    appSdk.stop();
                    break;
                case "stop":
                case "complete":
                    appSdk.end();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "trackVideoEvent: ", e);
        }
    }
}
