/*
 * Draws one log-page section in Compose and turns every control's taps into calls on an optional
 * LogPageViewModel. renderSection draws the header, then picks a view for each entry of
 * section.components by its runtime type, then draws a closing divider. Several branches cast the
 * section itself to the subtype their view needs. The private handlers below each forward the
 * section and the tapped value to one view-model method, so a null model makes every tap do
 * nothing. Two callbacks built from the current View let the model report text that is sent as an
 * accessibility announcement 300 ms later, one worded as added and one as removed.
 */
package com.dordevan.dlp

import android.view.View
import android.content.res.Resources
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.divider
import com.dordevan.dlp.views.BloodPressure
import com.dordevan.dlp.views.ClearOrAddAnotherButtons
import com.dordevan.dlp.views.AddChangeImage
import com.dordevan.dlp.views.ButtonGroup
import com.dordevan.dlp.views.SectionHeader
import com.dordevan.dlp.views.Sleep
import com.dordevan.dlp.views.Summary
import com.dordevan.dlp.views.TextArea
import com.dordevan.dlp.views.formatNumber
import com.dordevan.dlp.views.InputField
import com.dordevan.dlp.views.Label
import com.dordevan.dlp.views.Search
import com.dordevan.dlp.views.TimeField
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.services.logpage.utils.SearchMetaData
import app.form.section.BloodPressureSection
import app.form.section.ButtonGroupModel
import app.form.section.ButtonModel
import app.form.section.CollapseItem
import app.form.section.ChecklistItem
import app.form.section.EmptyItem
import app.form.section.FieldModel
import app.form.section.IconItem
import app.form.section.LabelModel
import app.form.section.LogItem
import app.form.section.MealItem
import app.form.section.MetaDataSection
import app.form.section.NameItemModel
import app.form.section.PhotoSection
import app.form.section.PrimaryIntValue
import app.form.section.ProgressItem
import app.form.section.SearchItem
import app.form.section.SecondaryIntValue
import app.form.section.SectionItem
import app.form.section.SummaryModel
import app.form.section.TimeRangeSection
import app.form.section.TitledTextModel
import strings.StringRes
import numberformat.ResourceFormatter
import com.squareup.phrase.Phrase

/**
 * Renders a section's header, its items and a closing divider.
 */
@Composable
public fun renderSection(
    section: SectionItem,
    modifier: Modifier = Modifier,
    model: LogPageViewModel? = null
) {
    // The host Android View supplies the resources and context used for string lookup, label
    // formatting and the delayed announcements.
    val view = LocalView.current
    val resources = view.resources
    // Passed wherever the model adds to a summary (choice buttons, search results, add-another);
    // the text is wrapped in the added-item template.
    val accessibilityAnnouncingCallback = { summaryString: String -> scheduleSummaryAnnouncement(view, resources, summaryString) }
    // Passed wherever entries leave a summary (button deselection, Summary removal); the text is
    // wrapped in the removed-item template.
    val accessibilityAnnouncingCallback2 = { summaryString: String -> scheduleSummaryAnnouncementAlt(view, resources, summaryString) }
    Column(modifier = modifier) {
        // Header info taps pass a TitledTextModel that reaches showInfo with the section's index,
        // the same path Label taps take.
        SectionHeader(sectionDetails = section.sectionDetails) {
            saveModal(model, section, it)
        }
        // Each item takes the first matching is-branch, and an item that matches none draws
        // nothing. The branches test the item but often cast the section, so the section's runtime
        // type must fit the item it holds.
        section.components.forEach { sectionItem ->
            when (sectionItem) {
                is LabelModel -> {
                    Label(sectionItem, section) {
                        saveModalFromItem(model, section, it)
                    }
                }
                is EmptyItem -> {
                    // An EmptyItem draws only a padded divider and has no handler.
                    divider(
                        modifier = Modifier.padding(
                            ThemeDimens.dp9
                        ),
                        color = ThemeColors.color18
                    )
                }
                is ButtonGroupModel -> {
                    // Each toggle reports the button and its new on state; bindChoiceButton hands
                    // both to the model along with both announcement callbacks.
                    ButtonGroup(
                        buttonGroup = sectionItem,
                        sectionUiModel = section,
                        onclick = { button, isOn ->
                            bindChoiceButton(model, section, sectionItem, accessibilityAnnouncingCallback, accessibilityAnnouncingCallback2, view, button, isOn)
                        },
                    )
                }
                is SearchItem -> {
                    val colorCategory = section.sectionDetails.colorCategory
                    Search(
                        model = sectionItem,
                        colorCategory = colorCategory,
                        processSearchResults = {
                            onSearchMetaData(model, section, accessibilityAnnouncingCallback, it)
                        }
                    )
                }
                is SecondaryIntValue -> {
                    // This cast runs while composing, whatever the model is, so a
                    // SecondaryIntValue inside a section that is not a TimeRangeSection throws
                    // ClassCastException.
                    val sleepSection = section as TimeRangeSection
                    val category = section.sectionDetails.colorCategory
                    // Each of the three Sleep taps reaches a different TimeRangeSection method;
                    // the total tap goes to onTimeSectionTapped.
                    Sleep(
                        section = sleepSection,
                        colorCategory = category,
                        onStartTimeClicked = { onChoiceSelected(model, section) },
                        onEndTimeClicked = { onChoiceDeselected(model, section) },
                        onTotalClicked = { onChoiceReset(model, section) }
                    )
                }

                is PrimaryIntValue -> {
                    // Like the Sleep branch, a PrimaryIntValue must sit in a BloodPressureSection
                    // or this cast throws during composition.
                    val bloodPressureSection = section as BloodPressureSection
                    val category = section.sectionDetails.colorCategory
                    // The time tap opens the time picker on the section's timeState; the two value
                    // taps open number input with the bounds set in the handlers below.
                    BloodPressure(
                        section = bloodPressureSection,
                        colorCategory = category,
                        onTimeClicked = { onActionClicked(model, bloodPressureSection) },
                        onSystolicClicked = { onFirstActionClick(model, bloodPressureSection, resources) },
                        onDiastolicClicked = { onSecondActionClick(model, bloodPressureSection, resources) },
                    )
                }

                is FieldModel -> {
                    val category = section.sectionDetails.colorCategory
                    // Typed text is forwarded only if it parses as an Int: "12" sends 12, while
                    // "", "1.5" or "3000000000" (past Int range) give null and nothing is sent.
                    // Clearing removes the item's number entry.
                    InputField(
                        model = sectionItem,
                        section = section as MetaDataSection,
                        colorCategory = category,
                        onInputClicked = { onTrackerItemChanged(model, section, sectionItem, view) },
                        onNumberInputValueUpdate = { value -> value.toIntOrNull()?.let { onNumberChanged(model, section, sectionItem, it) } },
                        onClearSingleEntry = { onNumberCommitted(model, section, sectionItem) },
                    )
                }

                is MealItem -> {
                    // MealItem and ProgressItem draw only inside a PhotoSection; in any other
                    // section they draw nothing, and the check smart-casts the section for
                    // TextArea.
                    if (section is PhotoSection) {
                        TextArea(section, section.sectionDetails.colorCategory)
                    }
                }

                is ProgressItem -> {
                    if (section is PhotoSection) {
                        val category = section.sectionDetails.colorCategory
                        // The image tap calls onSectionOpened, while the add/change tap asks the
                        // model to show photo options.
                        AddChangeImage(
                            sectionUiModel = section,
                            colorCategory = category,
                            onImageClick = {
                                onSearchSelected(model, section)
                            },
                            onAddChangeClick = {
                                onSearchCleared(model, section)
                            },
                        )
                    }
                }
                is SummaryModel -> {
                    // Removing an entry passes its MetaData to removeEntry with the removed-item
                    // callback; the focus request marks this section selected by its index.
                    Summary(
                        summaryDetails = sectionItem,
                        section = section,
                        onSummaryRemoved = {
                            onMetaDataSelected(model, section, accessibilityAnnouncingCallback2, it)
                        },
                        requestSectionHeaderFocus = {
                            onSummaryCleared(model, section)
                        }
                    )
                }
                is CollapseItem -> {
                    // A CollapseItem needs a MetaDataSection; its time tap opens the time picker
                    // on that section's timeState.
                    TimeField(
                        section = section as MetaDataSection,
                        onTimeClicked = {
                            onCounterChanged(model, section)
                        }
                    )
                }
                is ChecklistItem -> {
                    // Clear empties every entry of the section through clearSectionEntries;
                    // add-another adds a date entry and announces it as added.
                    ClearOrAddAnotherButtons(
                        sectionUiModel = section as MetaDataSection,
                        onClear = {
                            onChecklistToggle(model, section)
                        },
                        onAddAnother = {
                            onItemChanged(model, section, accessibilityAnnouncingCallback, view)
                        }
                    )
                }
                is NameItemModel -> {
                    // A NameItemModel is plain padded text with no interaction.
                    Text(
                        text = sectionItem.name,
                        modifier = Modifier
                            .padding(
                                horizontal = ThemeDimens.dp9,
                                vertical = ThemeDimens.dp14
                            )
                    )
                }
            }
        }
        // Section divider
        divider(
            modifier = Modifier.height(ThemeDimens.dp9),
            color = ThemeColors.color17
        )
    }
}

/**
 * The announcement is posted to the view's queue and runs 300 ms later rather than inside the
 * callback that reported the text.
 */
private fun scheduleSummaryAnnouncement(view: View, resources: Resources, summaryString: String) {
    view.postDelayed(
        { announceSummary(resources, summaryString, view) },
        300
    )
}

/**
 * Phrase fills the "item" placeholder of the added-item template with the summary text before the
 * view announces it.
 */
private fun announceSummary(resources: Resources, summaryString: String, view: View) {
    view.announceForAccessibility(
        Phrase.from(resources, StringRes.summaryAddedAnnouncement)
            .put("item", summaryString)
            .format().toString()
    )
}

/**
 * Same 300 ms posting as scheduleSummaryAnnouncement, but it leads to the removed-item template.
 */
private fun scheduleSummaryAnnouncementAlt(view: View, resources: Resources, summaryString: String) {
    view.postDelayed(
        { announceSummaryAlt(resources, summaryString, view) },
        300
    )
}

private fun announceSummaryAlt(resources: Resources, summaryString: String, view: View) {
    view.announceForAccessibility(
        Phrase.from(resources, StringRes.summaryRemovedAnnouncement)
            .put("item", summaryString)
            .format().toString()
    )
}

/**
 * Only the section's index and the tapped TitledTextModel reach showInfo, not the section object.
 */
private fun saveModal(
    model: LogPageViewModel?,
    section: SectionItem,
    it: TitledTextModel
) {
    model?.showInfo(section.index, it)
}

private fun saveModalFromItem(
    model: LogPageViewModel?,
    section: SectionItem,
    it: TitledTextModel
) {
    model?.showInfo(section.index, it)
}

/**
 * Only the ButtonGroupModel branch calls this, so the cast of sectionItem holds there. The model
 * gets a summary label built from the button text in lowercase ("Yes" becomes "yes") and a
 * duration label from ResourceFormatter with the view's resources and the flag true.
 */
private fun bindChoiceButton(
    model: LogPageViewModel?,
    section: SectionItem,
    sectionItem: LogItem,
    accessibilityAnnouncingCallback: (String) -> Unit,
    accessibilityAnnouncingCallback2: (String) -> Unit,
    view: View,
    button: ButtonModel,
    isOn: Boolean
) {
    model?.onButtonSelected(
        section = section,
        group = sectionItem as ButtonGroupModel,
        button = button,
        isSelected = isOn,
        onAddedToSummary = {
            accessibilityAnnouncingCallback(it)
        },
        onRemovedFromSummary = {
            accessibilityAnnouncingCallback2(it)
        },
        createSummaryString = {
            button.text.contextLabel(view.context).lowercase()
        },
        createDurationSummaryString = {
            ResourceFormatter.format(view.resources, it, true)
        }
    )
}

/**
 * Receives only values that already parsed to Int. The casts sit inside a safe call's arguments,
 * so they run only when the model is non-null, and then require a MetaDataSection and an IconItem.
 */
private fun onNumberChanged(model: LogPageViewModel?, section: SectionItem, sectionItem: LogItem, it: Int) {
    model?.setNumberEntry(
        value = it,
        section = section as MetaDataSection,
        model = sectionItem as IconItem
    )
}

/**
 * Removes the number entry for this item from the section; it takes no value.
 */
private fun onNumberCommitted(model: LogPageViewModel?, section: SectionItem, sectionItem: LogItem) {
    model?.removeNumberEntry(
        section = section as MetaDataSection,
        model = sectionItem as IconItem
    )
}

private fun onSearchSelected(model: LogPageViewModel?, section: SectionItem) {
    model?.onSectionOpened(section as PhotoSection)
}

private fun onSearchCleared(model: LogPageViewModel?, section: SectionItem) {
    model?.showPhotoOptions(section as PhotoSection)
}

/**
 * it is the MetaData of the summary entry being removed; the model reports removal text through
 * the removed-item callback.
 */
private fun onMetaDataSelected(model: LogPageViewModel?, section: SectionItem, accessibilityAnnouncingCallback2: (String) -> Unit, it: MetaData) {
    model?.removeEntry(section, it, accessibilityAnnouncingCallback2)
}

private fun onSummaryCleared(model: LogPageViewModel?, section: SectionItem) {
    model?.setSelectedSection(section.index)
}

/**
 * Opens the time picker on the section's timeState, which requires a MetaDataSection.
 */
private fun onCounterChanged(model: LogPageViewModel?, section: SectionItem) {
    model?.showTimePicker((section as MetaDataSection).timeState)
}

private fun onChecklistToggle(model: LogPageViewModel?, section: SectionItem) {
    model?.clearSectionEntries(section)
}

/**
 * The model's argument to createSummaryString is cast to MetaDataSection, so the model must pass a
 * section of that type there.
 */
private fun onItemChanged(
    model: LogPageViewModel?,
    section: SectionItem,
    accessibilityAnnouncingCallback: (String) -> Unit,
    view: View
) {
    // The added entry's label comes from formatTimeLabel with the view's context. The model
    // reports the text to announce through onAddedToSummary.
    model?.addDateEntry(
        section = section as MetaDataSection,
        createSummaryString = {
            (it as MetaDataSection).formatTimeLabel(view.context)
        },
        onAddedToSummary = {
            accessibilityAnnouncingCallback(it)
        }
    )
}

/**
 * When the reported summaryString is null, an empty string fills the added-item template instead.
 */
private fun onSearchMetaData(model: LogPageViewModel?, section: SectionItem, accessibilityAnnouncingCallback: (String) -> Unit, it: SearchMetaData) {
    model?.addSearchResult(section, it) {
        accessibilityAnnouncingCallback(it.summaryString ?: "")
    }
}

/**
 * This is wired to Sleep's start time. The next handler is wired to its end time and forwards to
 * onIncrementTapped.
 */
private fun onChoiceSelected(model: LogPageViewModel?, section: SectionItem) {
    model?.onDecrementTapped(section as TimeRangeSection)
}

private fun onChoiceDeselected(model: LogPageViewModel?, section: SectionItem) {
    model?.onIncrementTapped(section as TimeRangeSection)
}

/**
 * The total tap leads here and calls onTimeSectionTapped on the TimeRangeSection.
 */
private fun onChoiceReset(model: LogPageViewModel?, section: SectionItem) {
    model?.onTimeSectionTapped(section as TimeRangeSection)
}

private fun onActionClicked(
    model: LogPageViewModel?,
    bloodPressureSection: BloodPressureSection
) {
    model?.showTimePicker(bloodPressureSection.timeState)
}

private fun onFirstActionClick(
    model: LogPageViewModel?,
    bloodPressureSection: BloodPressureSection,
    resources: Resources
) {
    // Systolic input starts from the section's current systolic value, uses the firstActionLabel
    // hint and passes minValue 80 and maxValue 250.
    model?.showNumberInput(
        number = bloodPressureSection.systolic,
        hint = resources.getString(StringRes.firstActionLabel),
        minValue = 80,
        maxValue = 250
    )
}

private fun onSecondActionClick(
    model: LogPageViewModel?,
    bloodPressureSection: BloodPressureSection,
    resources: Resources
) {
    // Diastolic input works the same way with the secondActionLabel hint, minValue 40 and maxValue
    // 150.
    model?.showNumberInput(
        number = bloodPressureSection.diastolic,
        hint = resources.getString(StringRes.secondActionLabel),
        minValue = 40,
        maxValue = 150
    )
}

private fun onTrackerItemChanged(
    model: LogPageViewModel?,
    section: SectionItem,
    sectionItem: LogItem,
    view: View
) {
    // The summary text for the bound field comes from formatValue, applied to whatever value the
    // model passes back.
    model?.bindSection(
        section = section as MetaDataSection,
        model = sectionItem as FieldModel,
        createSummaryString = { value ->
            formatValue(sectionItem, view, value)
        }
    )
}

/**
 * For an IconItem, the result is the formatted number, then a space and the unit label if any. A value that
 * is not a Number reaches formatNumber as null. For any other item, a non-String value becomes an
 * empty string.
 */
private fun formatValue(
    sectionItem: LogItem?,
    view: View,
    value: Any
) = if (sectionItem is IconItem) {
    // A value such as 12.5 reaches formatNumber as a Number, while the String "12" fails the safe
    // cast and reaches it as null.
    val number = formatNumber(value as? Number)
    val unit = sectionItem.hint?.contextLabel(view.context)
    // If formatNumber gives "12" and the hint resolves to "cups", the result is "12 cups"; with no
    // hint it is just "12".
    if (unit != null) "$number $unit" else "$number"
} else {
    (value as? String) ?: ""
}
