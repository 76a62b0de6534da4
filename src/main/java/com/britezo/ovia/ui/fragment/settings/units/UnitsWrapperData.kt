package com.britezo.ovia.ui.fragment.settings.units

import androidx.annotation.StringRes

/**
 * What a units row shows (its title and the labels and spoken descriptions of its two choices) and
 * the id of the property the chosen unit is saved under.
 */
data class UnitsWrapperData(
    val value: Int,
    @StringRes val title: Int,
    @StringRes val imperialLabel: Int,
    @StringRes val imperialDescription: Int,
    @StringRes val metricLabel: Int,
    @StringRes val metricDescription: Int
)
