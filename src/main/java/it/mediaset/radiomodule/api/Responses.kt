/*
 * Gson targets for the endpoints' JSON: one class per response, with properties named after the
 * JSON keys. Every parameter has a default, so a key the JSON lacks keeps it. For most lists that
 * default is null, so callers must check. Most responses also carry the station's analytics data.
 */
package it.mediaset.radiomodule.api

/**
 * A missing onair key leaves an empty list, not null.
 */
data class OnAirResponse(val onair: List<OnAir> = emptyList(), val analyticsContext: AnalyticsContext? = null)

data class PalinsenstoListResponse(val palinsesto: List<PalinsestoDelGiorno>? = null, val analyticsContext: AnalyticsContext? = null)

/**
 * Like onair, a missing programma key gives an empty list.
 */
data class DettaglioProgrammaResponse(val programma: List<DettaglioProgramma> = emptyList(), val analyticsContext: AnalyticsContext? = null)

data class ReplicheListResponse(val repliche: List<ProgrammaReplica>? = null, val analyticsContext: AnalyticsContext? = null)

/**
 * Reads both the replica and the repliche keys; either can be absent.
 */
data class ReplicaResponse(val replica: List<ProgrammaReplica>? = null, val repliche: List<ProgrammaReplica>? = null,
                           val analyticsContext: AnalyticsContext? = null)

data class PodcastAudioListResponse(val podcast_audio: List<Podcast>? = null, val analyticsContext: AnalyticsContext? = null)

/**
 * A single podcast with its episodes, not a list.
 */
data class PodcastAudioResponse(val podcast_audio: PodcastAudio? = null, val analyticsContext: AnalyticsContext? = null)

data class PlaylistsResponse(val classifiche: List<PlaylistItem>? = null, val analyticsContext: AnalyticsContext? = null)

data class PlaylistResponse(val classifica: Playlist? = null, val analyticsContext: AnalyticsContext? = null)

data class WebRadioListResponse(val webradios: WebRadios? = null, val analyticsContext: AnalyticsContext? = null)

/**
 * The web radios come in two separate groups of Radio.
 */
data class WebRadios(val webradioChannel: List<Radio>? = null, val musicStar: List<Radio>? = null)

/**
 * This response carries no analytics data.
 */
data class NewsCategoryListResponse(val categories: List<NewsCategory>? = null)

data class NewsListResponse(val news: List<News>? = null, val analyticsContext: AnalyticsContext? = null)

/**
 * total sits beside the page so a pager can compute how many pages remain.
 */
data class GalleryListResponse(val gallery: List<Gallery>? = null, val total: Int? = null, val analyticsContext: AnalyticsContext? = null)

data class VideoListResponse(val videos: List<Video>? = null, val total: Int? = null, val analyticsContext: AnalyticsContext? = null)

data class GalleryResponse(val gallery: Gallery? = null, val analyticsContext: AnalyticsContext? = null)

/**
 * The detail key is videos but holds one Video, not a list.
 */
data class VideoResponse(val videos: Video? = null, val analyticsContext: AnalyticsContext? = null)
