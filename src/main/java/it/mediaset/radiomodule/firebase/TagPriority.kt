/*
 * Carries the priority of each identity kind as read from remote config, and toWelredorTagPriority
 * converts it into the analytics kit's WelredorTagPriority by passing every field, nulls included,
 * to its builder.
 */
package it.mediaset.radiomodule.firebase

import it.mediaset.lab.analytics.kit.config.WelredorTagPriority

/** Remote "welredor.tagPriority": the priority of each Welredor identity kind. */
data class TagPriority(
    val userHem: Int?,
    val userId: Int?,
    val mdsPublisherId: Int?,
    val deviceAdId: Int?
) {
    companion object {
        fun toWelredorTagPriority(tp: TagPriority): WelredorTagPriority =
            WelredorTagPriority.Builder()
                .userHem(tp.userHem)
                .userId(tp.userId)
                .mdsPublisherId(tp.mdsPublisherId)
                .deviceAdId(tp.deviceAdId)
                .build()
    }
}
