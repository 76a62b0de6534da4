/*
 * Item states for a list: ValueItem carries six integers and a wrapped value, while
 * ExpandableState keeps its index, a total and an expansion flag.
 */
package app.goals2

import androidx.compose.runtime.mutableStateOf
import com.britezo.ovia.viewmodel.ViewItem

interface ItemStates {
    class ValueItem(
        val top: Int,
        val bottom: Int,
        val start: Int,
        val valueWrapper: ViewItem<Any?>,
        val end: Int,
        val extra: Int,
        val trailing: Int
    ) : ItemStates

    class ExpandableState(
        val index: Int,
        val total: Int
    ) : ItemStates {
        /**
         * Compose state, so readers of isExpanded recompose when it changes; starts collapsed.
         */
        private val expanded = mutableStateOf(false)

        fun isExpanded() = expanded.value

        fun setExpanded(value: Boolean) {
            expanded.value = value
        }
    }
}
