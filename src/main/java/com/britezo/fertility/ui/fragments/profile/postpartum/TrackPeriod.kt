/*
 * Maps the stored integer codes for the track-period answer to enum constants, using the same
 * fallback lookup as DeliveryType.
 */
package com.britezo.fertility.ui.fragments.profile.postpartum

import android.content.Context

import com.britezo.fertility.R
import com.britezo.ovia.data.model.enums.ConfigEnum

enum class TrackPeriod(
    override val value: Int,
    override val stringResId: Int
) : ConfigEnum {
    YES(1, R.string.common_yes),
    NO(2, R.string.common_no),
    I_DONT_HAVE_A_PERIOD_RIGHT_NOW(3, R.string.postpartum_track_period_no_period),
    UNSPECIFIED(-1, R.string.ceonfig_enum_unspecified);

    /**
     * Code -1, which only UNSPECIFIED uses, gets the unspecified string directly; every other code
     * uses the ConfigEnum default label.
     */
    override fun getLabel(context: Context): String {
        return if (value == -1) {
            context.getString(R.string.ceonfig_enum_unspecified)
        } else {
            super.getLabel(context)
        }
    }

    companion object {
        /**
         * A code that matches no entry returns UNSPECIFIED.
         */
        fun fromValue(value: Int): TrackPeriod {
            entries.forEach {
                if (it.value == value) {
                    return it
                }
            }

            return UNSPECIFIED
        }
    }
}
