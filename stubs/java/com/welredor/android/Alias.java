// Stand-in for the Welredor audience SDK's Alias (not served): one identifier of the user, with
// its tag, priority and optional expiry, as handed to Welredor.setIdentity.
package com.welredor.android;

import java.util.Date;

public final class Alias {
    public final String tag, id;
    public final Integer priority;
    public final Date expiry;

    private Alias(String tag, String id, Integer priority, Date expiry) {
        this.tag = tag;
        this.id = id;
        this.priority = priority;
        this.expiry = expiry;
    }

    public static Alias create(String tag, String id, Integer priority, Date expiry) {
        return new Alias(tag, id, priority, expiry);
    }

    public static Alias create(String tag, String id, Integer priority) {
        return new Alias(tag, id, priority, null);
    }

    @Override
    public String toString() {
        return tag + "=" + id;
    }
}
