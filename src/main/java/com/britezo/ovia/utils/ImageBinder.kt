/*
 * Shows the image view with the selected or unselected icon and a content description picked by
 * the same flag, then makes it visible; a null view is left alone.
 */
package com.britezo.ovia.utils

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import app.resources.DrawableRes
import app.resources.StringRes2

fun bindIcon(isSelected: Boolean, target: ImageView?, resources: Resources) {
	target?.let { imageView ->
		val resId = if (isSelected) DrawableRes.icon_selected else DrawableRes.icon_unselected
		val contentDescPair = if (isSelected) {
			StringRes2.icon_selected_description
		} else {
			StringRes2.icon_unselected_description
		}
		imageView.setImageResource(resId)
		imageView.contentDescription = resources.getString(contentDescPair)
		imageView.visibility = View.VISIBLE
	}
}
