// Stand-in for the Welredor audience SDK client (not served): nothing is sent; it keeps the
// identity, events and pages it is given, counts them in its query-engine state and answers the
// current reactions (segment ids per ad platform) from those counts.
package com.welredor.android;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.welredor.queryengine.state.CRDTState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class Welredor {
    private static final List<Welredor> INSTANCES = new CopyOnWriteArrayList<>();
    private static final String[] PLATFORMS = {"dfp", "freewheel"};

    /** One tracked event (type "event", name = event name) or page (type "page", name = title). */
    public static final class Hit {
        public final String type, name;
        public final EventProperties properties;
        public final Uri url, referrer;

        Hit(String type, String name, EventProperties properties, Uri url, Uri referrer) {
            this.type = type;
            this.name = name;
            this.properties = properties;
            this.url = url;
            this.referrer = referrer;
        }

        @Override
        public String toString() {
            return type + " " + name + " " + properties;
        }
    }

    public interface EventTracker {
        void track(String name, EventProperties properties);
    }

    public final UUID workspaceId, apiKey;
    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    private volatile CRDTState state = new CRDTState();
    private volatile List<Alias> identity = Collections.emptyList();
    private volatile boolean developerMode, closed;

    private Welredor(Builder builder) {
        workspaceId = builder.workspaceId;
        apiKey = builder.apiKey;
        INSTANCES.add(this);
    }

    /** Every client built so far, in order (for callers that read back what was tracked). */
    public static List<Welredor> getInstances() {
        return INSTANCES;
    }

    public List<Hit> getHits() {
        return hits;
    }

    public List<Alias> getIdentity() {
        return identity;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public void setIdentity(List<Alias> aliases) {
        identity = new ArrayList<>(aliases);
    }

    /** Drops the counted state and the identity; the hit history stays readable. */
    public void clearPersistentData(Function0<Unit> onSuccess, Function1<Throwable, Unit> onError) {
        state = new CRDTState();
        identity = Collections.emptyList();
        onSuccess.invoke();
    }

    public EventTracker eventTracker() {
        return (name, properties) -> record(new Hit("event", name, properties, null, null), "event:" + name);
    }

    public void trackPage(EventProperties properties, String title, Uri url, Uri referrer) {
        Object page = properties.get("page");
        Object section = page instanceof EventProperties ? ((EventProperties) page).get("section") : null;
        record(new Hit("page", title, properties, url, referrer), "page:" + (section != null ? section : title));
    }

    public void close() {
        closed = true;
    }

    /**
     * Each key counted so far is one audience segment, numbered from 1 in the order first seen,
     * and is offered to every platform. A new mutable map on each call; empty before any hit.
     */
    public Map<String, List<Integer>> getCurrentReactions() {
        List<Integer> segments = new ArrayList<>();
        for (int i = 1; i <= state.getCounters().size(); i++) segments.add(i);
        Map<String, List<Integer>> reactions = new HashMap<>();
        if (!segments.isEmpty()) for (String platform : PLATFORMS) reactions.put(platform, new ArrayList<>(segments));
        return reactions;
    }

    private void record(Hit hit, String key) {
        if (closed) return;
        hits.add(hit);
        state.increment(key);
        if (developerMode) Log.d("Welredor", hit.toString());
    }

    public static final class Builder {
        private UUID workspaceId, apiKey;

        public Builder context(Context context) {
            return this;
        }

        public Builder workspaceId(UUID workspaceId) {
            this.workspaceId = workspaceId;
            return this;
        }

        public Builder apiKey(UUID apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Welredor build() {
            return new Welredor(this);
        }
    }
}
