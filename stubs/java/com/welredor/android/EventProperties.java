// Stand-in for the Welredor audience SDK's EventProperties (not served): an ordered, immutable
// map of the values (strings, dates, booleans, numbers, nested properties) given to its Builder.
package com.welredor.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventProperties {
    private final Map<String, Object> values;

    private EventProperties(Map<String, Object> values) {
        this.values = values;
    }

    /** Markers that the collector replaces with the sender's ISP and location. */
    public static String getISP_INFO() {
        return "$isp_info";
    }

    public static String getGEO_INFO() {
        return "$geo_info";
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static final class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder with(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public EventProperties build() {
            return new EventProperties(new LinkedHashMap<>(values));
        }
    }
}
