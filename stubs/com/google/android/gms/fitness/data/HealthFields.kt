// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

object HealthFields {
    @JvmField
    val FIELD_BLOOD_PRESSURE_SYSTOLIC = Field("blood_pressure_systolic")

    @JvmField
    val FIELD_BLOOD_PRESSURE_DIASTOLIC = Field("blood_pressure_diastolic")
}
