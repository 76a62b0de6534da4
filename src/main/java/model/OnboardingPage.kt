package model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of the welcome carousel: its headline, its description and its image, as resource ids.
 */
data class OnboardingPage(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
)
