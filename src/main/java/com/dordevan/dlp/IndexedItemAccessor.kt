/*
 * Looks up the section item at an index and then always returns null, so an out-of-range index
 * still throws.
 */
package com.dordevan.dlp

import app.form.section.SectionItem

class IndexedItemAccessor(
    private val items: List<SectionItem>
) : (Int) -> Any? {
    private fun getItemAt(index: Int): SectionItem = items[index]
    override fun invoke(index: Int): Any? {
        getItemAt(index)
        return null
    }
}
