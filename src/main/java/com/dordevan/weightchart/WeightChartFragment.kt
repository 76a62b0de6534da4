/*
 * Shows weight history as two line charts, daily and weekly, and switches between them with two
 * tabs. onViewCreated reads the theme colours, configures both charts, asks the view model to
 * load, and then collects its state. renderState turns a Success payload into axis formatters,
 * goal bands and a weight line for each chart. The three colour fields are shared by every setup
 * and dataset helper, so they must be assigned before any of those helpers run. setGoalData must
 * run before setWeightData, because it creates the LineData that setWeightData appends to.
 */
package com.dordevan.weightchart

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.weightchart.ui.WeightChartBinding
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.tabs.TabLayout
import com.britezo.fonts.Font
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.ThemeAttrUtils
import com.britezo.ovia.viewmodel.UiState
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

class WeightChartFragment : WeightChartFragmentBase(), TabLayout.OnTabSelectedListener {
    companion object {
    }

    override fun getScreenName() = "WeightChartFragment"

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: WeightChartBinding? = null
    private val viewModel: ChartViewModel by viewModels()

    /**
     * These start as white and hold the theme colours only after onViewCreated has read them.
     */
    private var weightColor: Int = Color.WHITE
    private var mutedColor: Int = Color.WHITE
    private var accentColor: Int = Color.WHITE
    /**
     * Assigned in onViewCreated; renderState switches it between progress, error and content.
     */
    private lateinit var toggle: ProgressContentController

    private val binding: WeightChartBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.setTitle(StringIds.track_your_weight)
        _binding = WeightChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment no longer holds the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toggle = ProgressContentController(activity, view)

        setupTabs()

        binding.titleText.setText(
            OviaApplication.getInstance().settings.imperialWeightUnits.weightIntegerPostfixResId
        )
        // Read before setupChart, which paints accentColor as the grid background; the axis and
        // legend helpers use weightColor.
        weightColor =
            ThemeAttrUtils.getThemeAttrData(requireContext(), WeightChartAttrs.chartLabelAttr)
        mutedColor = ThemeAttrUtils.getThemeAttrData(
            requireContext(),
            WeightChartAttrs.chartColorAttr
        )
        accentColor = ThemeAttrUtils.getThemeAttrData(
            requireContext(),
            WeightChartAttrs.chartStyleAttr
        )

        setupChart(binding.weightChart)?.apply {
            setupXAxis(this)
            setupYAxis(this)
            setupLegend(this)
        }

        // Only the weekly chart gets a description text. The setup calls configure separate chart
        // components, so their order here does not matter.
        setupChart(binding.secondaryChart)?.apply {
            setDescription(this, getString(StringIds.weekly_avg))
            setupXAxis(this)
            setupLegend(this)
            setupYAxis(this)
        }

        viewModel.loadData()

        lifecycleScope.launch {
            // The block runs while the view lifecycle is at least CREATED and is cancelled when
            // the view is destroyed, so renderState only touches binding while it is set.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.state.collect { state ->
                        renderState(state)
                    }
                }
            }
        }
    }

    /**
     * Tab positions 0 (daily) and 1 (weekly) double as chartSwitcher child indices.
     */
    private fun setupTabs() {
        binding.tabLayout.addTab(
            binding.tabLayout.newTab()
                .setCustomView(WeightChartResourceIds.chartFooterLayout)
                .setText(getString(StringIds.daily))
        )
        binding.tabLayout.addTab(
            binding.tabLayout.newTab()
                .setCustomView(WeightChartResourceIds.chartFooterLayout)
                .setText(getString(StringIds.weekly))
        )
        // Weekly is selected before the listener is added, so onTabSelected is not called for it;
        // that is why the switcher is set to child 1 by hand.
        binding.tabLayout.getTabAt(1)?.select()
        binding.tabLayout.addOnTabSelectedListener(this)
        binding.chartSwitcher.displayedChild = 1
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        binding.chartSwitcher.displayedChild = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    private fun renderState(uiState: UiState) {
        when (uiState) {
            is UiState.Error -> {
                toggle.setState(ProgressShowToggle.State.ERROR)
                toggle.setErrorMessage(uiState.error?.getDisplayMessage(activity))
            }

            is UiState.Empty, UiState.Loading -> {
                toggle.setState(ProgressShowToggle.State.PROGRESS)
            }

            is UiState.Success<*> -> {
                toggle.setState(ProgressShowToggle.State.CONTENT)

                // Expects the Success payload to be ContentType.InitialLoad; any other payload
                // throws a ClassCastException here.
                val data: WeightChartData = (uiState.data as ContentType.InitialLoad).data

                // Each formatter maps an x value to an index into the day or week list of this
                // payload.
                binding.weightChart.xAxis.valueFormatter = DateAxisFormatter(data)
                binding.secondaryChart.xAxis.valueFormatter = WeightAxisFormatter(data)

                // Must come before setWeightData, because setGoalData replaces chart.data, which
                // would drop a weight set that was already added.
                setGoalData(binding.weightChart, data.dailyGoals)
                setGoalData(binding.secondaryChart, data.weeklyGoals)

                // The last x index is passed, e.g. 10 days gives 9, so the view ends on the newest
                // point.
                setWeightData(binding.weightChart, data.dailyWeight, data.xAxisDays.size - 1)
                setWeightData(
                    binding.secondaryChart,
                    data.weeklyWeight,
                    data.xAxisWeeks.size - 1
                )
            }
        }
    }

    private fun setGoalData(
        chart: LineChart,
        goalEntries: Map<Int, List<Entry>>
    ) {
        // Index 0 maps to type 2, index 1 to type 3, and index 2 to type 1, so the goal line is
        // the last dataset and comes after both filled bands.
        val goalDataSets = List<ILineDataSet>(3) { index ->
            val goalType = if (index == 2) 1 else index + 2 // goal types in order 2, 3, 1
            // A missing goal type yields null, which createGoalDataSet turns into an empty
            // dataset.
            val rangeEntries = goalEntries[goalType]

            createGoalDataSet(goalType, rangeEntries, chart)
        }

        chart.data = LineData(goalDataSets)
    }

    private fun createWeightDataSet(entries: List<Entry>): LineDataSet {
        // This label is never displayed, because setupLegend installs custom legend entries.
        val dataSet = LineDataSet(entries, "data_set_weight")
        dataSet.color = weightColor
        dataSet.setCircleColor(weightColor)
        dataSet.circleRadius = 6f
        dataSet.circleHoleRadius = 3f
        dataSet.lineWidth = 2f
        dataSet.setDrawValues(false)

        // Highlighting lets a tap show the marker view, while the crosshair lines stay hidden.
        dataSet.isHighlightEnabled = true
        dataSet.setDrawHighlightIndicators(false)

        return dataSet
    }

    private fun setWeightData(chart: LineChart, weightEntries: List<Entry>, zoomPosition: Int) {
        // lineData already exists from setGoalData. Both notify calls are needed so the data and
        // the chart recompute their ranges before zooming.
        chart.lineData.addDataSet(createWeightDataSet(weightEntries))
        chart.lineData.notifyDataChanged()

        chart.notifyDataSetChanged()
        applyZoom(chart, zoomPosition.toFloat())
        chart.moveViewToX(zoomPosition.toFloat())
    }

    /**
     * Dragging is on and scaling is off, so the user pans through the fixed window that applyZoom
     * sets.
     */
    private fun setupChart(chart: LineChart) = chart.apply {
        description.isEnabled = false
        setTouchEnabled(true)
        isDragEnabled = true
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setDrawBorders(false)
        setDrawGridBackground(true)
        this.setGridBackgroundColor(accentColor)

        val mv = WeightMarkerView(requireActivity()).also {
            // The marker is given its chart so it can place itself relative to it.
            it.chartView = chart
        }

        marker = mv
        axisRight.isEnabled = false
    }

    private fun setDescription(chart: LineChart, description: String) {
        chart.description = Description().apply {
            text = description
            setTextColor(weightColor)
            textSize = 14f
            typeface = Font.PRIMARY.get(activity)
        }
    }

    private fun setupYAxis(chart: LineChart) {
        chart.axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            textSize = 14f
            textColor = weightColor
            typeface = Font.PRIMARY.get(activity)
            setDrawGridLines(false)
            yOffset = -8f
        }
        // The same typeface and size are copied onto the renderer's label paint, which is a
        // separate Paint from the axis settings.
        chart.rendererLeftYAxis.apply {
            val yAxis = chart.axisLeft
            paintAxisLabels.apply {
                typeface = yAxis.typeface
                textSize = yAxis.textSize
            }
        }
    }

    private fun setupLegend(chart: LineChart) {
        chart.legend.apply {
            form = Legend.LegendForm.SQUARE
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            typeface = Font.PRIMARY.get(activity)
            textSize = 14f
            formSize = 12f
            xEntrySpace = 8f
            yOffset = 16f

            // A custom legend replaces the automatic one and always shows exactly two items,
            // weight and goal, whatever datasets the chart holds.
            setCustom(
                listOf(
                    LegendEntry().apply {
                        formColor = weightColor
                        label = getString(StringIds.weight).lowercase(Locale.getDefault())
                    },
                    LegendEntry().apply {
                        formColor = accentColor
                        label = getString(StringIds.goal).lowercase(Locale.getDefault())
                    }
                )
            )
        }
    }

    private fun setupXAxis(chart: LineChart) {
        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 14f
            textColor = weightColor
            typeface = Font.PRIMARY.get(activity)
            setDrawGridLines(false)
        }
    }

    // Fewer than 7 points: spread labels over all of them; otherwise show a 7-point window
    private fun applyZoom(chart: LineChart, position: Float) {
        // Position 4 (5 points) forces 5 evenly spaced labels. Position 0 (a single point) forces
        // 3. Position 10 fixes the visible range at 7 x units.
        if (position < 7) {
            val labelCount = if (position == 0f) 3 else position + 1
            chart.xAxis.setLabelCount(labelCount.toInt(), true)
        } else {
            chart.setVisibleXRange(7f, 7f)
        }
    }

    private fun createGoalDataSet(
        goalType: Int,
        entries: List<Entry>?,
        chart: LineChart
    ): LineDataSet {
        // Type 1 is the unfilled goal line in accentColor; types 2 and 3 are opaque bands in
        // mutedColor.
        val isGoal = goalType == 1
        val dataSet = LineDataSet(entries ?: emptyList<Entry>(), "")
        dataSet.color = if (isGoal) {
            accentColor
        } else {
            mutedColor
        }
        dataSet.fillColor = mutedColor
        // Alpha 255 makes the fill fully opaque, so it hides the grid background beneath it.
        dataSet.fillAlpha = 255
        dataSet.lineWidth = 0.5f
        dataSet.isHighlightEnabled = false
        dataSet.setDrawValues(false)
        dataSet.setDrawCircles(false)
        dataSet.setDrawFilled(!isGoal)
        if (!isGoal) {
            dataSet.fillFormatter = GoalFillFormatter(goalType, chart)
        }
        return dataSet
    }

    private class GoalFillFormatter(
        private val goalType: Int,
        private val chart: LineChart
    ) : IFillFormatter {
        override fun getFillLinePosition(
            dataSet: ILineDataSet?,
            dataProvider: LineDataProvider?
        ): Float {
            // Type 2 fills from its line up to the axis top and type 3 from its line down to the
            // axis bottom. The gap between them shows the grid background.
            return if (goalType == 2) {
                chart.axisLeft.axisMaximum
            } else {
                chart.axisLeft.axisMinimum
            }
        }
    }

    private class DateAxisFormatter(
        private val chartData: WeightChartData
    ) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // The float x value is truncated to an index, and a value outside xAxisDays throws.
            // The "M/d" pattern renders, for example, a day of March 7 as 3/7.
            return chartData.xAxisDays[value.toInt()]
                .format(DateTimeFormatter.ofPattern("M/d"))
        }
    }

    private class WeightAxisFormatter(
        private val chartData: WeightChartData
    ) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // Week labels are simply the toString of each xAxisWeeks element.
            return chartData.xAxisWeeks[value.toInt()].toString()
        }
    }
}
