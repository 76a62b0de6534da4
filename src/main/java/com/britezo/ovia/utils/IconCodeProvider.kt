package com.britezo.ovia.utils

import android.content.res.Resources

/**
 * An icon of the app's icon font: get gives the glyph text that draws it, read from the
 * resources (the icon enums keep one string resource per glyph).
 */
interface IconCodeProvider {
    fun get(resources: Resources): String
}
