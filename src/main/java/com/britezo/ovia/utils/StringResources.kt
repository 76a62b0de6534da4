package com.britezo.ovia.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * String resources that the theme names through attributes.
 */
object StringResources {

    /**
     * The resource id the theme's attribute [attr] points at, or 0 when the theme doesn't set it.
     */
    @JvmStatic
    fun resolveResId(context: Context?, @AttrRes attr: Int): Int {
        val value = TypedValue()
        return if (context?.theme?.resolveAttribute(attr, value, false) == true) value.data else 0
    }
}
