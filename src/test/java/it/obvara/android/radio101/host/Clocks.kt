package it.obvara.android.radio101.host

import org.joda.time.DateTimeUtils
import java.time.Clock
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters

/**
 * One more piece of the host's part for tests: the clocks of the device (the app reads the time
 * of day through Joda) and of the station set to a given time, both running on from there.
 */
fun Host.Companion.clockAt(time: LocalDateTime) {
    val offset = Duration.between(LocalDateTime.now(), time)
    DateTimeUtils.setCurrentMillisOffset(offset.toMillis())
    station.setClock(Clock.offset(Clock.systemDefaultZone(), offset))
}

fun Host.Companion.realClock() {
    DateTimeUtils.setCurrentMillisSystem()
    station.setClock(Clock.systemDefaultZone())
}

/** The coming Monday, [days] later, at [hour]:[minute]. */
fun monday(hour: Int, minute: Int, days: Long = 0): LocalDateTime =
    LocalDateTime.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).plusDays(days)
        .withHour(hour).withMinute(minute).withSecond(0).withNano(0)
