package calendar.notes

/**
 * Encapsulates selection state for the notes list.
 */
data class NotesSelectionState(
    val selectedItems: Set<SelectedEntry> = emptySet()
) {
    /**
     * Counts distinct entries, because equal SelectedEntry values collapse into one in the set.
     */
    val selectedCount: Int
        get() = selectedItems.size

    val isSingleSelected: Boolean
        get() = selectedCount == 1

    val hasSelection: Boolean
        get() = selectedItems.isNotEmpty()
}
