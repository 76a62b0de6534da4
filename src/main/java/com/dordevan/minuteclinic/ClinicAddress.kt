package com.dordevan.minuteclinic

import android.widget.TextView

/**
 * Shows a clinic's street above its "city, state zip" line; a missing street leaves only that line.
 */
fun setAddress(view: TextView, street: String?, cityStateZip: String) {
    view.text = if (street.isNullOrEmpty()) cityStateZip else "$street\n$cityStateZip"
}
