/*
 * Holds an icon drawable, its description and its click handler.
 */
package com.dordevan.branding.theme.views

import androidx.annotation.DrawableRes

class IconAction(

    @DrawableRes
    val iconRes: Int,

    val contentDescription: String,

    val onClick: () -> Unit
)
