/*
 * Returns the transform applied to the section item at a given index.
 */
package com.dordevan.dlp

import app.form.section.SectionItem

class IndexedMapper(
    private val transform: (SectionItem) -> Any?,
    private val items: List<SectionItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
