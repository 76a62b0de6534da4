/*
 * Display copy of one note entry, keeping the raw dateTime string.
 */
package calendar.notes

import com.dordevan.doctorappointment.data.model.TrackData

data class NotesEntryUiModel(
    val dateTime: String,
    val imageUrl: String?,
    val trackData: TrackData
)
