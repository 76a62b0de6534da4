/*
 * Describes ways of dating a pregnancy, each with a label and day offsets; value is shared, 81 by
 * the first four entries and 296 by the three transfers, so it cannot tell entries apart.
 */
package com.britezo.ovia.data.model.enums

import com.britezo.ovia.R

@Suppress("MagicNumber")
enum class DueDateMethod(
    override val value: Int,
    override val stringResId: Int,
    // Lower limit for the date
    val daysLowerLimit: Long,
    // Upper limit for the date
    val daysUpperLimit: Long,
    // Difference between a due date and a selected date in this type of the method
    val daysDifference: Long,
    // Difference between selected date and LMP
    val daysFromLmp: Long
) : ConfigEnum {

    /**
     * LMP_DATE is measured from LMP itself, so its daysFromLmp is 0 and its lower limit is 280.
     */
    LMP_DATE(
        value = 81,
        stringResId = R.string.lmp_date,
        daysLowerLimit = 280,
        daysUpperLimit = 0,
        daysDifference = -28,
        daysFromLmp = 0
    ),
    /**
     * Its 280 and -280 offsets put LMP 280 days before the selected date.
     */
    DUE_DATE_ESTIMATED(
        value = 81,
        stringResId = R.string.due_date_estimated,
        daysLowerLimit = 0,
        daysUpperLimit = 280,
        daysDifference = 280,
        daysFromLmp = -280
    ),
    DATE_OF_CONCEPTION(
        value = 81,
        stringResId = R.string.date_of_conception,
        daysLowerLimit = 270,
        daysUpperLimit = 0,
        daysDifference = -14,
        daysFromLmp = -14
    ),
    WEEKS_PREGNANT(
        value = 81,
        stringResId = R.string.weeks_pregnant,
        daysLowerLimit = 0,
        daysUpperLimit = 0,
        daysDifference = 0,
        daysFromLmp = 0
    ),
    /**
     * Across transfers the lower limit is 280 minus the transfer day (277, 275, 274), and
     * daysFromLmp is minus 14 minus that day, so it is -17 for day 3.
     */
    DAY_3_EMBRYO_TRANSFER(
        value = 296,
        stringResId = R.string.day_3_embryo_transfer,
        daysLowerLimit = 277,
        daysUpperLimit = 0,
        daysDifference = -28,
        daysFromLmp = -17
    ),
    DAY_5_EMBRYO_TRANSFER(
        value = 296,
        stringResId = R.string.day_5_embryo_transfer,
        daysLowerLimit = 275,
        daysUpperLimit = 0,
        daysDifference = -28,
        daysFromLmp = -19
    ),
    DAY_6_EMBRYO_TRANSFER(
        value = 296,
        stringResId = R.string.day_6_embryo_transfer,
        daysLowerLimit = 274,
        daysUpperLimit = 0,
        daysDifference = -28,
        daysFromLmp = -20
    );

    /**
     * Builds a new set on each call; true only for the three embryo transfer entries.
     */
    fun isEmbryoTransfer() = setOf(
        DAY_3_EMBRYO_TRANSFER,
        DAY_5_EMBRYO_TRANSFER,
        DAY_6_EMBRYO_TRANSFER
    ).contains(this)
}
