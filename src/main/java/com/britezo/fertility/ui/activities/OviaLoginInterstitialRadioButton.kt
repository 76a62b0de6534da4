/*
 * Lists the interstitial's radio options, each pairing a label string resource with an optional
 * description resource; the last two entries have no description and keep null.
 */
package com.britezo.fertility.ui.activities

import androidx.annotation.StringRes
import com.britezo.fertility.R

enum class OviaLoginInterstitialRadioButton(
    @StringRes val labelRes: Int,
    @StringRes val descriptionRes: Int? = null,
) {
    TRACK_PREGNANCY(R.string.track_a_pregnancy, R.string.track_a_pregnancy_info),
    POSTPARTUM(R.string.postpartum_recovery, R.string.postpartum_recovery_info),
    CHOOSE_ANOTHER_GOAL(R.string.choose_another_goal),
    KEEP_CURRENT_GOAL(R.string.keep_my_current_goal),
}
