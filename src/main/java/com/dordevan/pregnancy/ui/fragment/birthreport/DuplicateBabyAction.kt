/*
 * Duplicates a baby entry through the view model, then scrolls the list to the slot where the copy
 * is expected and raises a flag to focus it.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DuplicateBabyAction(
    private val baby: BabyDetailsModel,
    private val isLastInList: Boolean,
    private val fragment: BirthReportFragment,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val shouldFocus: MutableState<Boolean>,
    private val focusOnIndex: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        val index = baby.getSelectedIndex()
        // For the last baby, the target stays at its own index; otherwise it moves to the next
        // slot, so index 2 gives 3.
        val targetIndex = if (isLastInList) index else index + 1

        fragment.viewModel.duplicateBaby(baby)

        // Index and scroll are set before shouldFocus turns true, so anything reacting to the flag
        // finds the target item already in view.
        coroutineScope.launch {
            focusOnIndex.intValue = targetIndex
            listState.scrollToItem(targetIndex)
            shouldFocus.value = true
        }
    }
}
