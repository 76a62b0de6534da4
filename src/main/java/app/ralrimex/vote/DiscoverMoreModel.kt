package app.ralrimex.vote

import androidx.fragment.app.FragmentActivity
import app.settings.views.TypedItem

/**
 * The last row of the names list: a button that opens the card stack in [activity]. The activity
 * is dropped after the first tap.
 */
class DiscoverMoreModel(var activity: FragmentActivity?) : TypedItem {
    /**
     * Type 3 is the discover-more row.
     */
    override fun getType(): Int = 3
}
