/*
 * Pairs a drawable resource id with its content description text.
 */
package com.britezo.ovia.model

import androidx.annotation.DrawableRes

class DeviceAppIcon(
    @DrawableRes
    val drawableRes: Int,
    val contentDescription: String
)
