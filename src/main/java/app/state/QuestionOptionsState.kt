package app.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.britezo.ovia.viewmodel.ViewItem
import app.resources.CountryResources

/**
 * By default the question is empty and there are two blank options; positionValue is the error
 * text and position the error description each one shows when flagged. Options is a
 * snapshot list, so adding or removing items recomposes readers.
 */
class QuestionOptionsState(
    val question: ViewItem<Any?> = ViewItem(
        keyValue = "",
        positionValue = CountryResources.emptyQuestionText,
        position = CountryResources.emptyQuestionDescription
    ),
    val options: SnapshotStateList<ViewItem<Any?>> = mutableStateListOf(
        ViewItem(keyValue = "", positionValue = CountryResources.emptyOptionText),
        ViewItem(keyValue = "", positionValue = CountryResources.emptyOptionText)
    )
) {
    /**
     * Starts collapsed.
     */
    var expanded: Boolean by mutableStateOf(false)
}
