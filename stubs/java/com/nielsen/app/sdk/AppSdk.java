// Stand-in for Nielsen's AppSdk (not served): nothing is measured or sent; each instance keeps the
// config it was built with and records, in order, the calls it is given while the API is enabled.
package com.nielsen.app.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppSdk {
    private static final List<AppSdk> INSTANCES = new CopyOnWriteArrayList<>();

    /** One call: name "play", "loadMetadata", "setPlayheadPosition", "stop" or "end" and its argument. */
    public static final class Event {
        public final String name;
        public final Object value;

        Event(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return value == null ? name : name + " " + value;
        }
    }

    private final JSONObject config;
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private volatile boolean disabled;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.config = config;
        INSTANCES.add(this);
    }

    /** Every instance built so far, in order (for callers that read back what was sent). */
    public static List<AppSdk> getInstances() {
        return INSTANCES;
    }

    public JSONObject getConfig() {
        return config;
    }

    public List<Event> getEvents() {
        return events;
    }

    /** While disabled, every call is dropped, as the real SDK stops measuring. */
    public void appDisableApi(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean getAppDisable() {
        return disabled;
    }

    public void play(JSONObject channelInfo) {
        record("play", channelInfo);
    }

    public void loadMetadata(JSONObject metadata) {
        record("loadMetadata", metadata);
    }

    public void setPlayheadPosition(long position) {
        record("setPlayheadPosition", position);
    }

    public void stop() {
        record("stop", null);
    }

    public void end() {
        record("end", null);
    }

    private void record(String name, Object value) {
        if (!disabled) events.add(new Event(name, value));
    }
}
