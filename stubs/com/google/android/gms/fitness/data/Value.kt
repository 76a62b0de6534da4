// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

/** The value of one field of a data point. */
class Value(private val value: Float) {
    fun asFloat(): Float = value
}
