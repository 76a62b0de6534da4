/*
 * Builds the pregnancy-test section of the log page. buildBlocks lays out four items: a banner
 * question, a taken/not-taken segmented control, and a hidden result label with result buttons
 * that the taken option reveals. create then pairs those items with the section's title, icon,
 * colour category and info action, and passes everything to SectionDataMapper along with the saved
 * data. Every button's MetaData shares one log type id and the caller's section id, and differs
 * only in value.
 */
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
import com.dordevan.dlp.data.repository.sections.PregnancyTestWhatSay
import com.britezo.ovia.data.model.MetaData

/**
 * Builds the MetaData-based form section for pregnancy-test results.
 */
object PregnancyLogPage {

    /**
     * Only the section id shapes the items; savedData and ignoreBlockIds are handed unchanged to
     * SectionDataMapper.createSectionData.
     */
    fun create(
        savedData: List<DataPoint>,
        sectionId: Int,
        ignoreBlockIds: List<Int>,
    ): MetaDataSection {
        val items = buildBlocks(sectionId)
        // The title resource is used twice, for the section header and for the info action's
        // title.
        val details = SectionDetails(
            title = ResourceStringWrapper(LogPageStyleIds.pregnancyTitle),
            icon = ResourceStringWrapper(LogPageStyleIds.pregnancyIcon),
            colorCategory = LogPageColorCategory.PREGNANCY,
            action = TitledTextModel(
                title = ResourceStringWrapper(LogPageStyleIds.pregnancyTitle),
                text = ResourceStringWrapper(LogPageStyleIds.pregnancyInfo),
            ),
        )
        return SectionDataMapper.createSectionData(savedData, sectionId, details, items, ignoreBlockIds)
    }

    private fun buildBlocks(sectionId: Int): List<LogItem> {
        // This is the shared pid for every MetaData here, including requiredEntries. Values 3 and
        // 4 mark taken and not taken, and the result values come from PregnancyTestWhatSay.
        val logTypeId = 14

        // Has no id, unlike the other three items, so it belongs to no group that a button
        // reveals.
        val questionHeader = LabelModel(
            text = ResourceStringWrapper(LogPageStyleIds.pregnancyQuestion),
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
                    requiredEntries = PregnancyTestWhatSay.entries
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

        // Starts hidden and carries id 1, the group named in the taken button's revealsGroups.
        // Changing either id breaks that link.
        val whatYouSawLabel = LabelModel(
            id = 1,
            text = ResourceStringWrapper(LogPageStyleIds.testResultQuestion),
            type = LabelType.BANNER,
            showDivider = false,
            isVisible = false,
        )

        // Makes one button per PregnancyTestWhatSay entry, from the same entries as the taken
        // button's requiredEntries, so a new entry becomes both a button and a required entry.
        // With GROUP exclusivity the results exclude each other inside group 1, and UNCLEAR starts
        // checked.
        val positiveNegativeUnclearButtons = ButtonGroupModel(
            id = 1,
            buttonType = ButtonType.SIMPLE,
            showDivider = false,
            isVisible = false,
            buttons = PregnancyTestWhatSay.entries.map { say ->
                ButtonModel(
                    metadata = MetaData.create(pid = logTypeId, sectionId = sectionId, value = say.value),
                    text = ResourceStringWrapper(say.text),
                    exclusiveType = ExclusiveType.GROUP,
                    checked = say == PregnancyTestWhatSay.UNCLEAR,
                )
            },
        )

        // Both id-1 items come after the segmented control that reveals them.
        return listOf(questionHeader, segmentButtons, whatYouSawLabel, positiveNegativeUnclearButtons)
    }
}
