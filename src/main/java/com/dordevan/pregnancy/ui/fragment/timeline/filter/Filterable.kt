/*
 * Shared parcelable contract for FilterItem and FilterCategory entries in one list.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.filter

import android.os.Parcelable

interface Filterable: Parcelable {
    val title: String
    fun isSelected(): Boolean
    fun isExpandable(): Boolean
}
