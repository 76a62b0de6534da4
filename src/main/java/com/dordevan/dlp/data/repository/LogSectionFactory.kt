/*
 * Turns a section constant into the ordered form items for that section, then into the section
 * object that pairs those items with saved data points. getSections picks one of four builders,
 * and each builder emits labels, button groups and markers in display order. A label and its
 * button group are linked by sharing a block id. buildSectionData then wraps the items and saved
 * points under a SectionDetails header: it builds the bleeding section here and hands the other
 * three to createSectionData. Unknown constants give an empty list or a null section.
 */
package com.dordevan.dlp.data.repository

import com.dordevan.dlp.data.repository.SectionDataMapper.createSectionData
import app.form.section.ButtonGroupModel
import app.form.section.ButtonModel
import app.form.section.ChecklistItem
import app.form.section.CollapseItem
import app.form.section.LabelModel
import app.form.section.LogItem
import app.form.section.MetaDataSection
import app.form.section.SectionDetails
import app.form.section.SummaryModel
import app.form.section.TitledTextModel
import app.form.section.VaginalBleedingSection

import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.model.ButtonType
import com.dordevan.dlp.data.model.ExclusiveType
import com.dordevan.dlp.data.model.LabelType
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.dordevan.dlp.data.model.response.DataPoint
import com.britezo.ovia.data.model.MetaData

// Factory for creating log page sections from structure

fun getSections(sectionConst: String, sectionId: Int): List<LogItem> {
    // The four constants must match those in buildSectionData; a constant present in only one
    // gives items with no section, or a section with no items.
    return when (sectionConst) {
        "LOG_SECTION_VAGINAL_BLEEDING_AND_DISCHARGE" -> vaginalBleedingSections(sectionId)
        "LOG_SECTION_VAGINAL_DELIVERY_RECOVERY" -> vaginalDeliveryRecoverySections(sectionId)
        "LOG_SECTION_C_SECTION_RECOVERY" -> cSectionRecoverySections(sectionId)
        "LOG_SECTION_POST_DELIVERY_CRAMPS" -> postDeliveryCrampsSections(sectionId)
        else -> emptyList()
    }
}

/**
 * Each case reuses its title string as the heading of its info action, sets the MEDICAL colour
 * category and passes items through untouched, so items built for another constant would end up
 * under the wrong header.
 */
fun buildSectionData(
    sectionConst: String,
    sectionId: Int,
    items: List<LogItem>,
    savedData: List<DataPoint>,
    icon: LogPageLabelProvider
): MetaDataSection? {
    return when (sectionConst) {
        "LOG_SECTION_VAGINAL_BLEEDING_AND_DISCHARGE" ->
            VaginalBleedingSection(sectionId,
                SectionDetails(
                    title = ResourceStringWrapper(LogPageStyleIds.vaginalBleedingTitle),
                    icon = icon,
                    colorCategory = LogPageColorCategory.MEDICAL,
                    action = TitledTextModel(ResourceStringWrapper(LogPageStyleIds.vaginalBleedingTitle), ResourceStringWrapper(LogPageStyleIds.vaginalBleedingInfo))
                ),
                items,
                savedData.map {
                    // A null value becomes "" in the value argument but stays null in the later
                    // argument. The saved points are the section's first entries, which shows them
                    // selected.
                    MetaData.create(it.dataPid, it.dataPid2, it.dataValueAsString ?: "",
                        0, it.timestamp, sectionId, it.blockId, it.dataValueAsString)
                }
            )

        "LOG_SECTION_VAGINAL_DELIVERY_RECOVERY" -> createSectionData(
            savedData, sectionId, SectionDetails(
                title = ResourceStringWrapper(LogPageStyleIds.vaginalDeliveryRecoveryTitle),
                icon = icon,
                colorCategory = LogPageColorCategory.MEDICAL,
                action = TitledTextModel(ResourceStringWrapper(LogPageStyleIds.vaginalDeliveryRecoveryTitle), ResourceStringWrapper(LogPageStyleIds.vaginalDeliveryRecoveryInfo))
            ),
            items
        )

        "LOG_SECTION_C_SECTION_RECOVERY" -> createSectionData(
            savedData, sectionId, SectionDetails(
                title = ResourceStringWrapper(LogPageStyleIds.cSectionRecoveryTitle),
                icon = icon,
                colorCategory = LogPageColorCategory.MEDICAL,
                action = TitledTextModel(ResourceStringWrapper(LogPageStyleIds.cSectionRecoveryTitle), ResourceStringWrapper(LogPageStyleIds.cSectionRecoveryInfo))
            ),
            items
        )

        "LOG_SECTION_POST_DELIVERY_CRAMPS" -> createSectionData(
            savedData, sectionId, SectionDetails(
                title = ResourceStringWrapper(LogPageStyleIds.postDeliveryCrampsTitle),
                icon = icon,
                colorCategory = LogPageColorCategory.MEDICAL,
                action = TitledTextModel(ResourceStringWrapper(LogPageStyleIds.postDeliveryCrampsTitle), ResourceStringWrapper(LogPageStyleIds.postDeliveryCrampsInfo))
            ),
            items
        )

        else -> null
    }
}

/**
 * Builds the bleeding form: a banner, then an amount group whose choice governs the odor, clots
 * and colour blocks, then checklist and summary markers. Every button group here writes pid 594.
 */
private fun vaginalBleedingSections(sectionId: Int): List<LogItem> = buildList {
    // Id -1 keeps the banner outside the numbered blocks, so no amount button reveals it; the
    // closing summary uses the same id.
    add(LabelModel(-1, ResourceStringWrapper(LogPageStyleIds.vaginalBleedingLabel), LabelType.BANNER))
    add(CollapseItem())
    // The label and the group both carry block 311, and this block is visible from the start,
    // unlike the three blocks below.
    add(LabelModel(311, ResourceStringWrapper(LogPageStyleIds.bleedingAmountLabel), LabelType.MINOR))
    // The NONE amount is exclusive across the whole section and reveals nothing, while every other
    // amount is exclusive only within its group and lists blocks 312, 313 and 314 to reveal.
    add(
        ButtonGroupModel(
            311,
            ButtonType.SEGMENTED_CONTROL,
            VaginalBleedingAmount.entries.map { amount ->
                ButtonModel(
                    MetaData.create(594, value = amount, sectionId = sectionId),
                    ResourceStringWrapper(amount.text),
                    exclusiveType = if (amount == VaginalBleedingAmount.NONE) ExclusiveType.SECTION else ExclusiveType.GROUP,
                    revealsGroups = if (amount != VaginalBleedingAmount.NONE) listOf(312,313, 314) else emptyList()
                )
            }
        ))
    // Blocks 312–314 start hidden (isVisible = false). They are the blocks that the non-NONE amount
    // buttons list as related.
    add(LabelModel(312, ResourceStringWrapper(LogPageStyleIds.odorLabel), LabelType.MINOR, isVisible = false))
    // Odor buttons follow enum order, STRONG before NONE, and choosing one excludes the other
    // within block 312.
    add(
        ButtonGroupModel(
            312,
            ButtonType.SEGMENTED_CONTROL,
            VaginalOdor.entries.map { odor ->
                ButtonModel(
                    MetaData.create(594, value = odor, sectionId = sectionId),
                    ResourceStringWrapper(odor.text),
                    exclusiveType = ExclusiveType.GROUP
                )
            },
            isVisible = false
        )
    )
    // Only the clots label carries an info action, which pairs the label text with a clots
    // explanation.
    add(
        LabelModel(
            313,
            ResourceStringWrapper(LogPageStyleIds.clotsLabel),
            LabelType.MINOR,
            isVisible = false,
            action = TitledTextModel(
                ResourceStringWrapper(LogPageStyleIds.clotsLabel),
                ResourceStringWrapper(LogPageStyleIds.clotsInfo)
            )
        )
    )
    // Buttons follow VaginalClots declaration order, so NONE comes last even though its code is
    // the lowest.
    add(
        ButtonGroupModel(
            313,
            ButtonType.SEGMENTED_CONTROL,
            VaginalClots.entries.map { clots ->
                ButtonModel(
                    MetaData.create(594, value = clots, sectionId = sectionId),
                    ResourceStringWrapper(clots.text),
                    exclusiveType = ExclusiveType.GROUP
                )
            },
            isVisible = false
        )
    )
    add(LabelModel(314, ResourceStringWrapper(LogPageStyleIds.bleedingColorLabel), LabelType.MINOR, isVisible = false))
    // Colour uses the SIMPLE button type and sets no exclusive type, unlike the segmented groups
    // above.
    add(
        ButtonGroupModel(
            314,
            ButtonType.SIMPLE,
            VaginalBleedingColor.entries.map { color ->
                ButtonModel(
                    MetaData.create(594, value = color, sectionId = sectionId),
                    ResourceStringWrapper(color.text)
                )
            },
            isVisible = false
        )
    )
    add(ChecklistItem())
    add(SummaryModel(-1, ResourceStringWrapper(LogPageStyleIds.vaginalBleedingSummary)))
}
/**
 * Builds the vaginal delivery recovery form from three banner-led groups: perineal pain under pid
 * 592, then swelling and bowel incontinence, both under pid 321 and told apart by subPid 1 and 2.
 * The checklist and summary sit between the pain group and the other two.
 */
private fun vaginalDeliveryRecoverySections(sectionId: Int): List<LogItem> = buildList {
    // The banner and the pain buttons share block 316; a MILD button, for example, carries pid
    // 592, value 2 and blockId 316.
    add(LabelModel(316, ResourceStringWrapper(LogPageStyleIds.perinealPainLabel), LabelType.BANNER))
    add(CollapseItem())
    // Every pain button is default-selected.
    add(
        ButtonGroupModel(
            316,
            ButtonType.SEGMENTED_CONTROL,
            VaginalPerinealPain.entries.map { pain ->
                ButtonModel(
                    MetaData.create(592, value = pain.value, blockId = 316, sectionId = sectionId),
                    ResourceStringWrapper(pain.text),
                    exclusiveType = ExclusiveType.GROUP,
                    checked = true,
                )
            }
        )
    )
    add(ChecklistItem())
    add(SummaryModel(-1, ResourceStringWrapper(LogPageStyleIds.recoverySummary)))
    add ( LabelModel(319, ResourceStringWrapper(LogPageStyleIds.swellingLabel), LabelType.BANNER))
    // Swelling options store their code under pid 321 with subPid 1 and block 319, and each button
    // is exclusive within the group.
    add(
        ButtonGroupModel(
            319,
            ButtonType.SEGMENTED_CONTROL,
            Swelling.entries.map { swelling ->
                ButtonModel(
                    MetaData.create(321, subPid = 1, value = swelling.value, blockId = 319, sectionId = sectionId),
                    ResourceStringWrapper(swelling.text),
                    exclusiveType = ExclusiveType.GROUP
                )
            }
            )
    )
    // Block id 0 ties this banner to the group below, whose points use pid 321 with subPid 2 and
    // so stay apart from the swelling points under the same pid.
    add (
        LabelModel(0, ResourceStringWrapper(LogPageStyleIds.bowelIncontinenceLabel), LabelType.BANNER)
    )
    add(
        ButtonGroupModel(
            0,
            ButtonType.SEGMENTED_CONTROL,
            BowelIncontinence.entries.map { incontinence ->
                ButtonModel(
                    MetaData.create(321, subPid = 2, value = incontinence.value, blockId = 0, sectionId = sectionId),
                    ResourceStringWrapper(incontinence.text),
                    exclusiveType = ExclusiveType.GROUP
                )
            }
        ))
}
/**
 * Builds the cramps form as a single banner and group under block 316, with each button's code
 * stored at pid 320; it adds no collapse, checklist or summary items.
 */
private fun postDeliveryCrampsSections(sectionId: Int): List<LogItem> = buildList {
    add(LabelModel(316, ResourceStringWrapper(LogPageStyleIds.postDeliveryCrampsLabel), LabelType.BANNER))
    add(
        ButtonGroupModel(
            316,
            ButtonType.SEGMENTED_CONTROL,
            PostDeliveryCramps.entries.map { cramps ->
                ButtonModel(
                    MetaData.create(320, value = cramps.value, blockId = 316, sectionId = sectionId),
                    ResourceStringWrapper(cramps.text),
                    exclusiveType = ExclusiveType.GROUP,
                )
            },
        )
    )
}
/**
 * Builds the C-section recovery form: an incision pain group under pid 593, then checklist and
 * summary, then three SIMPLE groups for skin colour, drainage and feel that all write pid 322.
 */
fun cSectionRecoverySections(sectionId: Int): List<LogItem> = buildList {
    add(LabelModel(318, ResourceStringWrapper(LogPageStyleIds.cSectionIncisionPainLabel), LabelType.BANNER))
    add(CollapseItem())
    // This follows the perineal pain pattern under pid 593: every button is default-selected.
    add(
        ButtonGroupModel(
            318,
            ButtonType.SEGMENTED_CONTROL,
            CSectionIncisionPain.entries.map { pain ->
                ButtonModel(
                    MetaData.create(593, value = pain.value, blockId = 318, sectionId = sectionId),
                    ResourceStringWrapper(pain.text),
                    exclusiveType = ExclusiveType.GROUP,
                    checked = true,
                )
            }
        )
    )
    add(ChecklistItem())
    add(SummaryModel(-1, ResourceStringWrapper(LogPageStyleIds.recoverySummary)))
    // Block 319 carries both the incision banner and the skin colour label, so one block id heads
    // two labels.
    add(LabelModel(319, ResourceStringWrapper(LogPageStyleIds.cSectionIncisionLabel), LabelType.BANNER))
    add(LabelModel(319, ResourceStringWrapper(LogPageStyleIds.incisionSkinColorLabel), LabelType.MINOR))
    // Here the option goes into subPid and the value is fixed at 1, so each selected colour
    // becomes its own pid 322 point instead of one value that holds the choice.
    add(
        ButtonGroupModel(
            319,
            ButtonType.SIMPLE,
            CSectionIncisionSkinColor.entries.map { skin ->
                ButtonModel(
                    MetaData.create(322, subPid = skin.subpid, value = 1, blockId = 319, sectionId = sectionId),
                    ResourceStringWrapper(skin.text)
                )
            },
        )
    )
    // Drainage uses the same subPid scheme under block 320, and the feel group below uses block
    // 321.
    add(LabelModel(320, ResourceStringWrapper(LogPageStyleIds.incisionDrainageLabel), LabelType.MINOR))
    add(
        ButtonGroupModel(
            320,
            ButtonType.SIMPLE,
            CSectionIncisionDrainage.entries.map { drainage ->
                ButtonModel(
                    MetaData.create(322, subPid = drainage.subpid, value = 1, blockId = 320, sectionId = sectionId),
                    ResourceStringWrapper(drainage.text)
                )
            },
        )
    )
    add(LabelModel(321, ResourceStringWrapper(LogPageStyleIds.incisionFeelLabel), LabelType.MINOR))
    add(
        ButtonGroupModel(
            321,
            ButtonType.SIMPLE,
            CSectionIncisionFeel.entries.map { feel ->
                ButtonModel(
                    MetaData.create(322, subPid = feel.subpid, value = 1, blockId = 321, sectionId = sectionId),
                    ResourceStringWrapper(feel.text)
                )
            },
        )
    )
}
