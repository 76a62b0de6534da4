/*
 * Turns one server section description plus the user's saved data points into the UI section
 * object for the log page. mapSection builds shared SectionDetails, then picks a builder by the
 * section's idConstant: fixed layouts for notes, period, medications, sleep and blood pressure,
 * and preset pages for weight, ovulation and pregnancy. Any other section gets either
 * buildSectionData's result or a generic list from mapBlocks. The pendingIds field is shared
 * state: mapSection clears it, collectSegmentIds and buildButtonBlock append block ids of rows
 * that reveal other blocks, and the filled list is then handed to the preset or section factory.
 * Because the list lives in the instance, each call overwrites what the previous call collected.
 */
package com.dordevan.dlp.data.repository

import app.form.section.BloodPressureSection
import app.form.section.ButtonGroupModel
import app.form.section.ButtonModel
import app.form.section.ChecklistItem
import app.form.section.CollapseItem
import app.form.section.EmptyItem
import app.form.section.IconItem
import app.form.section.LabelModel
import app.form.section.LinkModel
import app.form.section.LogItem
import app.form.section.MealItem
import app.form.section.PeriodSection
import app.form.section.NameItemModel
import app.form.section.NumericFieldModel
import app.form.section.PhotoSection
import app.form.section.PrimaryIntValue
import app.form.section.ProgressItem
import app.form.section.SearchItem
import app.form.section.SecondaryIntValue
import app.form.section.SectionDetails
import app.form.section.SectionItem
import app.form.section.SummaryModel
import app.form.section.TimeRangeSection
import app.form.section.TitledTextModel
import app.logpage.presets.OvulationLogPage
import app.logpage.presets.PregnancyLogPage
import app.logpage.presets.WellnessLogPage
import app.spans.SpannableTextUtils
import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.model.ButtonType
import com.dordevan.dlp.data.model.ExclusiveType
import com.dordevan.dlp.data.model.LabelType
import com.dordevan.dlp.data.model.SummaryType
import com.dordevan.dlp.data.model.response.BlockModel
import com.dordevan.dlp.data.model.response.DataPoint
import com.dordevan.dlp.data.model.response.SectionModel
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.model.TimedValueMetaData
import com.britezo.ovia.services.logpage.utils.SearchMetaData
import java.time.LocalTime

/**
 * Maps a raw [SectionModel] into the [SectionItem]
 * hierarchy consumed by the log page UI.
 */
class LogSectionMapper(private val config: AppPreferences) {

    /**
     * Block ids whose rows reveal other blocks, gathered during one mapSection call; an id is
     * added once per revealing row, so the same id can appear more than once.
     */
    private val pendingIds = arrayListOf<Int>()

    companion object

    /**
     * Every branch gets the same details except the weight, ovulation and pregnancy presets, which
     * take only saved data, the section id and either the weight units or pendingIds.
     */
    fun mapSection(section: SectionModel, savedData: List<DataPoint>): SectionItem {
        // Clearing first keeps ids collected for a previously mapped section out of this section's
        // result.
        pendingIds.clear()
        val blocks = section.blocks
        val details = SectionDetails(
            title = section.title.wrap(),
            icon = SpannableTextUtils.unescapeUnicodeChar(section.icon).wrap(),
            colorCategory = section.getColorCategoryOrDefault(),
            action = section.modal?.let {
                // A modal becomes the section's action; with no modal the action is null, and with
                // no links the items list stays null rather than empty.
                TitledTextModel(
                    title = it.title.wrap(),
                    text = it.text.wrap(),
                    items = it.links?.map { link ->
                        LinkModel(link.text.wrap(), link.url)
                    },
                )
            },
        )
        // Branches match exact idConstant strings; any constant not listed falls through to the
        // generic else path.
        return when (section.idConstant) {
            "LOG_SECTION_NOTES" -> buildNotes(savedData, section.id, details, blocks)
            "LOG_SECTION_WEIGHT" -> WellnessLogPage.create(
                savedData,
                section.id,
                config.weightUnits
            )

            "LOG_SECTION_PERIOD" -> buildPeriod(savedData, section.id, details)
            "LOG_SECTION_CUSTOM_MEDICATIONS" -> buildMedications(
                section.id,
                savedData,
                details
            )

            "LOG_SECTION_SLEEP" -> buildSleep(section.id, details, savedData)
            "LOG_SECTION_BLOOD_PRESSURE" -> buildBloodPressure(
                section.id,
                details,
                savedData
            )

            "LOG_SECTION_OVULATION_TEST" -> {
                // Fills pendingIds before the preset reads it; these branches build no
                // ButtonGroupModel, so this scan is the only source of ids here.
                collectSegmentIds(blocks)
                OvulationLogPage.create(savedData, section.id, pendingIds)
            }

            "LOG_SECTION_PREGNANCY_TEST" -> {
                collectSegmentIds(blocks)
                PregnancyLogPage.create(savedData, section.id, pendingIds)
            }

            else -> {
                // A non-null result from buildSectionData returns from mapSection at once, so the
                // generic block mapping below runs only when it yields null.
                buildSectionData(
                    section.idConstant,
                    section.id,
                    getSections(section.idConstant, section.id),
                    savedData,
                    details.icon
                )?.let { return it }
                // Arguments evaluate left to right, so mapBlocks runs and appends revealing block
                // ids to pendingIds before the list itself is passed.
                SectionDataMapper.createSectionData(
                    savedData,
                    section.id,
                    details,
                    mapBlocks(section.id, details, blocks),
                    pendingIds
                )
            }
        }
    }

    /**
     * A null block list leaves pendingIds empty. Only block type 5 is scanned; a block with three
     * rows, two of which reveal blocks, adds its id twice.
     */
    private fun collectSegmentIds(blocks: List<BlockModel>?) {
        if (blocks == null) return
        for (block in blocks) {
            if (block.blockType == 5) {
                // One entry per row that reveals other blocks
                block.rows.flatten().forEach {
                    if (it.onSelectBlocks.isNotEmpty()) {
                        pendingIds.add(block.blockId)
                    }
                }
            }
        }
    }

    // ── Notes ────────────────────────────────────────────────────────

    private fun buildNotes(
        savedData: List<DataPoint>,
        id: Int,
        details: SectionDetails,
        blocks: List<BlockModel>?
    ) = PhotoSection(
        id, details,
        listOf(
            LabelModel(
                id = -1,
                type = LabelType.BANNER,
                text = ResourceStringWrapper(LogPageStyleIds.notesTitle),
            ),
            MealItem(blocks?.getOrNull(1)?.blockId ?: 0),
            ProgressItem(blocks?.getOrNull(2)?.blockId ?: 0)
        ),
        savedData.firstOrNull { it.dataPid == 21 }?.dataValueAsString,
        savedData.firstOrNull {
            // Takes the first point with pid 1142 and secondary pid 21, while the argument above
            // takes the first with pid 21. Missing blocks at positions one and two give the meal
            // and progress items id 0.
            it.dataPid == "1142".toInt() && it.dataPid2 == 21
        }?.dataValueAsString,
        SectionDataMapper.toMetaDataList(savedData)
    )

    // ── Period ───────────────────────────────────────────────────────

    private fun buildPeriod(savedData: List<DataPoint>, id: Int, details: SectionDetails) =
        PeriodSection(
            id, details, buildButtonRows(id),
            savedData.firstOrNull { it.dataPid == 10 }
                ?.let {
                    // Only the first saved point with pid 10 is used; no match leaves the argument
                    // null, and a match without an integer value makes the !! throw a
                    // NullPointerException.
                    MetaData.create(
                        pid = it.dataPid,
                        value = it.dataValueAsInt!!,
                        sourceType = it.sourceTypeOrDefault,
                        timestamp = it.timestamp,
                        sectionId = id,
                        blockId = it.blockId
                    )
                },
            savedData.firstOrNull { it.dataPid == 94 }
                ?.let {
                    // Same pattern for pid 94, the value chosen in the initially hidden group 2.
                    MetaData.create(
                        pid = it.dataPid,
                        value = it.dataValueAsInt!!,
                        sourceType = it.sourceTypeOrDefault,
                        timestamp = it.timestamp,
                        sectionId = id,
                        blockId = it.blockId
                    )
                },
            savedData.firstOrNull { it.dataPid == 97 }
                ?.let {
                    // Same for pid 97, which both the third button of the first group (value 3)
                    // and group 3 (values 1 and 2) write.
                    MetaData.create(
                        pid = it.dataPid,
                        value = it.dataValueAsInt!!,
                        sourceType = it.sourceTypeOrDefault,
                        timestamp = it.timestamp,
                        sectionId = id,
                        blockId = it.blockId
                    )
                }
        )

    /**
     * Fixed three-step period layout: group 0 is visible with the pid 10 value 0 button checked by
     * default. Choosing pid 10 value 1 reveals group 2 (pid 94 values 1 to 3), and choosing pid 97
     * value 3 reveals group 3 (pid 97 values 1 and 2). Each hidden banner shares its id with the
     * group under it, and all buttons are exclusive within their group.
     */
    private fun buildButtonRows(id: Int): List<LogItem> = listOf(
        LabelModel(
            id = 0,
            type = LabelType.BANNER,
            text = ResourceStringWrapper(LogPageStyleIds.periodFirstTitle)
        ),
        ButtonGroupModel(
            id = 0,
            buttonType = ButtonType.SIMPLE_ICONIFIED,
            buttons = listOf(
                ButtonModel(
                    metadata = MetaData.create(pid = 10, value = 0, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodFirstGroupText1),
                    icon = ResourceStringWrapper(LogPageStyleIds.periodFirstGroupIcon1),
                    exclusiveType = ExclusiveType.GROUP,
                    checked = true
                ),
                ButtonModel(
                    metadata = MetaData.create(pid = 10, value = 1, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodFirstGroupText2),
                    icon = ResourceStringWrapper(LogPageStyleIds.periodFirstGroupIcon2),
                    exclusiveType = ExclusiveType.GROUP,
                    revealsGroups = listOf(2),
                ),
                ButtonModel(
                    metadata = MetaData.create(pid = 97, value = 3, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodFirstGroupText3),
                    icon = ResourceStringWrapper(LogPageStyleIds.periodFirstGroupIcon3),
                    exclusiveType = ExclusiveType.GROUP,
                    revealsGroups = listOf(3)
                )
            )
        ),
        LabelModel(
            id = 2,
            type = LabelType.BANNER,
            text = ResourceStringWrapper(LogPageStyleIds.periodSecondTitle),
            isVisible = false
        ),
        ButtonGroupModel(
            id = 2,
            buttonType = ButtonType.SIMPLE_ICONIFIED,
            buttons = listOf(
                ButtonModel(
                    metadata = MetaData.create(pid = 94, value = 1, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodSecondGroupText1),
                    icon = ResourceStringWrapper(LogPageStyleIds.periodSecondGroupIcon1),
                    exclusiveType = ExclusiveType.GROUP
                ),
                ButtonModel(
                    metadata = MetaData.create(pid = 94, value = 2, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodSecondGroupText2),
                    icon = ResourceStringWrapper(LogPageStyleIds.periodSecondGroupIcon2),
                    exclusiveType = ExclusiveType.GROUP
                ),
                ButtonModel(
                    metadata = MetaData.create(pid = 94, value = 3, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodSecondGroupText3),
                    icon = ResourceStringWrapper(LogPageStyleIds.periodSecondGroupIcon3),
                    exclusiveType = ExclusiveType.GROUP
                )
            ),
            isVisible = false
        ),
        LabelModel(
            id = 3,
            type = LabelType.BANNER,
            text = ResourceStringWrapper(LogPageStyleIds.periodThirdTitle),
            isVisible = false
        ),
        ButtonGroupModel(
            id = 3,
            buttonType = ButtonType.SIMPLE,
            buttons = listOf(
                ButtonModel(
                    metadata = MetaData.create(pid = 97, value = 1, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodThirdGroupText1),
                    exclusiveType = ExclusiveType.GROUP
                ),
                ButtonModel(
                    metadata = MetaData.create(pid = 97, value = 2, sectionId = id),
                    text = ResourceStringWrapper(LogPageStyleIds.periodThirdGroupText2),
                    exclusiveType = ExclusiveType.GROUP
                )
            ),
            isVisible = false
        )
    )

    // ── Medications ──────────────────────────────────────────────────

    private fun buildMedications(id: Int, savedData: List<DataPoint>, details: SectionDetails) =
        SectionDataMapper.createSectionData(
            savedData, id, details,
            listOf(
                LabelModel(
                    id = -1,
                    type = LabelType.BANNER,
                    text = ResourceStringWrapper(LogPageStyleIds.medicationsTitle)
                ),
                NumericFieldModel(
                    minValue = 511,
                    description = null,
                    hint = null,
                    enabled = true,
                    required = false,
                    fieldContentDescription = details.title,
                    maxValue = 100
                ),
                SummaryModel(
                    id = -1,
                    type = ResourceStringWrapper(LogPageStyleIds.medicationsSummary)
                )
            )
        )

    // ── Blood Pressure ───────────────────────────────────────────────

    private fun buildBloodPressure(
        id: Int,
        details: SectionDetails,
        dataPoints: List<DataPoint>
    ) =
        BloodPressureSection(
            id,
            "583".toInt(),
            details,
            listOf(
                LabelModel(
                    type = LabelType.BANNER,
                    text = ResourceStringWrapper(LogPageStyleIds.bloodPressureTitle)
                ),
                PrimaryIntValue(),
                ChecklistItem(),
                SummaryModel(
                    type = ResourceStringWrapper(LogPageStyleIds.summaryTitle)
                )
            ),
            dataPoints.map { dp ->
                TimedValueMetaData(
                    id,
                    dp.blockId,
                    dp.dataPid,
                    dp.dataPid2,
                    dp.numericValue ?: 1,
                    dp.sourceTypeOrDefault,
                    dp.dataValueAsString,
                    dp.timestamp
                )
            }
        )

    // ── Sleep ────────────────────────────────────────────────────────

    private fun buildSleep(id: Int, details: SectionDetails, dataPoints: List<DataPoint>) =
        TimeRangeSection(
            id,
            570,
            details,
            listOf(
                LabelModel(
                    type = LabelType.BANNER,
                    text = ResourceStringWrapper(LogPageStyleIds.sleepTitle)
                ),
                SecondaryIntValue(),
                ChecklistItem(),
                SummaryModel(
                    type = ResourceStringWrapper(LogPageStyleIds.summaryTitle),
                    summaryType = SummaryType.TIME_PERIOD
                )
            ),
            dataPoints.map { dp ->
                TimedValueMetaData(
                    id,
                    dp.blockId,
                    dp.dataPid,
                    dp.dataPid2,
                    dp.numericValue ?: 1,
                    dp.sourceTypeOrDefault,
                    dp.dataValueAsString,
                    dp.timestamp
                )
            }
        ).apply {
            // Stored start is minutes after midnight, -1 when unset
            val startMinutes = config.getTimerSectionStart(id)
            // config returns -1 for a section with no stored start, in which case startTime keeps
            // the value it already had.
            if (startMinutes != -1) {
                // Adds the minutes to midnight: 390 gives 06:30. LocalTime wraps past midnight, so
                // 1500 gives 01:00.
                startTime.value = LocalTime.parse("00:00").plusMinutes(startMinutes.toLong())
            }
        }

    // ── Generic blocks ───────────────────────────────────────────────

    /**
     * Converts raw API blocks to UI [LogItem]s and puts a [CollapseItem]
     * in front of the first collapsible item.
     */
    private fun mapBlocks(id: Int, details: SectionDetails, blocks: List<BlockModel>?): List<LogItem> {
        // Null or empty blocks give an empty list, with no CollapseItem.
        if (blocks.isNullOrEmpty()) return emptyList()
        // Items are added in block order; the only reordering is the CollapseItem insert after the
        // loop.
        return buildList<LogItem> {
            blocks.forEach { block ->
                when (block.blockType) {
                    // Block type 58 forces a segmented control, which also makes every button
                    // group-exclusive in buildButtonBlock.
                    58 -> add(
                        buildButtonBlock(
                            id,
                            block,
                            ButtonType.SEGMENTED_CONTROL
                        )
                    )

                    // Uses only the first row's primary text; an empty rows list or empty first
                    // row throws NoSuchElementException. conditionalDisplay 1 starts the label
                    // hidden.
                    1 -> add(
                        LabelModel(
                            id = block.blockId,
                            type = LabelType.BANNER,
                            text = block.rows.first().first().itemPrimaryText.wrap(),
                            isVisible = block.conditionalDisplay != 1
                        )
                    )

                    2 -> {
                        val data = block.rows.first().first().itemPrimaryText
                        // Blank text, including whitespace only, yields an EmptyItem instead of a
                        // minor label.
                        if (data.isBlank()) {
                            add(EmptyItem())
                        } else {
                            add(
                                LabelModel(
                                    id = block.blockId,
                                    type = LabelType.MINOR,
                                    text = data.wrap(),
                                )
                            )
                        }
                    }

                    // Search blocks keep the section id and the block's data pid in their
                    // metadata.
                    3 -> add(buildSearch(id, block))

                    // The collapsible check looks only at items already added, so a collapsible
                    // block placed after the summary does not bring a ChecklistItem.
                    4 -> {
                        // Once a collapsible item is present, a ChecklistItem goes before the summary
                        if (any { it.isCollapsible() }) add(ChecklistItem())
                        // The summary wraps the server text in ServerString, unlike the labels,
                        // which use wrap().
                        add(
                            SummaryModel(
                                id = block.blockId,
                                type = ServerString(
                                    block.rows.first().first().itemPrimaryText
                                )
                            )
                        )
                    }

                    // Without a forced type, the button type comes from the first row's icon
                    // placement.
                    5 -> add(buildButtonBlock(id, block))
                    // Types 6, 10 and 12 all become a single IconItem built from the block's first
                    // row.
                    6, 10, 12 -> add(toRow(details, block))

                    else -> {
                        // Unknown block types are kept as a NameItemModel carrying the type
                        // constant, so they still take a place in the list.
                        add(NameItemModel(block.blockTypeConstant))
                    }
                }
            }

            // Example: for [label, summary, button group] where only the group reports
            // collapsible, the index is 2, so the CollapseItem goes in at 2 and the group moves to
            // 3.
            val firstCollapsibleIndex =
                indexOfFirst { it.isCollapsible() }

            // No collapsible item means no CollapseItem; at most one is inserted per section.
            if (firstCollapsibleIndex != -1) {
                add(firstCollapsibleIndex, CollapseItem())
            }
        }
    }


    /**
     * Builds a [ButtonGroupModel] from a button block.
     * Without a given [type], the first row's icon placement decides
     * the button type of the whole group.
     */
    private fun buildButtonBlock(id: Int, block: BlockModel, type: ButtonType? = null): ButtonGroupModel {
        // Mutable so the first row can set it; once set, later rows keep it.
        var buttonType = type
        val buttons = block.rows.flatten().map { row ->
            if (buttonType == null) {
                // Example: rows with placements "left" then "top" make the whole group
                // SIMPLE_ICONIFIED; any other or missing placement gives SIMPLE.
                buttonType = when (row.iconPlacement) {
                    "top" -> ButtonType.BIG_ICONIFIED
                    "left" -> ButtonType.SIMPLE_ICONIFIED
                    else -> ButtonType.SIMPLE
                }
            }
            val iconType = row.itemIcon
            // Segmented controls ignore the row's exclusiveSelection and are always
            // group-exclusive; otherwise "section", "block" and anything else map to SECTION,
            // GROUP and NONE.
            val exclusive = if (buttonType == ButtonType.SEGMENTED_CONTROL)
                ExclusiveType.GROUP
            else when (row.exclusiveSelection) {
                "section" -> ExclusiveType.SECTION
                "block" -> ExclusiveType.GROUP
                else -> ExclusiveType.NONE
            }
            // A row without an integer data value is stored with value 1; pid comes from the
            // block, sub pid from the row, and inputType 4 marks a float value.
            ButtonModel(
                metadata = MetaData.create(
                    pid = block.dataPid,
                    subPid = row.dataPid2,
                    value = row.getDataValueAsInt() ?: 1,
                    sectionId = id,
                    blockId = block.blockId,
                ),
                text = row.itemPrimaryText.wrap(),
                secondaryText = row.itemSecondaryText,
                icon = SpannableTextUtils.unescapeUnicodeChar(iconType).wrap(),
                revealsGroups = row.onSelectBlocks,
                exclusiveType = exclusive,
                checked = row.defaultSelected == 1,
                isAddToSummary = row.addToSummary,
                floatValue = row.inputType == 4,
            ).also {
                // Same per-row rule as collectSegmentIds, so a block with two revealing rows adds
                // its id twice.
                if (row.onSelectBlocks.isNotEmpty()) pendingIds.add(block.blockId)
            }
        }
        // An empty rows list never sets the type, so the group falls back to SIMPLE unless a type
        // was passed in.
        return ButtonGroupModel(
            block.blockId,
            buttonType = buttonType ?: ButtonType.SIMPLE,
            buttons = buttons,
            isVisible = block.conditionalDisplay != 1,
        )
    }

    /**
     * Only the first row's primary text is used as the search text; empty rows throw
     * NoSuchElementException.
     */
    private fun buildSearch(id: Int, block: BlockModel) =
        SearchItem(
            block.blockId,
            block.rows.first().first().itemPrimaryText,
            SearchMetaData(id, block.blockId, block.dataPid, true)
        )

    // ── Mapping helper ───────────────────────────────────────────────

    private fun toRow(details: SectionDetails, block: BlockModel): LogItem {
        // Only the first row is read; the block's other rows are ignored. block.timed is passed
        // for two parameters.
        val row = block.rows.first().first()
        return IconItem(
            block.blockId,
            block.dataPid,
            row.dataPid2,
            row.itemSecondaryText,
            row.itemPrimaryText.wrap(),
            row.inputMinValue,
            row.inputMaxValue,
            row.inputNumDecimals,
            row.itemIcon,
            row.itemNumIcons,
            block.timed,
            block.timed,
            details.title,
            row.addToSummary
        )
    }
}
