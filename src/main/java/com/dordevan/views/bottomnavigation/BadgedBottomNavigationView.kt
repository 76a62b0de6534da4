package com.dordevan.views.bottomnavigation

import android.content.Context
import android.util.AttributeSet

/**
 * The main screen's bottom bar: the highlighted tabs with their badges, selected by position from
 * code. A tab shown through showTab carries its tag to the next selection event, so the screen can
 * tell where the switch came from; a plain tap carries an empty tag.
 */
class BadgedBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HighlightedTabBottomNavigationView(context, attrs, defStyleAttr) {

    private val pendingTags = HashMap<Int, String>()

    fun isItemChecked(itemId: Int): Boolean = menu.findItem(itemId)?.isChecked == true

    /** The tag showTab gave this item, handed out once. */
    fun getTagForItem(itemId: Int): String = pendingTags.remove(itemId) ?: ""

    fun showTab(index: Int, tag: String) {
        val itemId = menu.getItem(index).itemId
        pendingTags[itemId] = tag
        selectedItemId = itemId
    }

    fun selectTab(index: Int) {
        selectedItemId = menu.getItem(index).itemId
    }

    /** Moves the highlight to the tab at index, as a selection there does. */
    fun setIndexOfTab(index: Int) = moveHighlightTo(index, true)

    /**
     * The highlight listens for selections too, so the screen's listener joins it rather than
     * replacing it.
     */
    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        listener?.let { setOnNavigationItemSelectedListener { item -> it.onNavigationItemSelected(item) } }
    }
}
