/*
 * One section's header data and its entries for a single day.
 */
package calendar.notes

import kotlinx.collections.immutable.ImmutableList

data class NotesUiModel(
    val sectionId: Int,
    val title: String,
    val iconUnicode: String,
    val entries: ImmutableList<NotesEntryUiModel>,
)
