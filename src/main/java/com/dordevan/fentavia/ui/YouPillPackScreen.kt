/*
 * Renders a pill-pack settings form and routes its edits to a view model. YourPillPackStateHolder
 * collects the view model's uiState and picks what to show: a spinner, an error screen, the form,
 * or finishing the activity. It also collects a separate progress flow that can lay a dialog over
 * the form. The private composables below only draw the model they are given and pass each edit up
 * through callbacks, so every change to the form comes back as a new model from the view model.
 */
package com.dordevan.fentavia.ui

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.fentavia.model.PillUiModel
import com.dordevan.fentavia.viewmodel.PillDetailsEvent
import com.dordevan.fentavia.viewmodel.PillDetailsState
import com.dordevan.fentavia.viewmodel.YourPillPackViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity as LocalComponentActivity
import com.dordevan.branding.theme.buildContentWithBoldText as annotatedStringWithBolds
import com.dordevan.branding.theme.ThemeColors.errorColor as colorError
import com.dordevan.branding.theme.extensions.takeDigits
import com.dordevan.branding.theme.screenHorizontalPadding
import com.dordevan.branding.theme.spacingDefault
import com.dordevan.branding.theme.sectionSpacing as spacingSection
import com.dordevan.branding.theme.spacingSmall
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.squareup.phrase.Phrase
import com.dordevan.branding.theme.views.AlertDialog
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import kotlinx.collections.immutable.toPersistentList
import resources.BirthControlStrings as StringIds

/**
 * Stateless form: it reads everything from the model and holds no state of its own, so the fields
 * only change when the caller passes in a new model.
 */
@Composable
private fun YourPillPackScreen(
    model: PillUiModel,
    onNumberOfPillsChange: (ViewItem<Int?>, Int?) -> Unit,
    onWhereInPackChange: (Int) -> Unit,
    onBrandChange: (String) -> Unit,
    onDoneClick: () -> Unit,
    onInfoClick: () -> Unit
) {
    // verticalScroll together with imePadding keeps the lower fields and the Done button reachable
    // by scrolling when the soft keyboard takes up the bottom of the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                start = screenHorizontalPadding,
                top = spacingDefault,
                end = screenHorizontalPadding
            )
            .imePadding()
    ) {

        // Header with an info button
        Title(text = stringResource(StringIds.yourPillPackTitle), onInfoButtonClick = onInfoClick)

        // In MINIPILL mode the helper text replaces the two count fields, so no pill counts can be
        // entered; every other mode shows the count fields.
        if (model.mode == PillMode.MINIPILL) {
            MinipillHelperText()
        } else {
            NumberOfPills(
                activePills = model.activePills,
                inactivePills = model.inactivePills,
                onNumberOfPillsChange = onNumberOfPillsChange
            )
        }

        // The mode's maxWeeks sets how many week-and-day options the dropdown builds, seven per
        // week.
        WhereInPack(whereInPack = model.whereInPack, onWhereInPackChange = onWhereInPackChange, maxWeeks = model.mode.maxWeeks)

        // The field shows model.brand.value and sends each keystroke to onBrandChange, so the
        // typed text only appears once the view model emits an updated model.
        PrimaryTextField(
            value = model.brand.value,
            label = stringResource(StringIds.pillBrand),
            modifier = Modifier.padding(top = spacingSection),
            onValueChange = onBrandChange
        )

        // The button runs no checks of its own and only forwards the click.
        PrimaryButton(
            text = stringResource(StringIds.done),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacingSection),
            onClick = onDoneClick
        )
    }
}

/**
 * By default the view model comes from Hilt's assisted factory, created with this mode; passing a
 * model explicitly skips the factory, and the mode parameter is then unused.
 */
@Composable
fun YourPillPackStateHolder(
    mode: PillMode,
    model: YourPillPackViewModel = hiltViewModel<YourPillPackViewModel, YourPillPackViewModel.Factory>(
        creationCallback = { factory -> factory.create(mode) }
    )
) {
    // collectAsState recomposes this function on every emission of uiState.
    val currentUiState by model.uiState.collectAsState()
    when (val state = currentUiState) {
        is UiState.Empty, is UiState.Loading -> ProgressIndicator()

        is UiState.Error -> {
            // The error screen's action calls onDoneClicked again rather than a separate reload.
            ErrorScreen(
                error = ErrorUtils.createErrorContent(LocalContext.current),
                onAction = {
                    model.onDoneClicked()
                }
            )
        }

        is UiState.Success<*> ->
            when (val stateValue = state.data as PillDetailsState) {
                is PillDetailsState.UpdateSuccess -> {
                    // Calls finish() on the host activity as soon as the update succeeds. If a
                    // Success state carries data that is not a PillDetailsState, the cast above
                    // throws.
                    LocalComponentActivity.current.finish()
                }

                is PillDetailsState.Loaded ->
                    with(model) {
                        // with(model) lets each lambda call the view model's methods directly.
                        // Note that the info button is wired to onBackClicked, not to a separate
                        // info handler.
                        YourPillPackScreen(
                            model = stateValue.model,
                            onNumberOfPillsChange = { viewItem, number -> setPillCount(viewItem, number) },
                            onWhereInPackChange = { setWhereInPack(it) },
                            onBrandChange = { setBrand(it) },
                            onDoneClick = { onDoneClicked() },
                            onInfoClick = { onBackClicked() }
                        )
                    }
            }
    }
    // Dialogs come from a separate progress flow, independent of uiState, so a dialog can appear
    // on top of the loaded form without replacing it.
    val event by model.progress.collectAsState()
    // Only a ShowContentEvent produces a dialog, and its type must be a PillDetailsEvent or the
    // cast throws.
    if (event is ViewEvent.ShowContentEvent<*>) {
        when (val type = (event as ViewEvent.ShowContentEvent<*>).type as PillDetailsEvent) {
            // Both dialogs call resetProgress when dismissed. A dialog stays on screen for as long
            // as progress keeps emitting the same event.
            PillDetailsEvent.DurationErrorDialog -> AlertDialog(
                onDismissRequest = { model.resetProgress() },
                title = stringResource(StringIds.pillDurationErrorMessage)
            )
            is PillDetailsEvent.InfoDialog -> BirthControlInfoDialog(
                StringIds.yourPillPackTitle,
                type.mode.infoText,
                type.mode.infoBolds,
                type.mode.infoBoldPatterns,
                type.mode.dlpSectionId.toString(),
                onDismiss = { model.resetProgress() }
            )
        }
    }
}

/**
 * The helper sentence is drawn with its bold substring, passed in as a one-element array,
 * emphasised inside it.
 */
@Composable
private fun MinipillHelperText() {
    Text(
        text = annotatedStringWithBolds(
            stringResource(StringIds.minipillHelperText),
            arrayOf(stringResource(StringIds.minipillHelperTextBold))
        )
    )
}

/**
 * Each field reports the ViewItem it edits together with the parsed number, so one callback serves
 * both the active and the inactive count.
 */
@Composable
private fun NumberOfPills(
    activePills: ViewItem<Int?>,
    inactivePills: ViewItem<Int?>,
    onNumberOfPillsChange: (ViewItem<Int?>, Int?) -> Unit
) {
    Column(
        modifier = Modifier.padding(top = spacingDefault)
    ) {
        Text(
            text = stringResource(StringIds.numberOfPillsTitle),
            modifier = Modifier.padding(bottom = spacingDefault),
            style = BrandedTheme.oldTypography.headingSmall
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(spacingDefault)
        ) {
            val resources = LocalResources.current
            // A null value shows as an empty field. Clearing the field makes toIntOrNull return
            // null, which is sent up as null: for example, "21" sends 21 and "" sends null.
            PrimaryTextField(
                value = activePills.value?.toString() ?: "",
                label = stringResource(StringIds.activePillsLabel),
                modifier = Modifier
                    .weight(1f)
                    .semantics { contentDescription = resources.getString(StringIds.activePillsContentDescription) },
                isError = activePills.isExpanded,
                // Keeps at most three characters of the typed input
                onValueChange = { input -> onNumberOfPillsChange(activePills, takeDigits(input, 3).toIntOrNull()) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            )

            // Same parsing as the active field. Here isExpanded only turns the field to its error
            // state; no error text is shown for this field.
            PrimaryTextField(
                value = inactivePills.value?.toString() ?: "",
                label = stringResource(StringIds.inactivePillsLabel),
                modifier = Modifier
                    .weight(1f)
                    .semantics { contentDescription = resources.getString(StringIds.inactivePillsContentDescription) },
                isError = inactivePills.isExpanded,
                onValueChange = { input -> onNumberOfPillsChange(inactivePills, takeDigits(input, 3).toIntOrNull()) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            )
        }

        // Only the active-pill item's label appears as red error text, expanding and collapsing
        // with its isExpanded flag.
        AnimatedVisibility(
            visible = activePills.isExpanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Text(
                text = stringResource(activePills.label),
                modifier = Modifier.padding(start = spacingDefault, top = spacingSmall),
                color = colorError,
                style = BrandedTheme.typography.caption1
            )
        }
    }
}

/**
 * Dropdown of every day in the pack. The selection is stored as a zero-based day index, and any
 * change is passed up as an Int.
 */
@Composable
private fun WhereInPack(
    whereInPack: ViewItem<Int?>,
    onWhereInPackChange: (Int) -> Unit,
    maxWeeks: Int
) {
    Column(
        modifier = Modifier.padding(top = spacingSection),
        verticalArrangement = Arrangement.spacedBy(spacingDefault)
    ) {
        Text(
            text = stringResource(StringIds.whereInPackTitle),
            style = BrandedTheme.oldTypography.headingSmall
        )

        val resources = LocalResources.current
        // One option per day of every week in the pack; the value is the zero-based day index
        val allItems = remember {
            buildList {
                (1..maxWeeks).forEach { week ->
                    (1..7).forEach { day ->
                        val name = Phrase.from(resources, StringIds.weekDayPattern)
                            .put("week", week)
                            .put("day", day)
                            .format()
                            .toString()
                        // Week 2, day 3 gives (2-1)*7 + (3-1) = 9. With maxWeeks 4 there are 28
                        // options, valued 0 through 27.
                        val value = (week - 1) * 7 + (day - 1)
                        add(NamedValue(name, value))
                    }
                }
            }
        }
        // The cached list is copied into a persistent list on each recomposition, in the form
        // DropdownMenu takes.
        val options = allItems.toPersistentList()
        // A null or out-of-range whereInPack value matches no option, so the placeholder text is
        // shown instead.
        val selectedItem = allItems.firstOrNull { it.value == whereInPack.value }
        // Supporting text always shows whereInPack.label, while isExpanded controls only the error
        // styling. The picked item is converted with toInt before being passed on.
        DropdownMenu(
            items = options,
            value = selectedItem?.name ?: stringResource(StringIds.selectPlaceholder),
            label = stringResource(StringIds.whereInPackLabel),
            isError = whereInPack.isExpanded,
            supportingText = stringResource(whereInPack.label),
            onItemChangedListener = { onWhereInPackChange(it.toInt()) }
        )
    }
}
