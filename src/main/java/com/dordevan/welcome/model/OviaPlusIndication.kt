/*
 * Defines three plus-screen answer choices, each holding the string resource shown as its label.
 */
package com.dordevan.welcome.model

import androidx.annotation.StringRes
import appresources.R

enum class OviaPlusIndication(@StringRes val labelResId: Int) {
    YES(R.string.plus_screen_indication_yes),
    NO(R.string.plus_screen_indication_no),
    NOT_SURE(R.string.plus_screen_indication_not_sure),
}
