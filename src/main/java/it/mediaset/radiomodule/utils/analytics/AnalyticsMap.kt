/*
 * Builds a string map of analytics page fields in which page_klass is always present and each
 * other key appears only when its argument is non-null.
 */
package it.mediaset.radiomodule.utils.analytics

import java.util.HashMap

internal fun analyticsMap(
    pageTitle: String?,
    pageKlass: String,
    pageSection: String? = null,
    pageSubSection: String? = null,
    contentBrandId: String? = null,
    contentBrandTitle: String? = null,
    pageUrl: String? = null,
    rti_webtrekk_static_contentId: String? = null,
    content_offset: String? = null,
    content_items: String? = null
): HashMap<String, String> {
    val analyticsMap = HashMap<String, String>()

    analyticsMap["page_klass"] = pageKlass

    if (pageTitle != null) analyticsMap["page_title"] = pageTitle
    // Only the section is lowercased, so "News" is stored as "news"; every other value is kept
    // exactly as passed.
    if (pageSection != null) analyticsMap["page_section"] = pageSection.lowercase()
    if (pageSubSection != null) analyticsMap["page_subsection"] = pageSubSection
    if (contentBrandId != null) analyticsMap["content_brand_id"] = contentBrandId
    if (contentBrandTitle != null) analyticsMap["content_brand_title"] = contentBrandTitle
    if (pageUrl != null) analyticsMap["page_url"] = pageUrl
    if (rti_webtrekk_static_contentId != null) analyticsMap["rti_webtrekk_static_contentId"] = rti_webtrekk_static_contentId
    if (content_offset != null) analyticsMap["content_offset"] = content_offset
    if (content_items != null) analyticsMap["content_items"] = content_items

    return analyticsMap
}
