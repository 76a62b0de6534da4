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
}
