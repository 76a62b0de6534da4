/*
 * Lists the unit systems and maps each one to the string resources that label units for weight,
 * height, volume, temperature and blood sugar. Each getter returns the imperial resource for
 * IMPERIAL and the metric one for every other value, so UNDEFINED shows metric labels. The
 * companion picks a starting system from an app flag and the device's network country, or turns a
 * stored integer back into a value.
 */
package com.britezo.ovia.model.enums.units

import android.content.Context
import android.telephony.TelephonyManager
import androidx.annotation.StringRes
import com.britezo.ovia.data.model.enums.ConfigEnum
import app.resources.AppDefaults
import app.resources.AttrIds
import app.resources.StringRes2

enum class Units(
    override val value: Int,
) : ConfigEnum {
    IMPERIAL(1),
    METRIC(2),
    UNDEFINED(-1);

    @get: StringRes
    override val stringResId
        get() = when(this) {
            IMPERIAL -> StringRes2.unitsImperial
            else     -> StringRes2.unitsMetric
        }


    val weightIntegerPostfixResId
        get() = when (this) {
            IMPERIAL -> StringRes2.weightIntegerImperial
            else     -> StringRes2.weightIntegerMetric
        }
    /**
     * Non-imperial units get the same metric resource that weightIntegerPostfixResId returns.
     */
    val weightIntegerPluralPostfixResId
        get() = when(this){
            IMPERIAL -> StringRes2.weightIntegerPluralImperial
            else     -> StringRes2.weightIntegerMetric
        }
    val weightFractionPostfixResId
        get() = when (this) {
            IMPERIAL -> StringRes2.weightFractionImperial
            else     -> StringRes2.weightFractionMetric
        }

    @get: StringRes
    val volumeResId
        get() = when(this){
            IMPERIAL -> StringRes2.volumeImperial
            else     -> StringRes2.volumeMetric
        }

    @get: StringRes
    val heightIntegerPostfixResId
        get() = when (this) {
            IMPERIAL -> StringRes2.heightIntegerImperial
            else     -> StringRes2.heightIntegerMetric
        }

    @get: StringRes
    val heightFractionalPostfixResId
        get() = when (this) {
            IMPERIAL -> StringRes2.heightFractionalImperial
            else     -> StringRes2.heightFractionalMetric
        }

    @get: StringRes
    val heightIntegerPostfixAbbrResId
        get() = when (this) {
            IMPERIAL -> StringRes2.heightIntegerAbbrImperial
            else     -> StringRes2.heightIntegerAbbrMetric
        }

    @get: StringRes
    val heightFractionalPostfixAbbrResId
        get() = when (this) {
            IMPERIAL -> StringRes2.heightFractionalAbbrImperial
            else     -> StringRes2.heightFractionalMetric
        }

    @get: StringRes
    val temperatureResId
        get() = when (this) {
            IMPERIAL -> StringRes2.temperatureImperial
            else     -> StringRes2.temperatureMetric
        }

    @get: StringRes
    val bloodSugarResId
        get() = when (this) {
            IMPERIAL -> StringRes2.bloodSugarImperial
            else     -> StringRes2.bloodSugarMetric
        }

    /**
     * Only METRIC counts as metric, so IMPERIAL and UNDEFINED both make WeightPickerMode use its
     * imperial ranges.
     */
    val isMetric: Boolean
        get() = this == METRIC

    companion object {

        /**
         * When AppDefaults.defaultFlagC is set, the result is METRIC and the telephony service is
         * never read. Otherwise the network's country code is compared, ignoring case, with each
         * array entry in order. The first match returns IMPERIAL, and no match falls through to
         * METRIC.
         */
        fun getDefaultUnits(context: Context): Units {
            if (AppDefaults.defaultFlagC) {
                return METRIC
            }
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simNetworkCountryIso = telephonyManager.networkCountryIso

            // Countries in this list default to imperial units
            context.resources.getStringArray(AttrIds.attrIdSecond).forEach {
                if (it.equals(simNetworkCountryIso, ignoreCase = true)) {
                    return IMPERIAL
                }
            }

            return METRIC
        }

        /**
         * Only 1, the IMPERIAL value, maps to IMPERIAL. 2, -1 and any other number give METRIC, so
         * parse never returns UNDEFINED.
         */
        @JvmStatic
        fun parse(mode: Int): Units {
            return if (mode == 1) IMPERIAL else METRIC
        }
    }
}
