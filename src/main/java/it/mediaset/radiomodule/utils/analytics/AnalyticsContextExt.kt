/*
 * Copies each page and content field of an AnalyticsContext one-to-one into an
 * AnalyticsTrackViewModel builder, which AnalyticsHelper.trackView then sends to the analytics
 * kit.
 */
package it.mediaset.radiomodule.utils.analytics

import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel
import it.mediaset.radiomodule.api.AnalyticsContext

internal fun AnalyticsContext.toTrackViewModel() : AnalyticsTrackViewModel {
    return AnalyticsTrackViewModel.Builder().apply {
        pageType(pageType)
        title(pageTitle)
        pageSubsection(pageSubSection)

        contentId(contentId)
        pageUrl(pageUrl)
        contentType(contentType)
        pageSection(pageSection)
        pageSubsubsection(pageSubSubSection)
    }.build()
}
