package more.adapter

import android.view.View
import app.settings.views.TypedItem

/**
 * Handles a tap on a More screen row; returns whether the tap was handled.
 */
interface MoreItemClickListener {
    fun onItemClick(view: View, item: TypedItem): Boolean
}
