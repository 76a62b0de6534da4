/*
 * Renders the cycle trends screen in Compose from the view model's UiState. An error shows an
 * error screen whose retry reloads through the view model, while empty and loading states show a
 * spinner. On success, the screen branches on the data's runtime type: loaded cycles get a pager
 * whose page index and slide direction are remembered state, and no cycles get a fixed empty
 * message.
 */
package com.britezo.fertility.ui.fragments.pelvotia

import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.fertility.R
import com.britezo.ovia.viewmodel.UiState
import com.britezo.fertility.ui.fragments.pelvotia.composables.drawCycleTrends
import com.britezo.fertility.ui.fragments.pelvotia.composables.SelectionButtons
import com.britezo.ovia.utils.error.ErrorDialogContent
import com.britezo.ovia.utils.error.ErrorUtils

class CycleTrendsFragment : CycleTrendsFragmentBase() {

    override fun getScreenName() = "PelvoTiaFragment"

    /**
     * Scoped to this fragment by viewModels(), so the loaded data survives configuration changes
     * while the fragment lives.
     */
    private val viewModel: PelvoTiaViewModel by viewModels()

    @Composable
    override fun ComposableContent() {
        renderScreen()
    }

    @Composable
    private fun renderScreen() {
        // collectAsState recomposes this function each time the view model publishes a new
        // UiState.
        val state by viewModel.state.collectAsState()
        // The delegated state is copied into a local val so the branches below can smart-cast it.
        when (val currentState = state) {
            is UiState.Error -> ErrorScreen(
                ErrorUtils.createErrorContent(LocalContext.current),
                retry = { viewModel.loadData() }
            )

            UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> {
                // Success carries a star-projected payload, so it is matched by type; any other
                // payload type renders nothing.
                when (val successState = currentState.data) {
                    is LoadedCycles -> {
                        renderContent(successState.cycles)
                    }

                    is EmptyCycles -> renderEmptyCycles()
                }
            }
        }
    }

    @Composable
    private fun renderContent(cycles: CycleTrends) {
        // Starts on the first cycle; plain remember keeps it across recompositions but not across
        // configuration changes.
        var pageIndex by remember { mutableIntStateOf(0) }
        // Slide direction used to animate the switch to the newly selected cycle
        var selectedPage by remember { mutableStateOf(AnimatedContentTransitionScope.SlideDirection.Start) }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .safeDrawingPadding()
        ) {
            // The buttons get the current index and the cycle count, and they report the chosen
            // index with a slide direction.
            SelectionButtons(pageIndex, cycles.cycles.size) { index, direction ->
                selectedPage = direction
                pageIndex = index
            }
            drawCycleTrends(pageIndex, selectedPage, cycles.cycles, cycles.average)
        }
    }

    @Composable
    private fun renderEmptyCycles() {
        // An empty result reuses the error screen with a fixed title, message and icon, and no
        // retry is passed.
        ErrorScreen(
            error = ErrorDialogContent(
                title = stringResource(id = R.string.cycle_insights_empty_title),
                message = stringResource(id = R.string.cycle_insights_empty_message),
                iconRes = R.drawable.bg_empty_cycle_insights
            )
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Titles the host activity; nothing happens if the fragment has no activity.
        activity?.setTitle(R.string.cycle_trends)
    }

    companion object

}
