/*
 * Shows a searchable symptom list built in Compose, driven by the state flow of a fragment-scoped
 * view model. Search actions record the typed text and ask the view model to filter. The body then
 * switches on the UiState: an error screen whose retry reloads, a blocking spinner, or a success
 * payload. A success payload is either a list grouped under letter headers or a no-results
 * message. Tapping a row starts an activity for that symptom's id and name, while a separate
 * progress-event stream raises an error dialog.
 */
package com.dordevan.lookuptools.ui

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.SearchScaffold
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.divider
import com.dordevan.lookuptools.viewmodel.SymptomLookupViewModel
import com.dordevan.lookuptools.viewmodel.SymptomLookupViewModelEntry
import com.dordevan.lookuptools.viewmodel.SymptomsLoaded
import com.dordevan.lookuptools.data.repository.LookupUI
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import app.ui.datepicker.BrandedDialog
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import app.browser.WebViewFragment
import resources.SymptomDrawables
import resources.SymptomStrings

class SymptomsLookupFragment : HiltSymptomsLookupFragment() {
    /**
     * Obtained through viewModels(), so it lives as long as this fragment, and both the list state
     * and progressEvents read below come from this one instance.
     */
    private val vm: SymptomLookupViewModel by viewModels()

    // Latest text typed into the search bar
    private var searchQuery by mutableStateOf("")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ((activity as com.britezo.ovia.ui.activity.BaseActivity).supportActionBar)?.hide()
    }

    override fun getScreenName(): String = "SymptomsLookupFragment"

    @Composable
    override fun ComposableContent() {
        // Despite its name, query holds the search hint string, which is passed as the scaffold's
        // title and is not the user's search text.
        val query = getString(SymptomStrings.hint_symptom_search_view_box_title)

        SearchScaffold(
            screenTitle = query,
            onBackClicked = { activity?.onBackPressedDispatcher?.onBackPressed() },
            onSearchAction = {
                searchQuery = it
                vm.filterSymptoms(it)
            }
        ) {
            content()
            // Drawn after content() in the same body, so the error dialog can appear whatever list
            // state is shown.
            dialogs()
        }
    }

    @Composable
    private fun content() {
        // collectAsState makes this composable recompose on every new state emission.
        val state by vm.state.collectAsState()
        // Binding state to s is needed for the smart casts below, because a delegated property
        // cannot be smart cast.
        when (val s = state) {
            is UiState.Error ->
                ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current)) {
                    // Retry calls getSymptoms, which reloads the unfiltered list instead of
                    // reapplying the last query.
                    vm.getSymptoms()
                }
            is UiState.Loading ->
                BlockingProgressIndicator()
            is UiState.Success<*> -> {
                val data = s.data
                // Success is star-projected, so data is typed loosely; a payload of any type other
                // than the two checked here draws nothing.
                when (data) {
                    is SymptomsLoaded -> {
                        // Symptoms grouped by the first letter of their name, one sticky header per letter
                        data.items.groupBy { it.name.first() }.let { grouped ->
                            LazyColumn(contentPadding = WindowInsets.systemBars.asPaddingValues()) {
                                // groupBy keeps first-seen order, so "Burn, Acne, Asthma" yields a
                                // B header before an A header; headers are not sorted here.
                                grouped.forEach { (header, items) ->
                                    stickyHeader {
                                        headerRow(header.toString())
                                    }
                                    // Every row is followed by a divider, including the last row
                                    // before the next header.
                                    items(items) { symptom ->
                                        symptomRow(symptom)
                                        divider(color = ThemeColors.colorDivider)
                                    }
                                }
                            }
                        }
                    }

                    is SymptomLookupViewModelEntry ->
                        noResults()
                }
            }
            else -> Unit
        }
    }

    @Composable
    private fun noResults() {
        Text(
            stringResource(SymptomStrings.no_results),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp36)
        )
    }

    @Composable
    private fun headerRow(text: String) {
        Text(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.color75)
                .padding(
                    horizontal = ThemeDimens.dp12,
                    vertical = ThemeDimens.dp11
                ),
            fontWeight = FontWeight.Medium,
            color = ThemeColors.color89
        )
    }

    @Composable
    private fun symptomRow(symptom: LookupUI) {
        // Remembered so the same interaction source survives recomposition of this row and keeps
        // the ripple state.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .background(ThemeColors.color89)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true, color = ThemeColors.colorDivider)
                ) {
                    // The intent carries the symptom's id and name as produced by
                    // createIntentWithTitle, and context is this fragment's context.
                    startActivity(
                        WebViewFragment.createIntentWithTitle(
                            context,
                            symptom.id,
                            symptom.name
                        )
                    )
                }
                .padding(
                    horizontal = ThemeDimens.dp12,
                    vertical = ThemeDimens.dp18
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = symptom.name,
                color = ThemeColors.color46
            )

            Icon(
                painterResource(SymptomDrawables.ic_arrow_right),
                modifier = Modifier.size(24.dp),
                contentDescription = null,
                tint = ThemeColors.color30
            )
        }
    }

    @Composable
    private fun dialogs() = vm.progressEvents.collectAsState().value.let { state ->
        if (state is ViewEvent.ShowContentEvent<*>) {
            BrandedDialog.showMessageDialog(
                stringResource(SymptomStrings.message_default_error_title),
                stringResource(SymptomStrings.message_server_error)
            )
        }
    }

    companion object
}
