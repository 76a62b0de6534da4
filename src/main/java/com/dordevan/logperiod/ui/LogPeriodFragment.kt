/*
 * Hosts the period-logging calendar in a fragment whose Compose content follows the view model's
 * state. Loading and empty states show a spinner, and errors show a retry screen. A loaded model
 * renders the calendar, which sends date taps and month scroll stops to the view model. Finish and
 * SaveSuccess end the activity. Both the toolbar menu action and the error retry call save.
 */
package com.dordevan.logperiod.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.viewModels
import app.ui.setupMenu
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.logperiod.R
import com.dordevan.logperiod.viewmodel.Finish
import com.dordevan.logperiod.viewmodel.LoadedState
import com.dordevan.logperiod.viewmodel.LogPeriodViewModel
import com.dordevan.logperiod.viewmodel.SaveSuccess
import com.britezo.ovia.viewmodel.UiState
import dagger.hilt.android.AndroidEntryPoint
import com.britezo.ovia.utils.error.ErrorUtils

@AndroidEntryPoint
class LogPeriodFragment : Hilt_LogPeriodFragment() {

    /**
     * The viewModels delegate scopes the view model to this fragment, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<LogPeriodViewModel>()

    companion object {
        // Builds fragment arguments that carry only the "source" key.
        fun withSource(source: String): Bundle {
            val bundle = Bundle()
            bundle.putString("source", source)
            return bundle
        }

        // A null currentDate is still stored under "current_date", so the key is present with a
        // null value.
        fun withDateAndSource(currentDate: String?, source: String): Bundle {
            val bundle = Bundle()
            bundle.putString("current_date", currentDate)
            bundle.putString("source", source)
            return bundle
        }
    }

    override fun getScreenName(): String = "LogPeriodFragment"

    @Composable
    override fun ComposableContent() {
        LogPeriodScreen()
    }

    @Composable
    private fun LogPeriodScreen() {
        val editState = viewModel.editState
        // collectAsState recomposes this screen on every emission of the view model's state.
        // Success data that is not a known screen state renders nothing.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Success<*> -> when (val value = state.data) {
                is LoadedState -> LogPeriodCalendar(
                    model = value.model,
                    onToggleDate = { date -> viewModel.onDateSelected(date) },
                    onScrollStopped = { date -> viewModel.onMonthScrolled(date) },
                )
                is Finish -> requireActivity().finish()
                is SaveSuccess -> {
                    // Shows the toast, then sets RESULT_OK before finishing, so the calling
                    // activity receives a successful result.
                    Toast.makeText(requireActivity(), R.string.log_period_save_success, Toast.LENGTH_SHORT).show()
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
                else -> {}
            }

            is UiState.Error -> ErrorScreen(
                error = ErrorUtils.createErrorContent(LocalContext.current),
                retry = viewModel::save)

            // Empty and Loading share the same spinner.
            UiState.Empty, UiState.Loading -> ProgressIndicator()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.log_period_screen_title)
        // Sets the title and registers the menu, whose action triggers save.
        requireActivity().setupMenu(this) { viewModel.save() }
    }
}
