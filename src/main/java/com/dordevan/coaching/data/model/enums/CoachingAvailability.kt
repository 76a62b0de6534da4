/*
 * Enumerates the three coaching availability values: COACH, CARE_ADVOCATE and NONE.
 */
package com.dordevan.coaching.data.model.enums

internal enum class CoachingAvailability {
    COACH,
    CARE_ADVOCATE,
    NONE
}
