/*
 * Models a form section whose selected metadata values live in a snapshot list seeded from the
 * loaded values, plus a time field used to stamp entries. Values are added or replaced by a key
 * that depends on their subtype. An entry flagged as an incomplete timed entry stays open until
 * completeIncompleteEntry stamps it with the chosen date and time. clear() resets the time and
 * drops open entries, and validateTime rejects a time that already has an entry or lies in the
 * future today.
 */
package com.dordevan.dlp.data.model

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dordevan.dlp.R
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.model.MultiValueMetaData
import com.britezo.ovia.data.model.SingleValueMetaData
import com.britezo.ovia.data.model.TimedValueMetaData
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import com.britezo.ovia.viewmodel.FormField
import dateutils.DateFormatter
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

open class DefaultSectionUiModel(
    id: Int,
    sectionDetails: SectionDetails,
    components: List<DlpComponentData>,
    protected val initialValues: List<MetaData>,
) : DlpSection(id, sectionDetails, components) {
    /**
     * Editable copy of initialValues; edits go here while initialValues keeps what was loaded,
     * which getAllValues and getEntriesToDelete both read.
     */
    val values: SnapshotStateList<MetaData> = mutableStateListOf(*initialValues.toTypedArray())
    val timeState = FormField(LocalTime.now(), titleRes = R.string.section_time_title)

    override fun clearAll() {
        values.clear()
    }

    override fun completeIncompleteEntry(
        strippedMeasurement: String?,
        date: LocalDate,
    ): MetaData? {
        // Only the first incomplete entry is finished: it is rebuilt with a timestamp made from
        // date plus the time field, with strippedMeasurement prefixed to its summary, and the
        // iterator replaces it in place so its position is kept.
        val iterator = values.listIterator()
        var finished: MetaData? = null
        while (iterator.hasNext()) {
            val value = iterator.next()
            if (!value.incompleteTimedEntry) continue

            val timestamp =
                date.atTime(timeState.value).format(
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
                )
            finished =
                MetaData.create(
                    value.pid,
                    value.subPid,
                    value.value,
                    timestamp = timestamp,
                    sectionId = value.sectionId,
                    blockId = value.blockId,
                    summaryString = strippedMeasurement + value.summaryString,
                    incompleteTimedEntry = false,
                )
            iterator.set(finished!!)
            break
        }
        // clear() runs even when nothing was finished, resetting the time to now and removing
        // other incomplete entries; the finished copy is no longer flagged, so it survives.
        clear()
        return finished
    }

    override fun addOrReplace(metaData: MetaData) {
        // Match key per subtype: multi values by pid and subPid, timed values by pid and
        // timestamp, single values by pid alone; a match is replaced in place, otherwise the value
        // is appended.
        val index =
            when (metaData) {
                is MultiValueMetaData ->
                    values.indexOfFirst { it.pid == metaData.pid && it.subPid == metaData.subPid }

                is TimedValueMetaData -> {
                    values.indexOfFirst {
                        it.pid == metaData.pid && it.timestamp == metaData.timestamp
                    }
                }

                is SingleValueMetaData ->
                    values.indexOfFirst {
                        it.pid == metaData.pid
                    }
            }
        if (index != -1) {
            values[index] = metaData
        } else {
            values.add(metaData)
        }
    }

    override fun clear() {
        timeState.updateValue(LocalTime.now())
        values.removeIf { it.incompleteTimedEntry }
    }

    fun getCurrentValue(
        pid: Int?,
        subPid: Int?,
    ): MetaData? {
        // A null or non-positive pid or subPid acts as a wildcard, so getCurrentValue(0, null)
        // matches every value.
        val matches: (MetaData) -> Boolean = {
            (pid?.takeIf { id -> id > 0 }?.let { id -> it.pid == id } ?: true) &&
                    (subPid?.takeIf { id -> id > 0 }?.let { id -> it.subPid == id } ?: true)
        }

        // An open incomplete entry wins; the fallback skips timed values, since several of them
        // can share a pid.
        return values.firstOrNull { matches(it) && it.incompleteTimedEntry }
            ?: values.firstOrNull { matches(it) && it !is TimedValueMetaData }
    }

    override fun getAllValues(): List<MetaData> = values + initialValues.toList()

    override fun selectedValues(): SnapshotStateList<MetaData> = values

    open fun isComplete(): Boolean = !hasIncompleteEntry()

    override fun hasValueForButton(button: ButtonItem): Boolean =
        if (button.isExcludedFromSelection) {
            false
        } else {
            // True if the button's own metadata is selected, otherwise if any of its related
            // values is selected; excluded buttons never count.
            values.find { it == button.metaData }?.let { true }
                ?: button.relatedValues?.takeIf { it.isNotEmpty() }?.any {
                    values.contains(
                        it,
                    )
                }
                ?: false
        }

    override fun removeValue(value: MetaData) {
        values.remove(value)
    }

    override fun getEntriesToDelete(): List<MetaData> =
        (initialValues.map { it.toDelete() } + values.map { it.toDelete() }.toList())

    /**
     * Compares at minute precision: an entry stamped 10:15:40 clashes with a chosen time of
     * 10:15:05.
     */
    protected open fun hasEntryAtCurrentTime(entries: List<MetaData>): Boolean =
        entries.any {
            it.timestamp
                ?.let { timestamp ->
                    DateFormatter.parseDateTime(
                        timestamp,
                        "yyyy-MM-dd HH:mm:ss",
                    )
                }?.toLocalTime()
                ?.truncatedTo(ChronoUnit.MINUTES) ==
                timeState.value?.truncatedTo(ChronoUnit.MINUTES)
        }

    override fun validateTime(
        date: LocalDate,
        currentTime: LocalTime,
    ): Boolean {
        // The clash check runs first, so its error wins over the future-time one; each failure
        // records its error on the time field.
        if (hasEntryAtCurrentTime(selectedValues())) {
            timeState.setError(R.string.error_entry_exists_at_time)
            return false
        }
        if (DateFormatter.isToday(date) && timeState.value?.isAfter(currentTime) == true) {
            timeState.setError(R.string.error_time_in_future)
            return false
        }
        return true
    }

    override fun getTitle(context: Context): String = context.getString(timeState.titleRes)

    override fun hasIncompleteEntry(): Boolean {
        return values.any { it.incompleteTimedEntry }
    }

    open fun canSubmit(): Boolean {
        val requiredFields = components.filter { it.isRequired }
        // A required component counts as filled only when an incomplete timed entry with the same
        // blockId exists; with no required components, only a non-null time is needed.
        val filledFields = values.filter { it.incompleteTimedEntry }
        val allRequiredFilled =
            requiredFields.isEmpty() ||
                requiredFields.all {
                    filledFields.any { candidate ->
                        candidate.blockId == it.blockId
                    }
                }
        return timeState.value != null && allRequiredFilled
    }

    /**
     * Uses the current time when the field is empty and appends " - " as a separator.
     */
    open fun formatTimePrefix(context: Context): String {
        val text =
            DateTimeFormatUtils.formatTime(context, timeState.value ?: LocalTime.now(), true)
        return "$text - "
    }
}
