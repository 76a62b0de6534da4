package app.form.section

import com.dordevan.dlp.data.model.ButtonType

/**
 * Group of [ButtonModel] items shown with a common [buttonType].
 *
 * @property buttons The contained [ButtonModel] items.
 * @property buttonType Type of the button group.
 */
class ButtonGroupModel(
    override val id: Int,
    val buttonType: ButtonType,
    val buttons: List<ButtonModel>,
    override val showDivider: Boolean = true,
    override val dismissible: Boolean = false,
    override val isVisible: Boolean = true,
) : LogItem(id = id)
