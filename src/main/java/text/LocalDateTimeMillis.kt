package text

import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Epoch milliseconds of this local date and time in the device's time zone.
 */
fun LocalDateTime.toEpochMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
