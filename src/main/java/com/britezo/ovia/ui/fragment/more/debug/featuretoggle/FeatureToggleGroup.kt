package com.britezo.ovia.ui.fragment.more.debug.featuretoggle

import androidx.annotation.DrawableRes

/**
 * One group of the feature-toggle screen: its icon, a title (empty shows no header) and its
 * switches.
 */
class FeatureToggleGroup(
    @DrawableRes val icon: Int,
    val title: String,
    val toggles: List<FeatureToggle>
)

/**
 * One switch of a [FeatureToggleGroup]: [onToggle] is called with the new value after [enabled]
 * has been set to it.
 */
class FeatureToggle(
    val label: String,
    var enabled: Boolean,
    val onToggle: (Boolean) -> Unit
)
