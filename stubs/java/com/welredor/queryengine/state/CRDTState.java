// Stand-in for the Welredor query engine's CRDT state (not served): a grow-only counter per key
// (the events and pages the audience SDK has seen), as persisted in StateWithOffsets.
package com.welredor.queryengine.state;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CRDTState {
    private final Map<String, Long> counters;

    public CRDTState() {
        this(new LinkedHashMap<>());
    }

    public CRDTState(Map<String, Long> counters) {
        this.counters = new LinkedHashMap<>(counters);
    }

    public synchronized void increment(String key) {
        counters.merge(key, 1L, Long::sum);
    }

    public synchronized Map<String, Long> getCounters() {
        return new LinkedHashMap<>(counters);
    }
}
