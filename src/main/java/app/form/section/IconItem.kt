package app.form.section

import com.dordevan.dlp.data.repository.LogPageLabelProvider
import com.dordevan.dlp.data.repository.wrap

/**
 * A number field. The value is saved under logTypeId and subLogTypeId; labelResId and
 * subLabelResId bound the number the input dialog takes, and decimalPlaces is how many decimals it
 * keeps. With icons, the row draws iconQuantity copies of the icon glyph. The units label comes
 * from units, or else from the row's own unit text.
 */
class IconItem(
    itemId: Int,
    logTypeId: Int,
    subLogTypeId: Int = 0,
    unitText: String? = null,
    title: LogPageLabelProvider,
    val labelResId: Int? = null,
    val subLabelResId: Int? = null,
    val decimalPlaces: Int = 0,
    val icon: String = "",
    iconQuantity: Int = 0,
    private val timed: Boolean = false,
    val incompleteTimed: Boolean = timed,
    val sectionTitle: LogPageLabelProvider? = null,
    val addToSummary: Boolean = false,
    units: LogPageLabelProvider? = null,
) : FieldModel(
    itemId,
    logTypeId,
    subLogTypeId,
    title,
    null,
    units ?: unitText?.takeIf { it.isNotEmpty() }?.wrap(),
    true,
    false
) {
    val count: Int = iconQuantity

    /**
     * The number of decimal places the entered value keeps.
     */
    val order: Int
        get() = decimalPlaces

    override fun isTimed(): Boolean = timed
}
