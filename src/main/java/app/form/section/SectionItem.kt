package app.form.section

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.britezo.ovia.data.model.MetaData
import java.time.LocalDate
import java.time.LocalTime

abstract class SectionItem(
        val index: Int,
        val sectionDetails: SectionDetails,
        val components: List<LogItem>,
) {
    open val isEditable: Boolean
        get() = false

    abstract fun matches(button: ButtonModel): Boolean
    /**
     * Takes currentTime as a parameter so callers can pass a fixed time; by default every unsaved
     * entry passes.
     */
    open fun validateUnsavedEntry(date: LocalDate, currentTime: LocalTime = LocalTime.now()): Boolean = true

    abstract val entriesState: SnapshotStateList<MetaData>

    /**
     * Entries to send as new values, and entries to send as deletions, when the page is saved.
     */
    abstract val addedData: List<MetaData>
    abstract val removedData: List<MetaData>

    open fun reset() {}



    open fun getLabel(context: Context): String? = null

    // A component counts as satisfied when it is done, one of its own buttons matches,
    // or a matching button elsewhere reveals its group.
    fun isSatisfied(component: LogItem): Boolean =
            component.isDone() ||
                    (component is ButtonGroupModel && component.buttons.any {
                        matches(
                                it
                        )
                    })
                    || hasMatchingDay(component.index)

    /**
     * True only when some filtered group holds a button that both matches and lists this index in
     * revealsGroups. The filter reruns on every call.
     */
    private fun hasMatchingDay(index: Int): Boolean =
            SectionFilters.filterEntries(this)
                    .any { component: ButtonGroupModel ->
                        val buttons = component.buttons
                        buttons.any { matches(it) && it.revealsGroups.contains(index) }
                    }

    /**
     * By default this returns null, so no metadata is built.
     */
    open fun createMetaData(summary: String?, date: LocalDate): MetaData? = null
    abstract fun applyMetaData(metaData: MetaData)
    abstract fun saveMetaData(metaData: MetaData)

    abstract fun clearEntries()
}
