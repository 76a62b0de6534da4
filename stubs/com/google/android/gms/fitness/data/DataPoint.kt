// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

/** One reading: when it started and the value of each of its fields. */
class DataPoint(private val startTimeNanos: Long, private val values: Map<Field, Value>) {
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startTimeNanos, TimeUnit.NANOSECONDS)

    fun getValue(field: Field): Value =
        values[field] ?: throw IllegalArgumentException("No value for field ${field.name}")
}
