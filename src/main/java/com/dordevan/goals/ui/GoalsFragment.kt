/*
 * Renders an editable goals screen in Compose from the view model's UI state and sends edits,
 * resets and save requests back to that view model. ComposableContent draws the screen and then
 * the dialog hook, and the screen switches on the collected state. Loading or empty shows a
 * spinner, an error shows a retryable error screen, and success shows either the goal list or ends
 * the activity once goals are saved. The list alternates category headers, each with a reset
 * button, and goal rows, whose sliders write straight into each item's valueWrapper.keyValue. Save
 * can be reached both from a button at the end of the list and from an options menu item added in
 * onViewCreated, and both call onSaveClicked.
 */
package com.dordevan.goals.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.britezo.ovia.ui.view.compose.ErrorScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.dordevan.branding.theme.AppTypography
import kotlin.math.roundToInt
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.divider
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.viewmodel.UiState
import com.squareup.phrase.Phrase
import goals.R
import app.goals2.GoalsWithUnits
import app.goals2.ItemStates.ExpandableState
import app.goals2.ItemStates.ValueItem

class GoalsFragment : GoalsFragmentBase() {

    /**
     * viewModels() creates the view model lazily on first access and scopes it to this fragment,
     * so it outlives configuration changes for as long as the fragment does.
     */
    private val viewModel by viewModels<GoalsViewModel>()

    @Composable
    override fun ComposableContent() {
        // The screen is emitted first and the dialog hook after it in the same composition, so
        // anything the hook draws would sit above the screen.
        renderGoalsScreen()
        renderDialogs()
    }

    @Composable
    private fun renderGoalsScreen() {
        // collectAsState recomposes this function on every state emission, so the branch below is
        // chosen again each time the view model publishes a state.
        val state by viewModel.state.collectAsState()

        when (state) {
            is UiState.Success<*> -> {
                // Success data must be a GoalsContent; any other payload fails this cast.
                val content = (state as UiState.Success<*>).data as GoalsContent
                when (content) {
                    is GoalsContent.Goals -> renderContent(content.model)
                    is GoalsContent.GoalsSaved -> activity?.finish()
                }
            }
            is UiState.Error -> {
                val error = state as UiState.Error
                // A Cancel event supplies its own handler, and a Retry event retries the save. Any
                // other errorType, including one that is not a GoalsErrorEvent (as? yields null),
                // reloads the goals.
                val retry: () -> Unit = when (val event = error.errorType as? GoalsErrorEvent) {
                    is GoalsErrorEvent.Cancel -> event.cancel
                    is GoalsErrorEvent.Retry -> viewModel::onSaveClicked
                    else -> viewModel::loadGoals
                }
                // The error content is built only from the context, so the same message shows for
                // every error type; only the retry action differs.
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(LocalContext.current),
                    retry = retry
                )
            }
            // Empty and Loading look the same to the user: both show the spinner.
            UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }
        }
    }

    @Composable
    private fun renderDialogs() {
        // This screen shows no dialogs.
    }

    @Composable
    private fun renderContent(model: GoalsWithUnits) {
        // System bar insets become content padding, so the first and last rows can scroll clear of
        // the status and navigation bars instead of being clipped under them.
        LazyColumn (
            contentPadding = WindowInsets.systemBars.asPaddingValues()
        ){
            // Each entry of model.goals is drawn as a header if it is an ExpandableState and as a
            // slider row if it is a ValueItem. An entry of neither type renders nothing in its
            // slot.
            items(model.goals) { item ->
                when (item) {
                    is ExpandableState -> {
                        renderCategoryHeader(item)
                    }
                    is ValueItem -> {
                        renderGoalEntry(item, model.weightUnits)
                    }
                }
            }
            // The save button is the last list item, so it scrolls with the goals rather than
            // staying pinned.
            item {
                PrimaryButton(
                    text = stringResource(id = R.string.save),
                    modifier = Modifier
                        .padding(vertical = ThemeDimens.buttonVerticalPadding, horizontal = ThemeDimens.dp20)
                        .fillMaxWidth(),
                    onClick = viewModel::onSaveClicked
                )
            }
        }
    }

    @Composable
    private fun renderCategoryHeader(item: ExpandableState) {
        // remember is keyed on item.index, so a header that takes another goal's slot is recolored.
        val color = remember(item.index) { colorForGoalType(item.index) }
        // SpaceBetween puts the header title at the start of the row and the reset button at the
        // end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = ThemeDimens.dp14,
                    top   = ThemeDimens.dp20,
                    end   = ThemeDimens.dp14
                ),
            verticalAlignment     = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The heading semantics lets screen readers jump between category titles.
            Text(
                text       = stringResource(id = item.total),
                color      = color,
                fontSize   = ThemeDimens.sp8,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.semantics {
                    heading()
                }
            )
            renderResetButton(
                item = item,
                color = color
            )
        }
    }

    @Composable
    private fun renderResetButton(item: ExpandableState, color: Color) {
        // Keep the largest size the button has had so the progress indicator takes the same space.
        var minWidth by remember { mutableStateOf(ThemeDimens.resetButtonSize) }
        var minHeight by remember { mutableStateOf(ThemeDimens.resetButtonSize) }
        // Density converts the pixel sizes reported by onSizeChanged into dp.
        val density = LocalDensity.current
        // Crossfade swaps on item.isExpanded(): while it is true the spinner shows, otherwise the
        // reset button does.
        Crossfade(
            targetState = item.isExpanded(),
            label = "Reset button cross fade"
        ) { isExpanded ->
            if (isExpanded) {
                // Until the button has been measured, the box uses ThemeDimens.resetButtonSize in
                // both directions.
                Box(
                    modifier = Modifier.size(minWidth, minHeight),
                    contentAlignment = Alignment.Center
                ) {
                    ProgressIndicator(
                        modifier = Modifier.size(ThemeDimens.progressIndicatorSize),
                        fillMaxSize = false
                    )
                }
            } else {
                TextButton(
                    onClick = { viewModel.onResetClicked(item) },
                    modifier = Modifier.onSizeChanged {
                        // coerceAtLeast only lets the size grow. For example, if minWidth is 48dp
                        // and the button measures 64dp, minWidth becomes 64dp; a later 56dp
                        // measurement leaves it at 64dp.
                        minWidth = minWidth.coerceAtLeast(with(density) { it.width.toDp() })
                        minHeight = minHeight.coerceAtLeast(with(density) { it.height.toDp() })
                    }
                ) {
                    Text(
                        text = stringResource(id = R.string.reset),
                        color = color,
                        style = AppTypography.smallButtonTextStyle()
                    )
                }
            }
        }
    }

    @Composable
    private fun renderGoalEntry(
        item: ValueItem,
        units: Units
    ) {
        // Rows are colored by item.top, using the same mapping that headers apply to item.index.
        val color = remember(item.top) { colorForGoalType(item.top) }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dp14),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val resources = LocalResources.current
                // remember is keyed on its inputs, so a change of units or of the item rebuilds
                // the label.
                val text = remember(item.top, item.start, units, resources) {
                    // Only when item.top is 103 is item.start treated as a Phrase pattern, with
                    // its weight_units key filled from the unit's postfix string. Phrase throws if
                    // the pattern lacks that key. Every other row shows the item.start string as
                    // it is.
                    if (item.top == 103) {
                        Phrase.from(
                            resources,
                            item.start
                        ).put(
                            "weight_units",
                            resources.getString(
                                units.weightIntegerPostfixResId
                            )
                        ).format().toString()
                    } else {
                        resources.getString(item.start)
                    }
                }
                // weight(1f) gives the label all the width left over, which pushes the value text
                // to the end of the row.
                Text(
                    text  = text,
                    fontSize = ThemeDimens.sp7,
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text  = item.valueWrapper.keyValue.toString(),
                    color = color,
                    fontSize = ThemeDimens.goalValueTextSize
                )
            }
            renderGoalSlider(item, color)
            divider()
        }
    }

    @Composable
    private fun renderGoalSlider(item: ValueItem, color: Color) {
        // Stacks the slider above a row of its bounds. The slider's range runs from item.end to
        // item.extra, and steps = item.trailing sets how many discrete stops lie between them (0
        // means continuous).
        Column {
            // keyValue must hold an Int, or the cast throws. When item.bottom is 3, moves snap to
            // hundreds: 1249.6 becomes 12.496, rounds to 12, and gives 1200; 1250 becomes 12.5,
            // rounds up to 13, and gives 1300. The result is written directly into the item, not
            // passed through the view model.
            Slider(
                value = (item.valueWrapper.keyValue as Int).toFloat(),
                onValueChange = {
                    val value = if (item.bottom == 3) {
                        (it / 100).roundToInt() * 100
                    } else {
                        // In every other case the value rounds to the nearest whole number.
                        it.roundToInt()
                    }
                    item.valueWrapper.keyValue = value
                },
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dp16)
                    .semantics {
                        // The description reads the current value, so accessibility services
                        // announce the number rather than a position.
                        contentDescription = item.valueWrapper.keyValue.toString()
                    },
                steps    = item.trailing,
                valueRange = item.end.toFloat()..item.extra.toFloat(),
                colors     = SliderDefaults.colors(
                    thumbColor         = color,
                    activeTrackColor   = color,
                    activeTickColor    = ThemeColors.color73,
                    inactiveTickColor  = ThemeColors.color73
                )
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start  = ThemeDimens.dp18,
                        end    = ThemeDimens.dp18,
                        bottom = ThemeDimens.dp9
                    ),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = item.end.toString(), fontSize = ThemeDimens.sp4)
                Text(text = item.extra.toString(), fontSize = ThemeDimens.sp4)
            }
        }
    }

    /**
     * Type 104 and type 105 each get a fixed color, and every other value falls back to the
     * secondary color.
     */
    private fun colorForGoalType(type: Int): Color = when (type) {
        104 -> primaryGoalColor
        105 -> ThemeColors.color16
        else -> secondaryGoalColor
    }

    /**
     * The name is a fixed literal, so renaming the class does not change it.
     */
    override fun getScreenName(): String = "GoalsFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(R.string.goals)
        // The host activity must implement MenuHost, or this cast throws.
        val menuHost = activity as MenuHost
        // Tying the provider to viewLifecycleOwner at STARTED adds the menu when the view starts
        // and removes it when the view lifecycle drops below STARTED. The provider is dropped when
        // the view is destroyed, so it never outlives the view.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.goals, menu)
                // The inflated item's title is replaced at runtime with the menu_save string.
                menu.findItem(R.id.save).title = getString(R.string.menu_save)
            }

            // Returning true marks the save item as handled. Returning false for any other item
            // lets other menu handlers process it.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.save) {
                    viewModel.onSaveClicked()
                    return true
                }
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    /**
     * The colors are held in the companion, so all instances share them and they are built once.
     */
    companion object {
        private val primaryGoalColor = Color(0xFF7BBF4A)
        private val secondaryGoalColor = Color(0xFFF69337)
    }
}
