package it.mediaset.radiomodule.api

import android.content.Context
import java.io.Serializable
import org.joda.time.DateTime
import org.joda.time.LocalTime

data class OnAir(val stream_android: String? = null, val latest_songs: List<Song>? = null)

/** A song played on air; posizione 1 is the latest. */
data class Song(
    val brano: String? = null,
    val artista: String? = null,
    val album: String? = null,
    val anno: String? = null,
    val copertina: String? = null,
    val posizione: Int? = null
) : Serializable {
    /** The id of the song for alerts and notifications, or null without artist or title. */
    fun key(): String? = if (artista.isNullOrBlank() || brano.isNullOrBlank()) null else "$artista - $brano"
}

/** One day of the weekly schedule; giorno counts from Monday as 0. */
data class PalinsestoDelGiorno(val giorno: Int? = null, val programmi: List<Programma>? = null)

data class Conduttore(val nome_conduttore: String? = null) : Serializable

/** An image in a small and a large size; [get] picks the one for the screen density. */
data class Immagine(val small: String? = null, val large: String? = null) : Serializable {
    fun get(context: Context?): String? {
        val density = context?.resources?.displayMetrics?.density ?: 2f
        return if (density >= 2f) large ?: small else small ?: large
    }
}

/**
 * A programme of the weekly schedule on day [giorno] (Monday = 0), airing from ora_inizio to
 * ora_fine ("HH:mm"; an end of "00:00" is midnight at the end of the day).
 */
data class Programma(
    val id_programma: String? = null,
    val nome_programma: String? = null,
    val conduttori: List<Conduttore>? = null,
    val image: Immagine? = null,
    val giorno: Int? = null,
    val ora_inizio: String? = null,
    val ora_fine: String? = null
) : Serializable {
    val beginTime: LocalTime
        get() = LocalTime.parse(ora_inizio ?: "00:00")
    val endTime: LocalTime
        get() = LocalTime.parse(ora_fine ?: "00:00")

    val isNow: Boolean
        get() {
            val now = DateTime.now()
            val time = now.toLocalTime()
            return giorno == now.dayOfWeekFromMonday() && !time.isBefore(beginTime) &&
                (endTime == LocalTime.MIDNIGHT || time.isBefore(endTime))
        }
}

data class DettaglioProgramma(
    val id: String? = null,
    val nome_programma: String? = null,
    val descrizione: String? = null,
    val image: Immagine? = null,
    val hasPodcast: Boolean? = null,
    val hasReplica: Boolean? = null
)

/** Monday = 0 ... Sunday = 6. */
fun DateTime.dayOfWeekFromMonday(): Int = dayOfWeek - 1

fun List<PalinsestoDelGiorno>.getPalinsestoByDay(day: Int): PalinsestoDelGiorno? = firstOrNull { it.giorno == day }

/** The programme of today's schedule airing now, or null when none is. */
fun List<PalinsestoDelGiorno>.currentProgram(): Programma? =
    getPalinsestoByDay(DateTime.now().dayOfWeekFromMonday())?.programmi?.firstOrNull { it.isNow }
