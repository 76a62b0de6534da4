/*
 * Keeps a section's metadata entries in an observable Compose list seeded from the initial values,
 * together with a selected time and the id of its message. applyMetaData replaces or appends
 * entries. createMetaData stamps the first incomplete timed entry with the given date and the
 * selected time, then calls reset. validateUnsavedEntry checks that time first. addedData and
 * removedData compare the live entries with initialValues, so the initial list serves as the
 * baseline for any save.
 */
package app.form.section

import text.isToday
import text.parseLocalDateTimeOrNull
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dordevan.dlp.LogPageStyleIds
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.model.MultiValueMetaData
import com.britezo.ovia.data.model.SingleValueMetaData
import com.britezo.ovia.data.model.TimedValueMetaData
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.viewmodel.ViewItem
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * UI item for a section containing metadata entries such as PIDs or timestamps.
 * It holds the initial values, manages user entries and provides logic for
 * validating, marking entries as complete, deleting, and filtering options.
 *
 * @param initialValues Metadata values the section starts with.
 */
open class MetaDataSection(
    index: Int,
    sectionDetails: SectionDetails,
    components: List<LogItem>,
    protected val initialValues: List<MetaData>,
) : SectionItem(index, sectionDetails, components) {
    /**
     * keyValue holds the chosen time of day. positionValue holds the string resource id that
     * getLabel shows, and validateUnsavedEntry switches it between the normal, duplicate and
     * future-time messages.
     */
    val timeState = ViewItem(
        LocalTime.now(),
        positionValue = LogPageStyleIds.timeMessage
    )

    /**
     * A separate observable list built from initialValues, so edits here leave the baseline that
     * addedData and removedData compare against as it was.
     */
    val entries: SnapshotStateList<MetaData> = mutableStateListOf(*initialValues.toTypedArray())

    /**
     * isEditable is true only while an incomplete timed entry exists, so the section counts as
     * complete once none is left.
     */
    open fun isComplete(): Boolean = !isEditable

    protected open fun containsTimestamp(list: List<MetaData>): Boolean {
        val selectedTime =
            timeState.keyValue?.truncatedTo(ChronoUnit.MINUTES)

        // Times are compared at minute precision, so 08:15:00 and 08:15:59 count as the same time.
        // A missing or unparsable timestamp gives null, which matches only when no time is
        // selected.
        return list.any { metaData ->
            val entryTime = metaData.timestamp
                ?.parseLocalDateTimeOrNull("yyyy-MM-dd HH:mm:ss")
                ?.toLocalTime()
                ?.truncatedTo(ChronoUnit.MINUTES)

            entryTime == selectedTime
        }
    }

    override fun applyMetaData(metaData: MetaData) {
        // The match key depends on the type: multi-value entries match on pid and subPid, timed
        // entries on pid and the exact timestamp string, and single values on pid alone.
        val index = when (metaData) {
            is MultiValueMetaData -> {
                entries.indexOfFirst {
                    it.pid == metaData.pid && it.subPid == metaData.subPid
                }
            }

            is TimedValueMetaData -> {
                entries.indexOfFirst {
                    it.pid == metaData.pid && it.timestamp == metaData.timestamp
                }
            }

            is SingleValueMetaData -> {
                entries.indexOfFirst { it.pid == metaData.pid }
            }
        }

        // A match is replaced in place and keeps its position; otherwise the entry goes at the
        // end.
        if (index != -1) {
            entries[index] = metaData
        } else {
            entries.add(metaData)
        }
    }

    /**
     * Puts the time back to now and drops every incomplete timed entry.
     */
    override fun reset() {
        timeState.keyValue = LocalTime.now()
        entries.removeIf { it.incompleteTimedEntry }
    }

    override fun clearEntries() {
        entries.clear()
    }

    override fun createMetaData(dateInfo: String?, date: LocalDate): MetaData? {
        val currentEntryIndex = entries.indexOfFirst { it.incompleteTimedEntry }
        // Only the first incomplete timed entry is used. A selected time of 08:15:30 is written as
        // the given date followed by 08:15:30.
        val created = if (currentEntryIndex != -1) {
            val currentEntry = entries[currentEntryIndex]
            val timeString =
                date
                    .atTime(timeState.keyValue).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            // The copy keeps the entry's ids and value, is marked timed, and has its summary
            // prefixed with dateInfo when one is given.
            MetaData.create(
                pid = currentEntry.pid,
                subPid = currentEntry.subPid,
                value = currentEntry.value,
                timestamp = timeString,
                sectionId = currentEntry.sectionId,
                blockId = currentEntry.blockId,
                summaryString = (dateInfo ?: "") + currentEntry.summaryString,
                timed = true,
            ).also {
                entries[currentEntryIndex] = it
            }
        } else null
        // reset runs in both branches, so the time returns to now and leftover incomplete timed
        // entries are removed even when nothing was created.
        reset()
        return created
    }

    /**
     * Lists initial entries that no longer have a counterpart, compared through their toDelete
     * forms.
     */
    override val removedData get() = initialValues.map { it.toDelete() } - entries.map { it.toDelete() }.toSet()

    override fun getLabel(context: Context): String =
        context.getString(timeState.positionValue)

    /**
     * An entry replaced by applyMetaData shows up here whenever it is not equal to an initial
     * value.
     */
    override val addedData get() = entries - initialValues.toSet()

    override val entriesState get() = entries

    override val isEditable get() = entries.isEmpty().not() &&
            entries.any { it.incompleteTimedEntry }

    /**
     * Clearable buttons never match. Otherwise a button matches when its metadata is in the list
     * or, failing that, when any of its requiredEntries is. A null or empty requiredEntries list
     * gives no match.
     */
    override fun matches(button: ButtonModel): Boolean {
        if (button.clearable) return false
        val metaData = entries.find { it == button.metadata }
        if (metaData == null) {
            val requiredEntries = button.requiredEntries
            if (requiredEntries.isNullOrEmpty())
                return false
            return requiredEntries.any { requiredEntry ->
                entries.contains(requiredEntry)
            }
        }
        return true
    }

    /**
     * Only the first entry equal to the argument is removed from the live list.
     */
    override fun saveMetaData(metaData: MetaData) {
        entries.remove(metaData)
    }

    /**
     * The duplicate check runs first, so a time that is both taken and in the future shows the
     * duplicate message. Dates other than today skip the future check.
     */
    override fun validateUnsavedEntry(date: LocalDate, currentTime: LocalTime): Boolean {
        // Reject duplicate minute
        if (containsTimestamp(entriesState)) {
            timeState.positionValue = LogPageStyleIds.duplicateTimeMessage
            return false
        }

        // Reject if the selected time is in the future for today
        if (date.isToday()) {
            val currentSelectedTime = timeState.keyValue
            if (currentSelectedTime != null && currentSelectedTime.isAfter(currentTime)) {
                timeState.positionValue = LogPageStyleIds.futureTimeMessage
                return false
            }
        }

        // Restores the default message so an earlier error does not stay after a valid time.
        timeState.positionValue = LogPageStyleIds.timeMessage
        return true
    }

    /**
     * Uses the current time when none is selected and appends a dash separator.
     */
    open fun formatTimeLabel(context: Context): String =
        DateTimeUtils.formatLocalTime(context, timeState.keyValue ?: LocalTime.now(), true) + " - "

    /**
     * Each dismissible component needs an incomplete timed entry whose blockId equals its id. With
     * no such components, only a selected time is needed.
     */
    open fun canSubmit(): Boolean {
        val dismissableComponents = components.filter { it.dismissible }
        val timedEntriesState = entries.filter { it.incompleteTimedEntry }
        val isCompleted = dismissableComponents.isEmpty() ||
                dismissableComponents.all { component ->
                    timedEntriesState.any { it.blockId == component.id }
                }
        return timeState.keyValue != null && isCompleted
    }

    /**
     * Ids that are null or not positive act as wildcards, so findEntry(5, 0) takes any entry with
     * pid 5. An incomplete timed entry is preferred; otherwise the first non-timed match is
     * returned, or null.
     */
    fun findEntry(pid: Int?, subPid: Int?): MetaData? {
        // An id that is null or not positive matches any entry
        val matchesIds: (MetaData) -> Boolean = { metaData ->
            (pid?.takeIf { it > 0 }?.let { metaData.pid == it } ?: true) &&
                (subPid?.takeIf { it > 0 }?.let { metaData.subPid == it } ?: true)
        }
        return entries.firstOrNull {
            matchesIds(it) && it.incompleteTimedEntry
        } ?: entries.firstOrNull {
            matchesIds(it) && it !is TimedValueMetaData
        }
    }
}
