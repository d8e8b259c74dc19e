package it.mediaset.radiomodule.service

/**
 * The consent (or another SDK info) needed to decorate a stream URL did not arrive in time.
 */
class ConsentUnexpressedException : Exception()
