/*
 * Renders one side-navigation entry for each lazy list index and highlights the entry whose
 * position matches the observed selection. Each entry is given an ItemSelectAction, which writes
 * that item's index into the shared SectionState. invoke only delegates to renderIndexedItem.
 */
package com.dordevan.dlp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.dordevan.dlp.views.SideNavigationItem
import app.form.section.SectionItem

class LazyIndexedItemsContent(
    private val items: List<SectionItem>,
    private val sectionState: SectionState,
    private val selectedState: State<Int?>
) {
    @Composable
    fun renderIndexedItem(scope: LazyItemScope, i: Int) {
        val sectionItem = items[i]
        val sectionDetails = sectionItem.sectionDetails
        val intValue = selectedState.value
        // A null selection highlights nothing, and the position i is compared rather than
        // sectionItem.index. For example, a selection of 2 highlights only i == 2.
        val isSelected = intValue != null && intValue == i
        SideNavigationItem(
            sectionDetails, isSelected, remember(sectionState, sectionItem) {
                ItemSelectAction(
                    sectionState,
                    sectionItem
                )
            }
        )
    }

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        renderIndexedItem(scope, i)
    }
}
