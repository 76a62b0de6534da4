/*
 * Marks a selected note; value equality lets a Set drop duplicates.
 */
package calendar.notes

import com.dordevan.doctorappointment.data.model.TrackData

data class SelectedEntry(
    val sectionId: Int,
    val dateTime: String,
    val trackData: TrackData
)
