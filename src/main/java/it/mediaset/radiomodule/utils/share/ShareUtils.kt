package it.mediaset.radiomodule.utils.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Share
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.application.RadioApplication

/**
 * Opens the system share chooser with a text: the given lines, then the link, or the app's store
 * link when there is none. The plain two-argument forms carry @JvmName because they would
 * otherwise clash on the JVM with the extensions of the same types.
 */
private fun Context.sendText(link: String?, vararg lines: String?) {
    val app = applicationContext as? RadioApplication
    val text = (lines.toList() + (link ?: app?.configRadioAppLinkPlaystore))
        .filterNot { it.isNullOrBlank() }
        .joinToString("\n")
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, app?.configRadioName)
        .putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

private fun Context.listening(what: String?) =
    "Sto ascoltando $what su ${(applicationContext as? RadioApplication)?.configRadioName}"

fun Context.shareStuff(song: Song) = sendText(null, listening("\"${song.brano}\" di ${song.artista}"))

fun Context.shareStuff(programma: Programma) = sendText(null, listening(programma.nome_programma))

fun Context.shareStuff(news: News) = sendText(news.link, news.titolo)

fun Context.shareStuff(media: MediaItem) = sendText(null, media.galleryTitle)

fun Context.shareStuff(brano: PlaylistBrano) =
    sendText(brano.store_google_play, "\"${brano.titolo}\" di ${brano.artista}")

fun Context.shareStuff(radio: Radio) = sendText(null, listening(radio.titolo))

@JvmName("shareSong")
fun shareStuff(context: Context, song: Song) = context.shareStuff(song)

@JvmName("shareShare")
fun shareStuff(context: Context, share: Share?) = context.sendText(share?.url, share?.titolo)

@JvmName("shareTrasmissione")
fun shareStuff(context: Context, t: Trasmissione) =
    context.sendText(null, context.listening(t.titoloTrasmissione ?: (t as? PodcastAudioStreaming)?.titolo))

/** Opens the url in the browser. */
fun Context.openBrowser(url: String?) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
