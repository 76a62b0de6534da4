package app.logpage.presets

import app.form.section.IconItem
import app.form.section.LabelModel
import app.form.section.LogItem
import app.form.section.MetaDataSection
import app.form.section.SectionDetails
import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.model.LabelType
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.dordevan.dlp.data.model.response.DataPoint
import com.dordevan.dlp.data.repository.ResourceStringWrapper
import com.dordevan.dlp.data.repository.SectionDataMapper
import com.britezo.ovia.model.enums.units.Units

/**
 * Builds the MetaData-based form section for daily weight logging.
 */
object WellnessLogPage {
    /**
     * Creates the weight section.
     *
     * @param units User units — only used for the weight postfix label.
     */
    fun create(
        savedData: List<DataPoint>,
        logDate: Int,
        units: Units,
    ): MetaDataSection {
        // Units affect only the icon of the weight block.
        val items = buildBlocks(units)
        val details = SectionDetails(
            title = ResourceStringWrapper(LogPageStyleIds.weightTitle),
            icon = ResourceStringWrapper(LogPageStyleIds.weightIcon),
            colorCategory = LogPageColorCategory.WELLNESS,
        )

        // Unlike the test pages, no ignoreBlockIds are passed here.
        return SectionDataMapper.createSectionData(savedData, logDate, details, items)
    }

    private fun buildBlocks(units: Units): List<LogItem> {
        // Log type of the single weight entry in this section.
        val weightId = 19

        // A banner and one weight field (itemId 0). The field's units label is the unit postfix
        // string and it takes 2 decimal places.
        val blocks = listOf<LogItem>(
            LabelModel(
                text = ResourceStringWrapper(LogPageStyleIds.weightQuestion),
                type = LabelType.BANNER,
            ),
            IconItem(
                itemId = 0,
                logTypeId = weightId,
                units = ResourceStringWrapper(units.weightIntegerPluralPostfixResId),
                iconQuantity = 1,
                decimalPlaces = 2,
                title = ResourceStringWrapper(LogPageStyleIds.weightTitle),
            ),
        )

        return blocks
    }
}
