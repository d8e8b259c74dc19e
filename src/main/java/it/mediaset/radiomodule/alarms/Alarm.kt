package it.mediaset.radiomodule.alarms

import it.mediaset.radiomodule.api.Radio
import java.io.Serializable
import org.joda.time.LocalTime

/**
 * A wake-up alarm (sveglia), stored with Gson. enabledDays has seven entries, index 0 = Monday,
 * like the L M ME G V S D selector. Every parameter has a default, so Gson uses the no-arg
 * constructor.
 */
data class Alarm(
    val aid: Int = 0,
    var time: LocalTime = LocalTime(7, 0),
    var isEnabled: Boolean = true,
    val enabledDays: MutableList<Boolean> = MutableList(7) { false },
    var radio: Radio? = null
) : Serializable {
    /** A wake-up alarm is one that has a radio to play. */
    fun isSveglia(): Boolean = radio != null
}

/** Ids of the programmes the user wants to be told about when they go on air. */
data class AlertForProgram(val ids: MutableSet<String> = mutableSetOf())

/** Keys of the songs the user wants to be told about. */
data class AlertForSong(val ids: MutableSet<String> = mutableSetOf())

/** Thrown when exact alarms may not be scheduled (API 31+ without the special permission). */
class MissingAlarmPermissionException : Exception("Exact alarms are not allowed")
