/*
 * Applies a transform to the section item at an index, and null list entries are passed to it
 * unchanged.
 */
package com.dordevan.dlp

import app.form.section.SectionItem

class IndexedTransform(
    private val transform: (SectionItem?) -> Any?,
    private val items: List<SectionItem?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform.invoke(items[index])
    }
}
