/*
 * Shows a fertility chart screen whose content depends on the view model's UI state: a blocking
 * spinner while the state is empty or loading, an error screen with retry on failure, and the
 * chart content once an InitialLoad arrives. The content pairs a summary card with a native chart
 * view embedded through AndroidView. The card's pointer reports its window x-position into
 * remembered state, and that state is pushed into the chart's indicator line. Day selection from
 * both the card arrows and the chart goes through the view model, and on each update the chart
 * reads the scroll index and any pending data back from ChartViewState. While attached, the screen
 * allows free rotation and pins the font scale to 1; on detach it restores the portrait lock, the
 * saved font scale and the activity toolbar.
 */
package com.britezo.fertility.ui.fragments.chart

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.AccentColor
import com.dordevan.branding.theme.BorderColor
import com.dordevan.branding.theme.BorderWidth
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.CardBackgroundColor
import com.dordevan.branding.theme.CornerRadius
import com.dordevan.branding.theme.DefaultSpacing
import com.dordevan.branding.theme.DividerColor
import com.dordevan.branding.theme.HorizontalScreenPadding
import com.dordevan.branding.theme.LabelFontSize
import com.dordevan.branding.theme.LabelInset
import com.dordevan.branding.theme.LabelOffset
import com.dordevan.branding.theme.LabelPadding
import com.dordevan.branding.theme.ScoreColor
import com.dordevan.branding.theme.extensions.rotateQuarter
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.divider
import com.britezo.fertility.R
import com.britezo.fertility.ui.fragments.chart.data.ChartViewState
import com.britezo.fertility.ui.fragments.chart.data.FertilityChartData
import com.britezo.fertility.ui.fragments.chart.data.DailyData
import com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModel
import com.britezo.fertility.ui.fragments.chart.viewmodel.InitialLoad
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.ui.view.compose.ErrorScreen

class FertilityChartFragment : HiltChartFragment() {

    companion object {}

    override fun getScreenName() = "FertilityChartFragment"

    /**
     * Created lazily on first access and scoped to this fragment through the viewModels delegate.
     */
    private val chartViewModel: ChartViewModel by viewModels()

    /**
     * Holds the user's font scale, captured in onAttach before the shared configuration is forced
     * to 1, so that onDetach can write it back.
     */
    private var savedFontScale: Float = 1f

    @Composable
    override fun ComposableContent() {
        // Used to turn the status bar inset from pixels into dp, e.g. 72 px at density 3 gives
        // 24.dp.
        val density = LocalDensity.current
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The spacer sits above every state of the screen and paints the status bar area in
            // the primary color, so the screen content starts below it.
            val statusBarHeight = with(density) {
                WindowInsets.statusBars.getTop(density).toDp()
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(statusBarHeight)
                    .background(BrandedTheme.colors.primary)
            )
            FertilityChartScreen()
        }
    }

    @Composable
    private fun FertilityChartScreen() {
        // Reading value into a local lets the when below smart-cast it; collectAsState makes each
        // new state trigger a recomposition.
        val state = chartViewModel.state.collectAsState().value
        when (state) {
            // Both the empty state and the loading state show the same full-screen blocking
            // indicator.
            UiState.Empty, UiState.Loading -> {
                BlockingProgressIndicator()
            }

            is UiState.Error -> {
                // The error content is built from the context alone, not from the Error payload;
                // retry runs loadData again.
                val errorModel = ErrorUtils.createErrorContent(LocalContext.current)
                ErrorScreen(error = errorModel, retry = { chartViewModel.loadData() })
            }

            is UiState.Success<*> -> {
                // Success is star-projected, so data has to be type-checked; only an InitialLoad
                // payload renders, and any other payload draws nothing for this state.
                val viewState = state.data
                when (viewState) {
                    is InitialLoad -> {
                        val chartViewState = viewState.value
                        Content(chartViewState = chartViewState)
                    }
                    else -> {
                        //ignore
                    }
                }
            }
        }
    }

    @Composable
    private fun Content(chartViewState: ChartViewState) {
        val configuration = LocalConfiguration.current
        // Starts as true and takes the real orientation once the effect below has run.
        var isPortraitOrientation by remember { mutableStateOf(true) }

        // Keyed on the configuration object, so the effect restarts when a new configuration is
        // provided; snapshotFlow emits the current orientation first, which brings the flag in
        // line at once.
        LaunchedEffect(configuration) {
            snapshotFlow { configuration.orientation }.collect {
                isPortraitOrientation = it == Configuration.ORIENTATION_PORTRAIT
            }
        }

        // Only landscape pads the column for the navigation and status bars.
        Column(
            modifier = if (isPortraitOrientation)
                Modifier else Modifier.navigationBarsPadding().statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Hoisted here because both children need it: the top bar writes the pointer's
            // x-position in window pixels, and the chart receives it as its indicator position.
            // The value -1 means no position has been reported yet.
            var indicatorProgress by remember { mutableFloatStateOf(-1f) }
            FertilityChartTopBar(chartViewState, isPortraitOrientation) {
                indicatorProgress = it
            }
            Chart(
                chartViewState,
                isPortraitOrientation,
                indicatorProgress
            )
        }
    }

    @Composable
    private fun Chart(
        state: ChartViewState,
        isPortrait: Boolean,
        indicatorProgress: Float,
    ) {
        // Joined with the default ", " separator into a single spoken label made of the title, the
        // chart's date text and the description.
        val a11yDescription = listOf(
            stringResource(id = R.string.fertility_chart),
            state.chartData.date,
            stringResource(id = R.string.chart_description)
        ).joinToString()

        // Remembers the compact mode last sent to the chart and starts at the first orientation,
        // so update calls setCompactMode only after the orientation actually flips.
        var compactView by remember { mutableStateOf(isPortrait) }
        // clearAndSetSemantics drops the semantics of all children, so accessibility services see
        // the labels and the chart as one node carrying the description above.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clearAndSetSemantics {
                    contentDescription = a11yDescription
                }
        ) {
            // The vertical axis label on the left is rotated a quarter turn; it is pushed by
            // LabelOffset in portrait and pulled back by LabelInset in landscape.
            Text(
                stringResource(R.string.temperature),
                modifier = Modifier
                    .padding(start = LabelPadding)
                    .rotateQuarter()
                    .align(Alignment.CenterStart)
                    .offset(x = if (isPortrait) LabelOffset else -LabelInset),
                color = AccentColor,
                fontSize = LabelFontSize
            )

            // The factory runs once for this AndroidView, so the chart is bound to the data
            // present at creation; later data reaches it only through the update block.
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                factory = { context ->
                    FertilityChart(context).apply {
                        bindData(state.chartData)
                        // Days chosen on the chart go through the same selectDay path that the
                        // card arrows use.
                        updateDailyData = { day ->
                            chartViewModel.selectDay(day)
                        }
                        // When the chart asks for a refresh, the request goes to the view model's
                        // updateData.
                        requestUpdate = {
                            chartViewModel.updateData()
                        }
                        // Makes the chart fill the AndroidView that hosts it.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                update = { chart ->
                    if (state.scrollIndex != state.selectedIndex) {
                        // selectedIndex records the index the chart was last moved to, so it moves
                        // only on a real change: with scrollIndex 5 and selectedIndex 3, both
                        // become 5 and the chart moves to 5, and the next update does nothing.
                        state.selectedIndex = state.scrollIndex
                        chart.moveToDailyIndex(state.scrollIndex)
                    }
                    state.pendingChartData?.let { pendingData ->
                        chart.updateData(pendingData) {
                            // The completion callback clears the loading flag, which hides the
                            // progress overlay and lets the portrait arrows change days again.
                            chartViewModel.isLoading = false
                        }
                        // Clearing the pending data after handing it over means a later update
                        // does not apply it a second time.
                        state.pendingChartData = null
                    }
                    if (chart.indicatorLineXPosition != indicatorProgress) {
                        // The position is only forwarded when it has changed; it stays -1 until
                        // the pointer has been positioned.
                        chart.indicatorLineXPosition = indicatorProgress
                    }
                    if (compactView != isPortrait) {
                        // Portrait sends true and landscape sends false; recording the value stops
                        // repeated updates from sending the same mode again.
                        chart.setCompactMode(isPortrait)
                        compactView = isPortrait
                    }
                })

            // The score axis label on the right mirrors the temperature label on the left, using
            // the same offset rule.
            Text(
                stringResource(id = R.string.fertility_score_cap),
                modifier = Modifier
                    .padding(end = LabelPadding)
                    .rotateQuarter()
                    .align(Alignment.CenterEnd)
                    .offset(x = if (isPortrait) LabelOffset else -LabelInset),
                color = ScoreColor,
                fontSize = LabelFontSize
            )
            // The overlay is placed last in the Box, so it draws above the chart.
            ChartProgressIndicator()
        }
    }

    @Composable
    private fun FertilityChartTopBar(
        state: ChartViewState,
        isPortrait: Boolean,
        changeIndicatorProgress: (Float) -> Unit
    ) {
        Column {
            // Pads the card horizontally and at the top, leaving room below it for the pointer.
            Box(
                modifier = Modifier.padding(
                    start = HorizontalScreenPadding,
                    top = DefaultSpacing,
                    end = HorizontalScreenPadding
                )
            ) {
                // In portrait the day header sits above the center and bottom data; in landscape
                // the header and the data sit side by side in a row.
                if (isPortrait) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderWidth,
                                BorderColor,
                                RoundedCornerShape(CornerRadius)
                            )
                            .background(
                                CardBackgroundColor,
                                RoundedCornerShape(CornerRadius)
                            )
                    ) {
                        // In portrait, arrow taps are ignored while the chart is loading. The next
                        // arrow is enabled only below the newest day: with date keys 0 to 30 it
                        // turns off at index 30, and with no keys it turns off at 0.
                        ChartTopData(
                            date = state.dailyData.noteText,
                            cycleDay = state.dailyData.dayLabel,
                            score = state.dailyData.scoreText(),
                            index = state.scrollIndex,
                            nextArrowEnabled = state.scrollIndex < state.chartData.lastDay(),
                            updateIndex = { day: Int ->
                                if (!chartViewModel.isLoading) {
                                    chartViewModel.selectDay(day)
                                }
                            }
                        )

                        Column {
                            // The true flag tells the data sections they are in the portrait
                            // layout.
                            ChartCenterData(state.dailyData, true)

                            divider(
                                modifier = Modifier.padding(horizontal = DefaultSpacing),
                                color = DividerColor
                            )

                            ChartBottomData(state.dailyData, true)
                        }
                    }
                } else {
                    val density = LocalDensity.current
                    // Starts at LabelOffset and is then replaced by the measured height of the
                    // right-hand column, so the header matches that column's height. Each size
                    // change costs one more composition.
                    var bottomDataHeight by remember { mutableStateOf(LabelOffset) }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderWidth,
                                BorderColor,
                                RoundedCornerShape(CornerRadius)
                            )
                            .clip(RoundedCornerShape(CornerRadius))
                            .background(CardBackgroundColor)
                    ) {
                        // Unlike the portrait card, this landscape header selects a day without
                        // checking the loading flag, and it is given the measured column height.
                        ChartTopData(
                            date = state.dailyData.noteText,
                            cycleDay = state.dailyData.dayLabel,
                            score = state.dailyData.scoreText(),
                            index = state.scrollIndex,
                            nextArrowEnabled = state.scrollIndex < state.chartData.lastDay(),
                            updateIndex = { day: Int ->
                                chartViewModel.selectDay(day)
                            },
                            height = bottomDataHeight.value,
                            isPortraitOrientation = false
                        )

                        // onSizeChanged reports the size in pixels, and it is converted to dp with
                        // the current density before being stored.
                        Column(
                            modifier = Modifier.onSizeChanged { size ->
                                bottomDataHeight = with(density) { size.height.toDp() }
                            }
                        ) {
                            ChartCenterData(state.dailyData, false)

                            divider(
                                modifier = Modifier.padding(horizontal = DefaultSpacing),
                                color = DividerColor
                            )

                            ChartBottomData(state.dailyData, false)
                        }
                    }
                }
            }
            // Pointer under the top bar; its horizontal center positions the chart's indicator line
            Box(
                modifier = Modifier
                    .padding(end = if (isPortrait) 37.dp else 39.dp)
                    .align(Alignment.End)
                    .background(AccentColor, tooltipShape)
                    .size(
                        if (isPortrait) 16.dp else 11.dp,
                        if (isPortrait) 14.dp else 8.5.dp
                    )
                    .onGloballyPositioned { coordinates ->
                        changeIndicatorProgress(
                            coordinates.positionInWindow().x + coordinates.size.width / 2
                        )
                    }
            )
        }
    }

    @Composable
    private fun ChartProgressIndicator() {
        // Fades the progress indicator in and out over 200 ms according to the view model's
        // isLoading flag.
        AnimatedVisibility(
            visible = chartViewModel.isLoading,
            enter = fadeIn(tween(durationMillis = 200)),
            exit = fadeOut(tween(durationMillis = 200)),
            content = {
                ProgressIndicator(
                    modifier = Modifier
                )
            })
    }

    /**
     * Draws a downward-pointing pointer shape. For a width of 16, cornerOffset is 1.6, so the
     * sides meet the bottom at x = 9.6 and x = 6.4, and the curve's control point lies 1.6 below
     * the bottom edge, which rounds the tip. When the shape is filled, the path is joined back to
     * the top-left corner.
     */
    private val tooltipShape: Shape = GenericShape { size, _ ->
        val cornerOffset = size.width * 0.1f

        // The path starts at the top-left origin, so this line draws the top edge.
        lineTo(x = size.width, y = 0f)
        lineTo(x = size.width / 2 + cornerOffset, y = size.height)
        quadraticBezierTo(
            x1 = size.width / 2,
            y1 = size.height + cornerOffset,
            x2 = size.width / 2 - cornerOffset,
            y2 = size.height
        )
    }

    override fun onAttach(context: Context) {
        // Lets this screen rotate with the sensor; onDetach locks the activity back to portrait.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        // The scale is captured before the shared configuration below is overwritten.
        savedFontScale = context.resources.configuration.fontScale
        // Reset the font scale to its default value
        val configuration = Configuration(context.resources.configuration)
        // Edits a copy, then writes it into the context's own Resources, so text in this screen
        // and the rest of the activity renders at scale 1 while the fragment is attached.
        configuration.fontScale = 1f
        // Update the resources with the modified configuration
        val resources = context.createConfigurationContext(configuration)

        // Update the global configuration
        context.resources.configuration.setTo(configuration)
        // Force the new resources to be used
        context.resources.displayMetrics.setTo(resources.resources.displayMetrics)

        // The base class receives the derived configuration context rather than the original one.
        super.onAttach(resources)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A configuration change such as a rotation can bring back the user's font scale, so scale
        // 1 is applied again before the base class handles the change.
        val configuration = Configuration(newConfig)
        configuration.fontScale = 1f
        // Update the resources with the modified configuration
        val resources = context?.createConfigurationContext(configuration)

        // Update the global configuration
        this.getResources().configuration.setTo(configuration)
        // Force the new resources to be used
        this.getResources().displayMetrics.setTo(resources?.resources?.displayMetrics)

        // The base class sees the adjusted copy, not newConfig.
        super.onConfigurationChanged(configuration)
    }

    override fun onDetach() {
        // Restores the portrait lock that onAttach lifted.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val resources = requireContext()
        val configuration = Configuration(resources.resources.configuration)
        // Puts back the scale captured in onAttach, then updates the configuration and the display
        // metrics the same way onAttach did.
        configuration.fontScale = savedFontScale
        // Update the resources with the modified configuration
        resources.resources.configuration.setTo(configuration)
        // Force the new resources to be used
        resources.resources.displayMetrics.setTo(resources.createConfigurationContext(configuration).resources.displayMetrics)
        // Shows again the activity toolbar that onViewCreated hid.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity title is set, then the toolbar is hidden, because this screen draws its own
        // top area.
        activity?.title = getString(R.string.fertility_chart)
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
    }
}

/**
 * The forecast score of the selected day as text, empty when the day has none.
 */
internal fun DailyData.scoreText(): String = if (temperature < 0) "" else temperature.toInt().toString()

/**
 * The newest day of the loaded chart (days count from today), where the next arrow stops.
 */
private fun FertilityChartData.lastDay(): Int = date.keys.maxOrNull() ?: 0
