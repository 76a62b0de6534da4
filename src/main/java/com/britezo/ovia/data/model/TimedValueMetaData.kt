/*
 * An entry built by the MetaData factory whenever the timed flag is set, whatever its subPid. It
 * overrides timestamp as a primary-constructor property, so unlike the placement fields the
 * timestamp takes part in data-class equality and copy.
 */
package com.britezo.ovia.data.model

data class TimedValueMetaData(
    override val pid: Int,
    override val subPid: Int = 0,
    override val value: Any,
    override var timestamp: String?
) : MetaData(
    pid = pid,
    subPid = subPid,
    value = value,
    timestamp = timestamp
) {

    /**
     * incomplete sets incompleteTimedEntry, which makes hasSummary return false.
     */
    constructor(
        sectionId: Int,
        blockId: Int,
        pid: Int,
        subPid: Int = 0,
        value: Any,
        sourceType: Int = 1,
        summaryString: String? = null,
        timestamp: String? = null,
        incomplete: Boolean = false
    ) : this(
        pid = pid,
        subPid = subPid,
        value = value,
        timestamp = timestamp
    ) {
        this.sectionId = sectionId
        this.blockId = blockId
        this.summaryString = summaryString
        // Assigns the same timestamp the primary constructor already received.
        this.timestamp = timestamp
        this.incompleteTimedEntry = incomplete
        this.sourceType = sourceType
    }

}
