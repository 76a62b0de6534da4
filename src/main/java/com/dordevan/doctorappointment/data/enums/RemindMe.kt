/*
 * Reminder choices, each with a stored integer code and a label resource.
 */
package com.dordevan.doctorappointment.data.enums

import resources.ResourceIds

enum class RemindMe(val value: Int, val stringRes: Int) {
    DAY_BEFORE(1, ResourceIds.remindDayBefore),
    ONE_HOUR_BEFORE(2, ResourceIds.remindOneHourBefore),
    NEVER(4, ResourceIds.remindNever);

    companion object {
        /**
         * Codes with no entry, such as 3, decode to NEVER.
         */
        fun fromValue(value: Int) = entries.find { it.value == value } ?: NEVER
    }
}
