/*
 * Lists how long the user has been trying to conceive. Each entry has a stored code and a display
 * resource, and getLabel builds the label from a plural resource for month counts or from a plain
 * string otherwise.
 */
package com.britezo.fertility.model.enums

import android.content.Context
import androidx.annotation.StringRes
import com.britezo.fertility.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class TimeTTC(override val value: Int, @StringRes override val stringResId: Int) : ConfigEnum {
    /**
     * Uses code 15, outside the 1 to 13 month range, and is also the fallback in parse.
     */
    JUST_STARTED(15, R.string.ttc_just_started),
    ONE_MONTH(1, R.plurals.months),
    TWO_MONTHS(2, R.plurals.months),
    THREE_MONTHS(3, R.plurals.months),
    FOUR_MONTHS(4, R.plurals.months),
    FIVE_MONTHS(5, R.plurals.months),
    SIX_MONTHS(6, R.plurals.months),
    SEVEN_MONTHS(7, R.plurals.months),
    EIGHT_MONTHS(8, R.plurals.months),
    NINE_MONTHS(9, R.plurals.months),
    TEN_MONTHS(10, R.plurals.months),
    ELEVEN_MONTHS(11, R.plurals.months),
    TWELVE_MONTHS(12, R.plurals.months),
    /**
     * Code 13 stands for more than twelve months and uses a plain string, not the plural.
     */
    TWELVE_PLUS_MONTHS(13, R.string.twelve_plus_months);

    override fun getLabel(context: Context): String {
        // Month entries share R.plurals.months, so comparing the resource id is what picks the
        // numbered form: THREE_MONTHS gives "3 " followed by the plural form for quantity 3.
        return if (stringResId == R.plurals.months) {
            //get the label string with number, like "1 month"
            var c = value
            String.format("%d " + context.resources.getQuantityString(R.plurals.months, c), c)
        } else {
            context.getString(stringResId)
        }
    }

    companion object {
        @JvmStatic
        fun parse(value: Int): TimeTTC {
            // Any code with no matching entry gives JUST_STARTED.
            return values().firstOrNull {
                value == it.value
            } ?: JUST_STARTED
        }

    }
}
