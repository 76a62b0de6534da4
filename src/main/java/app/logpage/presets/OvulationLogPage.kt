package app.logpage.presets

import app.form.section.ButtonGroupModel
import app.form.section.ButtonModel
import app.form.section.LabelModel
import app.form.section.LogItem
import app.form.section.MetaDataSection
import app.form.section.SectionDetails
import app.form.section.TitledTextModel
import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.model.ButtonType
import com.dordevan.dlp.data.model.ExclusiveType
import com.dordevan.dlp.data.model.LabelType
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.dordevan.dlp.data.model.response.DataPoint
import com.dordevan.dlp.data.repository.ResourceStringWrapper
import com.dordevan.dlp.data.repository.SectionDataMapper
import com.dordevan.dlp.data.repository.sections.OvulationTestWhatSay
import com.britezo.ovia.data.model.MetaData

/**
 * Builds the MetaData-based form section for ovulation test results.
 */
object OvulationLogPage {

    /**
     * Only the section id shapes the items; savedData and ignoreBlockIds go straight to
     * SectionDataMapper.createSectionData along with them.
     */
    fun create(
        savedData: List<DataPoint>,
        sectionId: Int,
        ignoreBlockIds: List<Int>,
    ): MetaDataSection {
        val items = buildBlocks(sectionId)
        val details = SectionDetails(
            title = ResourceStringWrapper(LogPageStyleIds.ovulationTitle),
            icon = ResourceStringWrapper(LogPageStyleIds.ovulationIcon),
            colorCategory = LogPageColorCategory.FERTILITY,
            action = TitledTextModel(
                title = ResourceStringWrapper(LogPageStyleIds.ovulationTitle),
                text = ResourceStringWrapper(LogPageStyleIds.ovulationInfo),
            ),
        )
        return SectionDataMapper.createSectionData(savedData, sectionId, details, items, ignoreBlockIds)
    }

    private fun buildBlocks(sectionId: Int): List<LogItem> {
        // Every MetaData in this section uses this one log type, both the taken/not-taken values 3
        // and 4 and each test result value.
        val logTypeId = 29

        // The banner has no id of its own, unlike the blocks below.
        val questionHeader = LabelModel(
            text = ResourceStringWrapper(LogPageStyleIds.ovulationQuestion),
            type = LabelType.BANNER,
        )

        // The first option reveals group 1; the second one excludes the whole section.
        val segmentButtons = ButtonGroupModel(
            id = 0,
            buttonType = ButtonType.SEGMENTED_CONTROL,
            buttons = listOf(
                ButtonModel(
                    metadata = MetaData.create(
                        pid = logTypeId,
                        sectionId = sectionId,
                        value = 3,
                    ),
                    text = ResourceStringWrapper(LogPageStyleIds.testTaken),
                    revealsGroups = listOf(1),
                    exclusiveType = ExclusiveType.GROUP,
                    requiredEntries = OvulationTestWhatSay.entries
                        .map { MetaData.create(pid = logTypeId, sectionId = sectionId, value = it.value) },
                ),
                ButtonModel(
                    metadata = MetaData.create(
                        pid = logTypeId,
                        sectionId = sectionId,
                        value = 4,
                    ),
                    text = ResourceStringWrapper(LogPageStyleIds.testNotTaken),
                    exclusiveType = ExclusiveType.SECTION,
                ),
            ),
        )

        // id 1 must match revealsGroups = listOf(1) on the "taken" button. If they differ,
        // this label is not tied to the group that button reveals.
        val whatYouSawLabel = LabelModel(
            id = 1,
            text = ResourceStringWrapper(LogPageStyleIds.testResultQuestion),
            type = LabelType.BANNER,
            showDivider = false,
            isVisible = false,
        )

        // Shares id 1 with the label above. It maps the same OvulationTestWhatSay.entries as
        // the "taken" button's requiredEntries, so a new result value lands in both places. The
        // results exclude each other within the group, and UNCLEAR starts checked.
        val positiveNegativeUnclearButtons = ButtonGroupModel(
            id = 1,
            buttonType = ButtonType.SIMPLE,
            showDivider = false,
            isVisible = false,
            buttons = OvulationTestWhatSay.entries.map { say ->
                ButtonModel(
                    metadata = MetaData.create(pid = logTypeId, sectionId = sectionId, value = say.value),
                    text = ResourceStringWrapper(say.text),
                    exclusiveType = ExclusiveType.GROUP,
                    checked = say == OvulationTestWhatSay.UNCLEAR,
                )
            },
        )

        // This list order is the order the blocks are given to the mapper: question,
        // taken/not-taken control, then the result label and buttons.
        return listOf(questionHeader, segmentButtons, whatYouSawLabel, positiveNegativeUnclearButtons)
    }
}
