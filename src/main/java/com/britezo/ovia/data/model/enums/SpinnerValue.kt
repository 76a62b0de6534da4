/*
 * Contract for spinner items: an integer code plus a context-resolved label.
 */
package com.britezo.ovia.data.model.enums

import android.content.Context

interface SpinnerValue {
    val value: Int

    fun getLabel(context: Context): String
}
