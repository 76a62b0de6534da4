/*
 * An entry with only a pid, built by the MetaData factory when the entry is neither timed nor has
 * a positive subPid.
 */
package com.britezo.ovia.data.model

data class SingleValueMetaData(
    override val pid: Int,
    override val value: Any,
) : MetaData(
    pid = pid,
    value = value,
) {

    /**
     * Sets placement fields after the primary constructor; data-class equality and copy see only
     * pid and value.
     */
    constructor(
        sectionId: Int,
        blockId: Int,
        pid: Int,
        value: Any,
        sourceType: Int = 1,
        summaryString: String? = null,
        timestamp: String? = null,
    ) : this(
            pid = pid,
            value = value,
    ) {
        this.sectionId = sectionId
        this.blockId = blockId
        this.summaryString = summaryString
        this.timestamp = timestamp
        this.sourceType = sourceType
    }
}
