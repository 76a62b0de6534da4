/*
 * Holds one blood pressure reading being entered in a log form: a systolic and a diastolic value,
 * plus the time kept in the inherited timeState. validateUnsavedEntry checks the entry. On failure
 * it stores an error string id in timeState.positionValue, which getLabel turns into text.
 * createMetaData packs the values into a TimedValueMetaData, passes it to applyMetaData and then
 * clears the form through reset. canSubmit should hold before createMetaData runs, because that
 * method casts the time to a non-null LocalTime.
 */
package app.form.section

import android.content.Context
import com.dordevan.dlp.LogPageStyleIds
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.model.TimedValueMetaData
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import text.isToday

class BloodPressureSection(
    index: Int,
    private val type: Int,
    sectionDetails: SectionDetails,
    components: List<LogItem>,
    initialValues: List<MetaData>
) : MetaDataSection(index, sectionDetails, components, initialValues) {
    val systolic = ViewItem<Int?>(null)
    val diastolic = ViewItem<Int?>(null)

    /**
     * True only when neither value has been entered. The time is not checked, so this reports an
     * empty form rather than a finished one.
     */
    public override fun isComplete(): Boolean = systolic.keyValue == null && diastolic.keyValue == null

    override fun reset() {
        timeState.keyValue = LocalTime.now()
        systolic.keyValue = null
        diastolic.keyValue = null
    }

    override fun createMetaData(guid: String?, date: LocalDate): MetaData {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        return TimedValueMetaData(
            index,
            index,
            type,
            0,
            mapOf("systolic" to systolic.keyValue, "diastolic" to diastolic.keyValue),
            0,
            guid,
            date.atTime(timeState.keyValue as LocalTime).format(formatter),
            false
        ).also {
            applyMetaData(it)
            // Runs after applyMetaData. It sets the time to the current clock and clears both
            // values, ready for the next reading.
            reset()
        }
    }

    override fun getLabel(context: Context): String = context.getString(timeState.positionValue)

    override val isEditable: Boolean get() = systolic.keyValue != null || diastolic.keyValue != null

    public override fun canSubmit(): Boolean = timeState.keyValue != null && systolic.keyValue != null && diastolic.keyValue != null

    public override fun validateUnsavedEntry(date: LocalDate, currentTime: LocalTime): Boolean {
        val hasOverlap = containsTimestamp(entriesState)
        return when {
            (timeState.keyValue != null) && !canSubmit() -> {
                timeState.positionValue = LogPageStyleIds.missingPressureValues
                false
            }
            (timeState.keyValue == null) && !isComplete() -> {
                timeState.positionValue = LogPageStyleIds.missingTime
                false
            }
            hasOverlap -> {
                timeState.positionValue = LogPageStyleIds.overlappingEntry
                false
            }
            (diastolic.keyValue ?: -1) >= (systolic.keyValue ?: -1) -> {
                timeState.positionValue = LogPageStyleIds.diastolicNotBelowSystolic
                false
            }
            // Future times are rejected only when the date is today; for earlier dates any time is
            // accepted.
            date.isToday() && (timeState.keyValue as? LocalTime)?.isAfter(currentTime) == true -> {
                timeState.positionValue = LogPageStyleIds.timeInFuture
                false
            }
            else -> true
        }
    }

    /**
     * Gives the formatted time followed by text such as " - 120/80 mmHg". The time must be set
     * because of the cast.
     */
    override fun formatTimeLabel(context: Context): String = DateTimeUtils.formatLocalTime(
        context,
        timeState.keyValue as LocalTime,
        true
    ) + " - " + systolic.keyValue + "/" + diastolic.keyValue + " mmHg"
}
