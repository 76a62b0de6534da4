/*
 * Describes a selectable option: an integer value plus a display label built from a Context.
 */
package com.britezo.ovia.model.enums

import android.content.Context

interface SpinnerValue {
    val value: Int

    fun getLabel(context: Context): String
}
