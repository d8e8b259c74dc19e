package it.mediaset.radiomodule.service

/**
 * The playback service where Adswizz is not supported: stream URLs are played as they are.
 */
class MediaPlaybackServiceV21 : MediaPlaybackService()
