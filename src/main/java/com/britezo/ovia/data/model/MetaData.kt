/*
 * A sealed hierarchy of data entries keyed by pid and an optional subPid, with mutable placement
 * fields (section, block, source type, summary) shared by every subclass. The companion create
 * picks the subclass from the timed flag and subPid, toDelete rebuilds an entry through create
 * with its value replaced by 1, and toMap flattens an entry into a string-keyed map.
 */
package com.britezo.ovia.data.model

sealed class MetaData(
    open val pid: Int,
    open val subPid: Int = 0,
    open val value: Any,
    var sourceType: Int = 1,
    open var timestamp: String? = null,
    var sectionId: Int = 0,
    var blockId: Int = 0,
    var summaryString: String? = null,
    var incompleteTimedEntry: Boolean = false
) {

    /**
     * True only when the summary has non-whitespace text and the entry is not flagged incomplete,
     * so an incomplete timed entry with summary "2 h" returns false.
     */
    fun hasSummary(): Boolean {
        return !summaryString.isNullOrBlank() && !incompleteTimedEntry
    }

    /**
     * Makes a delete copy of the value
     */
    fun toDelete(): MetaData {
        // Goes through create so the copy keeps the subclass chosen by the timed check and subPid;
        // incompleteTimedEntry is not passed, so the copy always gets false.
        return create(
            pid = pid,
            subPid = subPid,
            value = 1,
            sourceType = sourceType,
            timestamp = timestamp,
            sectionId = sectionId,
            blockId = blockId,
            summaryString = summaryString,
            timed = this is TimedValueMetaData
        )
    }

    /**
     * The value parameter defaults to this entry's own value, and a null timestamp falls back to
     * defaultTimestamp.
     */
    fun toMap(defaultTimestamp: String, value: Any = this.value): Map<String, Any> {
        return mutableMapOf(
            "data_value" to value,
            "data_pid" to pid,
            "datetime" to (timestamp ?: defaultTimestamp),
            "block_id" to blockId,
            "section_id" to sectionId
        ).apply {
            // The data_pid2 key appears only for a positive subPid; zero or negative leaves it
            // out.
            if (subPid > 0) {
                put("data_pid2", subPid)
            }
        }
    }

    companion object {
        fun create(
            pid: Int,
            subPid: Int = 0,
            value: Any,
            sourceType: Int = 1,
            timestamp: String? = null,
            sectionId: Int = 0,
            blockId: Int = 0,
            summaryString: String? = null,
            timed: Boolean = false,
            incompleteTimedEntry: Boolean = false
        ): MetaData {
            // Order matters: timed wins even when subPid is positive, and otherwise subPid 2 gives
            // MultiValueMetaData while subPid 0 gives SingleValueMetaData.
            return when {
                timed -> {
                    TimedValueMetaData(
                        pid = pid,
                        subPid = subPid,
                        value = value,
                        sectionId = sectionId,
                        blockId = blockId,
                        sourceType = sourceType,
                        timestamp = timestamp,
                        summaryString = summaryString,
                        incomplete = incompleteTimedEntry
                    )
                }
                subPid > 0 -> {
                    MultiValueMetaData(
                        pid = pid,
                        subPid = subPid,
                        value = value,
                        sectionId = sectionId,
                        blockId = blockId,
                        sourceType = sourceType,
                        timestamp = timestamp,
                        summaryString = summaryString
                    )
                }
                else -> {
                    // SingleValueMetaData takes no subPid, so this entry's subPid is always 0.
                    SingleValueMetaData(
                        pid = pid,
                        value = value,
                        sectionId = sectionId,
                        blockId = blockId,
                        sourceType = sourceType,
                        timestamp = timestamp,
                        summaryString = summaryString
                    )
                }
            }
        }

    }
}
