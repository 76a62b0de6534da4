package app.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.britezo.ovia.viewmodel.ViewItem
import app.resources.CountryResources

/**
 * By default the question has an empty title and there are two blank options. Options is a
 * snapshot list, so adding or removing items recomposes readers.
 */
class QuestionOptionsState(
    val question: ViewItem<Any?> = ViewItem(
        title = "",
        leftDrawableRes = CountryResources.questionLeftIcon,
        rightDrawableRes = CountryResources.questionRightIcon
    ),
    val options: SnapshotStateList<ViewItem<Any?>> = mutableStateListOf(
        ViewItem(title = "", leftDrawableRes = CountryResources.optionLeftIcon),
        ViewItem(title = "", leftDrawableRes = CountryResources.optionLeftIcon)
    )
) {
    /**
     * Starts collapsed.
     */
    var expanded: Boolean by mutableStateOf(false)
}
