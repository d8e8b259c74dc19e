/*
 * Carries four optional Integer priorities, one each for userHem, userId, mdsPublisherId and
 * deviceAdId. They are set through a chained Builder and read back through getters. Nothing here
 * compares the numbers or checks their range or duplicates, and any value left unset stays null.
 */
package it.mediaset.lab.analytics.kit.config;

import it.mediaset.lab.sdk.internal.annotation.StrictClass;

@StrictClass
public class WelredorTagPriority {
    private Integer userHem;
    private Integer userId;
    private Integer mdsPublisherId;
    private Integer deviceAdId;

    public Integer getUserHem() {
        return this.userHem;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public Integer getMdsPublisherId() {
        return this.mdsPublisherId;
    }

    public Integer getDeviceAdId() {
        return this.deviceAdId;
    }

    public static final class Builder {
        private Integer userHem;
        private Integer userId;
        private Integer mdsPublisherId;
        private Integer deviceAdId;

        public Builder userHem(Integer userHem) {
            this.userHem = userHem;
            return this;
        }

        public Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public Builder mdsPublisherId(Integer mdsPublisherId) {
            this.mdsPublisherId = mdsPublisherId;
            return this;
        }

        public Builder deviceAdId(Integer deviceAdId) {
            this.deviceAdId = deviceAdId;
            return this;
        }

        /**
         * Copies the four current values into a new instance while the Builder keeps its own
         * state, so later setter calls do not change objects already built.
         */
        public WelredorTagPriority build() {
            WelredorTagPriority priority = new WelredorTagPriority();
            priority.userHem = userHem;
            priority.userId = userId;
            priority.mdsPublisherId = mdsPublisherId;
            priority.deviceAdId = deviceAdId;
            return priority;
        }
    }
}
