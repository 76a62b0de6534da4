/*
 * Groups the string resources and link URL for one category's entry in the info dialog.
 */
package com.dordevan.coaching.ui.startconversation

import androidx.annotation.StringRes

data class DialogContent(
    @StringRes val titleRes: Int,
    @StringRes val textRes: Int,
    @StringRes val linkTextRes: Int,
    val linkUrl: String
)
