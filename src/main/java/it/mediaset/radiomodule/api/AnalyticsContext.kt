package it.mediaset.radiomodule.api

import java.io.Serializable

/**
 * The analytics data the station sends with each response and playable item.
 */
data class AnalyticsContext(
    val pageType: String? = null,
    val pageTitle: String? = null,
    val pageSection: String? = null,
    val newsSection: String? = null,
    val genreName: String? = null,
    val newsId: String? = null,
    val newsLink: String? = null,
    val newsType: String? = null,
    val pageUrl: String? = null,
    val pageSubSection: String? = null,
    val pageSubSubSection: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val type: String? = null
) : Serializable
