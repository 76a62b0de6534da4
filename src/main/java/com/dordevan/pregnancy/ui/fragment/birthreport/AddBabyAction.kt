/*
 * Click handler that adds a baby through the view model, then scrolls the list to a computed index
 * and raises the shared focus flag, so the screen can focus the new entry.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddBabyAction(
    private val fragment: BirthReportFragment,
    private val coroutineScope: CoroutineScope,
    private val model: BirthReportModel,
    private val listState: LazyListState,
    private val shouldFocus: MutableState<Boolean>,
    private val focusOnIndex: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.addBaby()

        coroutineScope.launch {
            // Scroll so, last item is visible
            focusOnIndex.intValue = model.babies().size + 1
            listState.scrollToItem(
                index = focusOnIndex.intValue,
            )
            // Flagged only after scrolling finishes, so the new item is already composed.
            shouldFocus.value = true
        }
    }
}
