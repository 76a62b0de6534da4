/*
 * Selects a section item by writing its index into the shared SectionState's selectedIndex.
 */
package com.dordevan.dlp

import app.form.section.SectionItem

internal class ItemSelectAction(
    private val sectionState: SectionState,
    private val sectionItem: SectionItem
) : () -> Unit {
    override fun invoke() {
        sectionState.selectedIndex = sectionItem.index
    }
}
