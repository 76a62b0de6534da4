package app.form.section

import com.dordevan.dlp.data.model.LabelType
import com.dordevan.dlp.data.repository.LogPageLabelProvider

/**
 * UI component representing a text label row.
 *
 * @property text The text shown by the label.
 * @property type Type of the label.
 * @property showDivider Whether a divider is shown with the label.
 * @property action Optional titled text attached to the label.
 */
class LabelModel(
    override val id: Int = 0,
    val text: LogPageLabelProvider,
    val type: LabelType,
    override val showDivider: Boolean = true,
    val action: TitledTextModel? = null,
    override val isVisible: Boolean = true,
) : LogItem(id)
