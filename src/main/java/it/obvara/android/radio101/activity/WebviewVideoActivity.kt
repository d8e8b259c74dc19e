package it.obvara.android.radio101.activity

/**
 * Top-level public constant, so it is reachable without this activity class.
 */
val VIDEO_URI = "video_url"
