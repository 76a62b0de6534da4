// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

/** Which data types to read, over which time range, in buckets of which length. */
class DataReadRequest private constructor(
    val dataTypes: List<DataType>,
    val bucketDurationMillis: Long,
    val startTimeMillis: Long,
    val endTimeMillis: Long
) {
    class Builder {
        private val dataTypes = mutableListOf<DataType>()
        private var bucketDurationMillis = 0L
        private var startTimeMillis = 0L
        private var endTimeMillis = 0L

        fun read(dataType: DataType): Builder = apply { dataTypes += dataType }

        fun bucketByTime(duration: Int, unit: TimeUnit): Builder = apply { bucketDurationMillis = unit.toMillis(duration.toLong()) }

        fun setTimeRange(start: Long, end: Long, unit: TimeUnit): Builder = apply {
            startTimeMillis = unit.toMillis(start)
            endTimeMillis = unit.toMillis(end)
        }

        fun build(): DataReadRequest {
            require(dataTypes.isNotEmpty()) { "No data type to read" }
            require(endTimeMillis >= startTimeMillis) { "The time range ends before it starts" }
            return DataReadRequest(dataTypes.toList(), bucketDurationMillis, startTimeMillis, endTimeMillis)
        }
    }
}
