/*
 * An entry that carries both pid and subPid, built by the MetaData factory whenever subPid is
 * positive and the entry is not timed.
 */
package com.britezo.ovia.data.model

data class MultiValueMetaData(
    override val pid: Int,
    override val subPid: Int = 0,
    override val value: Any
) : MetaData(
    pid = pid,
    subPid = subPid,
    value = value
) {
    /**
     * Placement fields are set after the primary constructor runs; they are not
     * primary-constructor properties, so data-class equals, hashCode and copy ignore them.
     */
    constructor(
        sectionId: Int,
        blockId: Int,
        pid: Int,
        subPid: Int = 0,
        value: Any,
        sourceType: Int = 1,
        summaryString: String? = null,
        timestamp: String? = null
    ) : this(
        pid = pid,
        subPid = subPid,
        value = value
    ) {
        this.sectionId = sectionId
        this.blockId = blockId
        this.summaryString = summaryString
        this.timestamp = timestamp
        this.sourceType = sourceType
    }

}
