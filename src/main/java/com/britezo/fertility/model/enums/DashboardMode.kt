/*
 * Enumerates five dashboard modes; the constants carry no values.
 */
package com.britezo.fertility.model.enums

enum class DashboardMode {
    MENOPAUSE,
    BIRTH_CONTROL,
    TRACKING_MY_CYCLE,
    TRYING_TO_CONCEIVE,
    POSTPARTUM,
}
