package app.form.section

import com.dordevan.dlp.data.repository.LogPageLabelProvider

/**
 * selected is private and not passed to FieldModel, so only this class reads it.
 */
class IconItem(
    itemId: Int,
    order: Int,
    titleRes: Int = 0,
    title: String? = null,
    label: LogPageLabelProvider? = null,
    val labelResId: Int? = null,
    val subLabelResId: Int? = null,
    val iconResId: Int,
    val icon: String = "",
    val count: Int = 0,
    enabled: Boolean = false,
    required: Boolean = false,
    fieldContentDescription: LogPageLabelProvider,
    private val selected: Boolean = false
) : FieldModel(
    itemId,
    order,
    titleRes,
    fieldContentDescription,
    title,
    label,
    enabled,
    required
)
