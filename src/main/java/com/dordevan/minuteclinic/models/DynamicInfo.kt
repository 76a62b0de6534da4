package com.dordevan.minuteclinic.models

import com.google.gson.t.c_2

/**
 * Every field is nullable, and servicesOffered maps strings to strings when present.
 */
data class DynamicInfo(
    @c_2("walkinWelcome")
    val walkInWelcome: String?,

    @c_2("walkinWaitime")
    val walkInWaitTime: String?,
    val visitTodayStatus: String?,
    val visitAnotherDayStatus: String?,
    val hmpilEnabledStatus: String?,
    val servicesOffered: Map<String, String>?,

    @c_2("minuteclinicTempHours")
    val minuteClinicTempHours: List<MinuteClinicTempHours>?
)
