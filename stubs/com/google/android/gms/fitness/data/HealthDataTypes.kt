// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

object HealthDataTypes {
    @JvmField
    val TYPE_BLOOD_PRESSURE = DataType("blood_pressure")
}
