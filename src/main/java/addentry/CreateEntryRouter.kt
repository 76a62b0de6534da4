package addentry

import android.content.Context
import com.dordevan.doctorappointment.data.model.TrackData
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity
import java.time.LocalDateTime
import javax.inject.Inject

/**
 * Opens the add-entry screen of a calendar section: the given entry to edit, or a new entry at
 * [date] when there is none.
 */
class CreateEntryRouter @Inject constructor() {

    operator fun invoke(context: Context, sectionId: Int, trackData: TrackData?, date: LocalDateTime?) {
        val intent = if (trackData != null) {
            AddEntryDelegateActivity.createWithTrackData(context, sectionId, trackData.subtype, trackData)
        } else {
            AddEntryDelegateActivity.createWithDate(context, sectionId, date = date)
        }
        context.startActivity(intent)
    }
}
