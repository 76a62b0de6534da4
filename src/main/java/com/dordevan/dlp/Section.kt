/*
 * Renders one log-page section as a Compose column: a header, then one view for each entry in the
 * section's component list, then a divider. A `when` matches each component type and draws it with
 * its own view function. Those views' callbacks forward taps and edits to the optional
 * LogPageViewModel, together with the section and the component. Two local lambdas post delayed
 * accessibility announcements when an item is added to or removed from a summary, and they are
 * handed to the view model for its save and remove paths. Several branches cast the section to a
 * specific subtype, so the component list must match the section's type.
 */
package com.dordevan.dlp

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ColoredSpacer
import com.dordevan.dlp.data.model.ButtonGroup
import com.dordevan.dlp.data.model.ClearOrAddComponent
import com.dordevan.dlp.data.model.DefaultSectionUiModel
import com.dordevan.dlp.data.model.DlpSection
import com.dordevan.dlp.data.model.InputFieldModel
import com.dordevan.dlp.data.model.LabelModel
import com.dordevan.dlp.data.model.NotesComponent
import com.dordevan.dlp.data.model.NotesSection
import com.dordevan.dlp.data.model.NumberInputUiModel
import com.dordevan.dlp.data.model.SearchModel
import com.dordevan.dlp.data.model.SleepComponent
import com.dordevan.dlp.data.model.SleepSection
import com.dordevan.dlp.data.model.SpacerModel
import com.dordevan.dlp.data.model.SummaryModel
import com.dordevan.dlp.data.model.TextAreaComponent
import com.dordevan.dlp.data.model.TextComponent
import com.dordevan.dlp.data.model.TimeFieldModel
import com.dordevan.dlp.data.model.BloodPressureComponent
import com.dordevan.dlp.data.model.BloodPressureSection
import com.dordevan.dlp.views.BloodPressure
import com.dordevan.dlp.views.InputField
import com.dordevan.dlp.views.SectionHeader
import com.dordevan.dlp.views.Search
import com.dordevan.dlp.views.Sleep
import com.dordevan.dlp.views.Summary
import com.dordevan.dlp.views.TimeField
import com.dordevan.dlp.views.addChangeImage
import com.dordevan.dlp.views.buttonGroup
import com.dordevan.dlp.views.clearOrAddAnotherButtons
import com.dordevan.dlp.views.formatNumber
import com.dordevan.dlp.views.label
import com.dordevan.dlp.views.textArea
import com.britezo.ovia.ui.logpage.viewholders.TimePeriodVH
import com.squareup.phrase.Phrase
import strings.StringIds

/**
 * When viewModel is null, every view-model call below is skipped through ?., so the section still
 * renders but its taps change no state.
 */
@Composable
fun Section(section: DlpSection, modifier: Modifier = Modifier, viewModel: LogPageViewModel? = null) {
    // The host view is read from the composition once. It supplies the resources for localized
    // strings and the handler that posts the announcements below.
    val localView: View = LocalView.current
    val resources = localView.resources

    // Accessibility announcements are posted with a short delay
    val onAddedToSummary: (String) -> Unit = { summaryString ->
        localView.postDelayed({
            // Phrase fills the item placeholder of the localized template with the summary text,
            // and postDelayed sends the announcement 300 ms later.
            localView.announceForAccessibility(
                Phrase
                    .from(resources, StringIds.item_added_to_summary)
                    .put("item", summaryString)
                    .format()
                    .toString()
            )
        }, 300)
    }

    // Mirrors onAddedToSummary but uses the removal template. It is passed to the view model for
    // summary edits and for button deselection.
    val onRemovedFromSummary: (String) -> Unit = { summaryString ->
        localView.postDelayed({
            localView.announceForAccessibility(
                Phrase
                    .from(resources, StringIds.item_removed_from_summary)
                    .put("item", summaryString)
                    .format()
                    .toString()
            )
        }, 300)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's callback value is forwarded with the section id, so the view model can open
        // the matching modal.
        SectionHeader(section.header) {
            viewModel?.openModal(section.id, it)
        }

        // Components are drawn in list order. The when has no else branch, so a component type not
        // listed here draws nothing.
        section.components.forEach { component ->
            when (component) {
                is InputFieldModel -> {
                    // This branch and its callbacks cast the section to DefaultSectionUiModel, so
                    // an input field inside any other section type throws ClassCastException.
                    // onNumberChange and onInfoTap also cast the component to NumberInputUiModel,
                    // so they assume a numeric field.
                    InputField(
                        component,
                        section as DefaultSectionUiModel,
                        section.header.category,
                        onClick = {
                            viewModel?.onInputFieldClicked(
                                section as DefaultSectionUiModel,
                                component,
                                labelFormatter = { number ->
                                    if (component is NumberInputUiModel) {
                                        // For number inputs the label is the formatted value
                                        // followed by the resolved unit. For example, a value
                                        // formatted as 72 with unit kg gives "72 kg", and with no
                                        // unit just "72". Other inputs use the value only when it
                                        // is a String, and otherwise an empty label.
                                        val value = formatNumber(number as? Number)
                                        val unit = component.unit?.resolve(localView.context)
                                        if (unit == null) "$value" else "$value $unit"
                                    } else {
                                        (number as? String) ?: ""
                                    }
                                }
                            )
                        },
                        onNumberChange = {
                            viewModel?.onNumberChanged(
                                it,
                                section as DefaultSectionUiModel,
                                component as NumberInputUiModel
                            )
                        },
                        onInfoTap = {
                            viewModel?.onNumberFieldClick(
                                section as DefaultSectionUiModel,
                                component as NumberInputUiModel
                            )
                        }
                    )
                }

                is TextAreaComponent -> {
                    // Text areas are drawn only inside a NotesSection. In any other section this
                    // branch renders nothing.
                    if (section is NotesSection) {
                        textArea(section, section.header.category)
                    }
                }

                is NotesComponent -> {
                    // The notes image control follows the same NotesSection rule. Both change and
                    // clear hand the whole section to the view model.
                    if (section is NotesSection) {
                        addChangeImage(
                            section,
                            section.header.category,
                            change = {
                                viewModel?.onNotesChanged(section)
                            },
                            clear = {
                                viewModel?.onNotesCleared(section)
                            }
                        )
                    }
                }

                is SummaryModel -> {
                    // Edit passes the removal announcer, so the view model can announce items
                    // taken out of the summary. Delete needs only the section id.
                    Summary(
                        component,
                        section,
                        editButtonClicked = { metaData ->
                            viewModel?.onSummaryEdit(
                                section,
                                metaData,
                                onRemovedFromSummary
                            )
                        },
                        deleteButtonClicked = { viewModel?.onSummaryDelete(section.id) }
                    )
                }

                is SpacerModel -> {
                    // Spacer components draw an inline colored spacer padded by the theme spacing.
                    // This is separate from the divider drawn after the loop.
                    ColoredSpacer(
                        modifier = Modifier.padding(ThemeDimens.spacing),
                        color = ThemeColors.spacerColor
                    )
                }

                is LabelModel -> {
                    // Info icon taps reuse the header's openModal path, keyed by the section id.
                    label(component, section, onInfoIconClicked = {
                        viewModel?.openModal(section.id, it)
                    })
                }

                is BloodPressureComponent -> {
                    // This bare cast smart-casts section for the rest of the branch, giving access
                    // to timeState, highField and lowField. Any other section type throws here.
                    section as BloodPressureSection
                    // Each field click passes the target field, a localized label and two fixed
                    // integers to onBloodPressureInput: 80 and 250 for systolic, 40 and 150 for
                    // diastolic.
                    BloodPressure(
                        section,
                        section.header.category,
                        timeFieldClick = {
                            viewModel?.onTimeFieldClick(section.timeState)
                        },
                        systolicFieldClick = {
                            viewModel?.onBloodPressureInput(
                                section.highField(),
                                resources.getString(StringIds.systolic_label),
                                80,
                                250
                            )
                        },
                        diastolicFieldClick = {
                            viewModel?.onBloodPressureInput(
                                section.lowField(),
                                resources.getString(StringIds.diastolic_label),
                                40,
                                150
                            )
                        }
                    )
                }

                is ButtonGroup -> {
                    // The lambda receives the tapped button and its selection state. saved and
                    // removed route to the two announcers. labelFormatter ignores its argument and
                    // returns the button's resolved label in lower case. Time periods are
                    // formatted with the view's resources and a true flag.
                    buttonGroup(
                        component,
                        section
                    ) { button, selected ->
                        viewModel?.onButtonClicked(
                            section,
                            component,
                            button,
                            selected,
                            saved = { onAddedToSummary.invoke(it) },
                            removed = { onRemovedFromSummary.invoke(it) },
                            labelFormatter = { button.label.resolve(localView.context).lowercase() },
                            selectedTimePeriodFormatter = { period ->
                                TimePeriodVH.format(
                                    localView.resources,
                                    period,
                                    true
                                )
                            }
                        )
                    }
                }

                is SearchModel -> {
                    Search(component, section.header.category, onSearch = {
                        viewModel?.onSearch(section, it) {
                            // Inside the view model's callback, it refers to that callback's own
                            // argument, not the search input. A null query is announced with an
                            // empty item text.
                            onAddedToSummary.invoke(it.query ?: "")
                        }
                    })
                }

                is TimeFieldModel -> {
                    // This requires a DefaultSectionUiModel. A click hands the section's timeState
                    // to onTimeFieldClick.
                    TimeField(section as DefaultSectionUiModel) {
                        viewModel?.onTimeFieldClick(section.timeState)
                    }
                }

                is SleepComponent -> {
                    // Start, end and delete each pass the section to the view model. The
                    // SleepSection cast fails for any other section type.
                    Sleep(
                        section as SleepSection,
                        category = section.header.category,
                        start = {
                            viewModel?.onSleepStart(section)
                        },
                        end = {
                            viewModel?.onSleepEnd(section)
                        },
                        delete = {
                            viewModel?.onSleepDelete(section)
                        }
                    )
                }

                is ClearOrAddComponent -> {
                    // Clear deletes the entry. Add passes a formatter that applies
                    // formatTimePrefix with the view's context, and reports the saved label
                    // through onAddedToSummary.
                    clearOrAddAnotherButtons(
                        section as DefaultSectionUiModel,
                        clear = {
                            viewModel?.onEntryDelete(section)
                        },
                        add = {
                            viewModel?.onLabelAdded(
                                section as DefaultSectionUiModel,
                                labelFormatter = { it.formatTimePrefix(localView.context) },
                                saved = onAddedToSummary
                            )
                        }
                    )
                }

                is TextComponent -> {
                    // Plain text is padded by the theme spacing horizontally and the vertical
                    // spacing vertically.
                    Text(
                        modifier = Modifier.padding(
                            ThemeDimens.spacing,
                            ThemeDimens.verticalSpacing
                        ),
                        text = component.text
                    )
                }
            }
        }

        // A divider in the theme's section divider color closes every section, after all of its
        // components.
        ColoredSpacer(
            modifier = SizeKt.i(Modifier, ThemeDimens.spacing),
            color = BrandedTheme.colors.sectionDividerColor()
        )
    }
}
