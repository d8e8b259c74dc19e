// Stand-in for the Criteo Publisher SDK entry point: init keeps one instance; no bid ever comes
// back (the listener gets null).
package com.criteo.publisher;

import android.app.Application;
import com.criteo.publisher.model.AdUnit;
import java.util.List;

public class Criteo {
    private static Criteo instance;

    public static Criteo getInstance() { return instance; }

    public void loadBid(AdUnit adUnit, BidResponseListener listener) {
        listener.onResponse(null);
    }

    public void enrichAdObjectWithBid(Object adObject, Bid bid) {}

    public static class Builder {
        public Builder(Application application, String criteoPublisherId) {}

        public Builder adUnits(List<AdUnit> adUnits) { return this; }

        public Builder debugLogsEnabled(boolean enabled) { return this; }

        public Criteo init() throws CriteoInitException {
            instance = new Criteo();
            return instance;
        }
    }
}
