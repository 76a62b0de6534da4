package com.britezo.ovia.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/**
 * Reads values of theme attributes from the theme of a context.
 */
object ThemeAttrUtils {

    private fun resolve(context: Context, @AttrRes attr: Int): TypedValue {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue
    }

    /**
     * The resolved data of the attribute, for a colour attribute the colour itself.
     */
    @JvmStatic
    fun getThemeAttrData(context: Context, @AttrRes attr: Int): Int = resolve(context, attr).data

    /**
     * The colour the attribute names, whether it holds a colour or refers to a colour resource or
     * state list (whose default colour is taken).
     */
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int {
        val typedValue = resolve(context, attr)
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColor(context, typedValue.resourceId)
        } else {
            typedValue.data
        }
    }

    /**
     * The drawable the attribute refers to, or null when it names none.
     */
    @JvmStatic
    fun getThemeDrawable(context: Context, @AttrRes attr: Int): Drawable? {
        val typedValue = resolve(context, attr)
        return if (typedValue.resourceId != 0) {
            ContextCompat.getDrawable(context, typedValue.resourceId)
        } else {
            null
        }
    }
}

fun Context.getThemeAttrData(@AttrRes attr: Int): Int = ThemeAttrUtils.getThemeAttrData(this, attr)
