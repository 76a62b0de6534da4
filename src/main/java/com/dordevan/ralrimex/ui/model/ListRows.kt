package com.dordevan.ralrimex.ui.model

import app.settings.views.TypedItem

/**
 * The row at the top of the names list that holds the vote menu button (view type 4).
 */
class TopSpacerItem : TypedItem {
    override fun getType(): Int = 4
}

/**
 * The row shown when no name is liked or loved yet (view type 5).
 */
class EmptyItem : TypedItem {
    override fun getType(): Int = 5
}
