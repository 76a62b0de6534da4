/*
 * Turns day notes into UI models, keeping only the entries for the given date and freezing that
 * list as immutable.
 */
package calendar.notes

import kotlinx.collections.immutable.toImmutableList
import java.time.LocalDate

// -----------------------------
// Mappers (domain -> UI)
// -----------------------------
internal fun DayNotes.toNotesUiModel(date: LocalDate?): NotesUiModel =
    NotesUiModel(
        sectionId = sectionId,
        title = calendarNotesSection.title,
        iconUnicode = calendarNotesSection.getIcon(),
        entries = getEntriesForDate(date).map { it.toNotesEntryUiModel() }.toImmutableList()
    )

/**
 * Copies the fields one-to-one; dateTime stays the original unparsed text.
 */
internal fun CalendarNoteEntry.toNotesEntryUiModel(): NotesEntryUiModel =
    NotesEntryUiModel(
        dateTime = dateTime,
        imageUrl = imageUrl,
        trackData = trackData
    )
