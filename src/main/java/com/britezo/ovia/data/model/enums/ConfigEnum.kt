/*
 * Gives enums a string resource that becomes their spinner label; the content description is null
 * unless overridden.
 */
package com.britezo.ovia.data.model.enums

import android.content.Context

interface ConfigEnum : SpinnerValue {
    val stringResId: Int

    override fun getLabel(context: Context) = context.getString(stringResId)

    fun getContentDescription(context: Context): String? = null
}
