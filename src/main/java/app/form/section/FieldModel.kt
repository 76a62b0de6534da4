package app.form.section

import com.dordevan.dlp.data.repository.LogPageLabelProvider

sealed class FieldModel(
    override val id: Int,
    val minValue: Int,
    val stepCount: Int,
    val label: LogPageLabelProvider,
    val description: String?,
    val hint: LogPageLabelProvider?,
    override val enabled: Boolean,
    private val required: Boolean,
): LogItem(id = id) {
    /**
     * Required fields are dismissible, and canSubmit then demands a matching entry for them.
     */
    override val dismissible: Boolean
        get() = required

    /**
     * The property and sub-property the field's value is saved under.
     */
    val pid: Int
        get() = minValue
    val subPid: Int
        get() = stepCount
    val blockId: Int
        get() = id

    /**
     * A label of the field's own, which takes priority over the default label.
     */
    val customLabel: String?
        get() = description
    val defaultLabel: LogPageLabelProvider
        get() = label

    /**
     * A timed field saves entries that carry a time of day.
     */
    open fun isTimed(): Boolean = false
}
