/*
 * A settings screen where the user picks which day starts the week from a row of outlined buttons,
 * one for each StartWeekOn entry. StartWeekOnScreen collects the view model's state and shows a
 * progress indicator, an error screen, or the day row with an update button. Successful content is
 * either a plain ModelContent or a DataSaved result, and both end up drawing Content from a
 * StartWeekOnModel. Tapping a day calls viewModel.updateWrapper, while the update button, the
 * menu's done action and the error screen's retry all call viewModel.save.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon

import android.os.Bundle
import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.viewModels
import coverage.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import app.resources.R
import com.britezo.ovia.ui.fragment.settings.common.DataSaved as DataSavedContainer
import app.ui.setupMenu
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.buttonBorderWidth
import com.dordevan.branding.theme.buttonTextVerticalPadding
import com.dordevan.branding.theme.color15
import com.dordevan.branding.theme.color75
import com.dordevan.branding.theme.dp1
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp40
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.sp7
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.ModelContent
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewItem
import dagger.hilt.android.AndroidEntryPoint
import text.capitalizeFirst
import java.time.format.TextStyle
import java.util.Locale

@AndroidEntryPoint
class StartWeekOnFragment : Hilt_StartWeekOnFragment() {

    /**
     * Obtained through viewModels, so it is scoped to this fragment, and every callback in this
     * file goes through this one instance.
     */
    val viewModel by viewModels<StartWeekOnViewModel>()

    override fun getScreenName(): String = "StartWeekOnFragment"

    @Composable
    fun StartWeekOnScreen() {
        // collectAsState recomposes this block on each new state. A Success whose data is neither
        // ModelContent nor DataSaved matches no branch and draws nothing.
        when (val state = viewModel.state.collectAsState().value) {
            is UiState.Error -> ErrorScreen(error = ErrorUtils.createErrorContent(LocalContext.current)) {
                // Retry from the error screen calls save again instead of reloading.
                viewModel.save()
            }

            // Empty and Loading are treated alike and both show only the spinner.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }

            is UiState.Success<*> -> {
                // The model is cast to StartWeekOnModel, so a Success carrying any other model
                // type throws ClassCastException during composition.
                when (val content = state.data) {
                    is ModelContent -> Content(content.model as StartWeekOnModel)
                    is DataSaved -> DataSavedContainer(content.isSuccess, requireActivity()) {
                        // The same Content composable is passed as the container's trailing
                        // lambda, built from the model carried in the DataSaved result.
                        Content(content.model as StartWeekOnModel)
                    }
                }
            }
        }
    }

    @Composable
    private fun Content(model: StartWeekOnModel) {
        Column {
            // model.item is the ViewItem whose keyValue holds the currently chosen StartWeekOn
            // value.
            DaysOfWeekButtons(model.item)

            PrimaryButton(
                text = stringResource(R.string.glance_action_update),
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = dp18),
                onClick = { viewModel.save() }
            )
        }
    }

    @Composable
    private fun DaysOfWeekButtons(item: ViewItem<Any?>) {
        Row(
            modifier = Modifier
                .selectableGroup()
                .fillMaxWidth()
                .padding(horizontal = dp12, vertical = dp18),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each label is the full day name in the device's default locale. For example, a
            // Monday entry under an English locale becomes "Monday" before capitalizeFirst is
            // applied.
            StartWeekOn.entries.forEachIndexed { index, startWeekOn ->
                val displayText = startWeekOn.day.getDisplayName(TextStyle.FULL, Locale.getDefault())
                    .capitalizeFirst()

                // The outer buttons get rounded outer corners so the row reads as one segmented control
                val shape = when (index) {
                    // Only indices 0 and 2 get custom corners, and every other index falls back to
                    // MaterialTheme.shapes.small.
                    0 -> RoundedCornerShape(
                        topStart = dp1,
                        topEnd = dp40,
                        bottomEnd = dp40,
                        bottomStart = dp1
                    )

                    2 -> RoundedCornerShape(
                        topStart = dp40,
                        topEnd = dp1,
                        bottomEnd = dp1,
                        bottomStart = dp40
                    )

                    else -> MaterialTheme.shapes.small
                }

                // Content and background colors are mirrored. The selected day gets color75 text
                // on a color15 fill, and the others get color15 text on a color75 fill.
                // animateColorAsState fades between the two when the selection moves.
                val contentColor = animateColorAsState(
                    targetValue = if (startWeekOn != item.keyValue) color15 else color75,
                    label = "startOfWeek-content-color"
                )

                val backgroundColor = animateColorAsState(
                    targetValue = if (startWeekOn == item.keyValue) color15 else color75,
                    label = "startOfWeek-background-color"
                )

                val selectableColors = ButtonDefaults.outlinedButtonColors(
                    containerColor = backgroundColor.value,
                    contentColor = contentColor.value
                )

                // keyValue is Any?, so this is an equals check against the enum. If keyValue is
                // null or of another type, no button is marked selected.
                val isSelected = (item.keyValue == startWeekOn)

                // The button and the selectable modifier both call updateWrapper with the same
                // arguments, so either path selects the same day.
                OutlinedButton(
                    onClick = { viewModel.updateWrapper(item, startWeekOn) },
                    modifier = Modifier
                        .selectable(
                            selected = isSelected,
                            role = Role.RadioButton,
                            onClick = { viewModel.updateWrapper(item, startWeekOn) }
                        )
                        .fillMaxWidth()
                        .weight(1f)
                        .semantics {
                            // The button carries the day name for accessibility, which pairs with
                            // the Text below clearing its own semantics so the name is announced
                            // once.
                            contentDescription = displayText
                        },
                    shape = shape,
                    colors = selectableColors,
                    border = BorderStroke(buttonBorderWidth, color15),
                    contentPadding = PaddingValues(vertical = dp9),
                ) {
                    // clearAndSetSemantics with an empty block removes the text's semantics,
                    // leaving the button's contentDescription as the only spoken label.
                    Text(
                        text = displayText,
                        modifier = Modifier
                            .padding(vertical = buttonTextVerticalPadding)
                            .clearAndSetSemantics { },
                        color = contentColor.value,
                        fontSize = sp7,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTypography.fontFamily
                    )
                }
            }
        }
    }

    @Composable
    override fun ComposableContent() {
        // Entry point used by the fragment's base class to render this screen.
        StartWeekOnScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs before the title and menu are configured.
        super.onViewCreated(view, savedInstanceState)

        // The safe call skips the title when no activity is attached, whereas requireActivity on
        // the next statement throws in that case.
        activity?.setTitle(getString(R.string.title_start_on))
        // The menu is bound to viewLifecycleOwner, so it follows the view's lifecycle, and its
        // done action saves exactly like the update button.
        requireActivity().setupMenu(
            viewLifecycleOwner,
            onDone = { viewModel.save() }
        )
    }

    companion object
}
