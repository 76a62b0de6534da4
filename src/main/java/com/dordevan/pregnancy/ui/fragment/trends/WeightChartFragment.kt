/*
 * Shows a user's weight against a target band on a daily and a weekly line chart, with two tabs
 * switching between them. onViewCreated resolves the theme colours, styles both charts, asks the
 * view model to load, and then collects its UI state. When content arrives, showState sets the
 * x-axis label formatters and gives each chart three band series (upper, lower, middle). It then
 * appends the weight line and scrolls to the last point. The binding exists only between
 * onCreateView and onDestroyView, and state collection is tied to the view lifecycle so updates
 * never reach a destroyed view.
 */
package com.dordevan.pregnancy.ui.fragment.trends

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.graphics.Color
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.github.mikephil.charting.charts.LineChart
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
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressToggle
import com.britezo.ovia.utils.ContextColors
import com.britezo.ovia.viewmodel.PageState
import kotlinx.coroutines.launch
import resources.ColorRes
import resources.LayoutRes
import resources.StringRes
import databinding.WeightChartBinding
import java.time.format.DateTimeFormatter
import java.util.Locale

class WeightChartFragment : BaseFragment(), TabLayout.OnTabSelectedListener {
    /**
     * Null whenever no view exists; the binding getter below throws if it is read at such a time.
     */
    private var _binding: WeightChartBinding? = null
    private val viewModelDelegate: ChartViewModel by viewModels()
    private lateinit var toggle: ProgressToggle
    override fun getScreenName(): String = "WeightChartFragment"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.setTitle(StringRes.title_weight_graph)
        _binding = WeightChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Non-null view of _binding; the !! throws a NullPointerException if used before onCreateView
     * or after onDestroyView.
     */
    private val binding: WeightChartBinding
        get() = _binding!!

    private val viewModel: ChartViewModel
        get() = viewModelDelegate

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here stops it holding the old
        // view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the state collection below starts, because showState writes to
        // toggle on every emission.
        toggle = ProgressToggle(activity, view)
        setupTabs()

        binding.weightIntPart.setText(
            BaseApplication.getInstance()
                .preferences.userSettings.weightIntegerPostfixResId
        )

        // These must be resolved before the styling calls that follow, since styleChart, the axis
        // and legend stylers, and setChartDescription all read these fields; otherwise they would
        // use the white defaults.
        primaryColor = ContextColors.resolveColor(activity, ColorRes.chart_primary)
        fillColor = ContextColors.resolveColor(activity, ColorRes.chart_fill)
        secondaryColor = ContextColors.resolveColor(activity, ColorRes.chart_secondary)

        val binding = binding
        styleChart(binding.dailyChart)
        styleXAxis(binding.dailyChart)
        styleYAxis(binding.dailyChart)
        styleLegend(binding.dailyChart)

        // setChartDescription runs after styleChart, so its fresh Description object replaces the
        // one styleChart disabled; only the weekly chart shows a description.
        styleChart(binding.weeklyChart)
        setChartDescription(
            binding.weeklyChart,
            getString(StringRes.wt_trend_weekly_weight_chart_description)
        )

        styleXAxis(binding.weeklyChart)
        styleLegend(binding.weeklyChart)
        styleYAxis(binding.weeklyChart)

        viewModel.loadData()

        // State flows
        lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled when
            // the view is destroyed, which keeps showState from touching a cleared binding.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.uiState.collect { state ->
                        showState(state)
                    }
                }
            }
        }
    }

    /**
     * Placeholders until onViewCreated resolves the themed chart colours.
     */
    private var primaryColor = Color.WHITE
    private var fillColor = Color.WHITE
    private var secondaryColor = Color.WHITE

    private fun setupTabs() {
        val binding = binding
        binding.tabs.apply {
            // The first tab maps to switcher child 0 and the second to child 1, matching the
            // positions used in onTabSelected.
            addTab(
                newTab()
                    .apply {
                        setCustomView(LayoutRes.tab_custom_view)
                        setText(getString(StringRes.weight_chart_first_tab))
                    }
            )

            addTab(
                binding.tabs.newTab()
                    .apply {
                        setCustomView(LayoutRes.tab_custom_view)
                        setText(getString(StringRes.weight_chart_second_tab))
                    },

            )

            // The second tab is selected before the listener is registered, so onTabSelected is
            // not called for it; the switcher is set to child 1 by hand below to match.
            getTabAt(1)?.select()
            addOnTabSelectedListener(this@WeightChartFragment)
        }

        binding.switcher.displayedChild = 1
    }

    /**
     * Maps the page state onto the progress toggle; content must be a ContentType.InitialLoad or
     * the cast throws.
     */
    private fun showState(state: PageState) {
        when (state) {
            is PageState.ErrorState ->
                run {
                    toggle.state = ProgressShowToggle.State.ERROR
                    toggle.showErrorMessage(state.error.getDisplayMessage(activity))
                }

            is PageState.LoadingState -> toggle.state = ProgressShowToggle.State.PROGRESS
            is PageState.ContentState -> {
                toggle.state = ProgressShowToggle.State.CONTENT

                val chartState = (state.content as ContentType.InitialLoad).chartState

                // Daily x values are indices into dates; for example, x = 2 is labelled with the
                // third date as month/day.
                binding.dailyChart.xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
                    chartState.dates[value.toInt()].format(DateTimeFormatter.ofPattern("M/d"))
                }

                // Weekly x values index into values, and each label is that value truncated to a
                // whole number; 12.7 at index 3 shows as "12".
                binding.weeklyChart.xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
                    chartState.values[value.toInt()].toInt().toString()
                }

                val dailyChartCtx = binding.dailyChart
                // The band series are set first because addWeightSeries appends to the LineData
                // these calls create.
                setChartData(dailyChartCtx, chartState.dailySeries)

                val weeklyChartCtx = binding.weeklyChart
                setChartData(weeklyChartCtx, chartState.weeklySeries)

                // The last index is passed so the label count and scroll position fit the number
                // of points.
                addWeightSeries(
                    dailyChartCtx,
                    chartState.dailyTrend,
                    chartState.dates.size - 1
                )

                addWeightSeries(
                    weeklyChartCtx,
                    chartState.weeklyTrend,
                    chartState.values.size - 1
                )
            }
        }
    }

    /**
     * Each key is looked up separately, so a key missing from the map becomes an empty data set
     * rather than a skipped one.
     */
    private fun setChartData(lineChart: LineChart, dataSeriesMap: Map<Int, List<Entry?>>) {
        val dataSets = mutableListOf<ILineDataSet>()
        dataSets.add(createSeriesDataSet(UPPER, dataSeriesMap[UPPER], lineChart))
        dataSets.add(createSeriesDataSet(LOWER, dataSeriesMap[LOWER], lineChart))
        dataSets.add(createSeriesDataSet(MIDDLE, dataSeriesMap[MIDDLE], lineChart))
        lineChart.data = LineData(dataSets)
    }

    private fun createSeriesDataSet(
        seriesType: Int,
        values: List<Entry?>?,
        lineChart: LineChart
    ): LineDataSet {
        val entries = values.orEmpty()
        val isMiddle = seriesType == MIDDLE

        // The label is left empty because the legend uses the custom entries built in styleLegend.
        return LineDataSet(entries, "").apply {
            // The upper and lower edges use the fill colour and blend into their fills; only the
            // middle line stands out in secondaryColor.
            color = if (isMiddle) {
                secondaryColor
            } else {
                this@WeightChartFragment.fillColor
            }
            // The label is needed because inside apply a bare fillColor refers to the
            // LineDataSet's own property.
            fillColor = this@WeightChartFragment.fillColor
            fillAlpha = 255
            lineWidth = .5f
            isHighlightEnabled = false
            setDrawValues(false)
            setDrawCircles(false)
            // Only the upper and lower series are filled; the middle series is drawn as a line
            // only.
            setDrawFilled(!isMiddle)
            if (!isMiddle) {
                fillFormatter =
                    IFillFormatter { dataSet, dataProvider ->
                        fillLevel(seriesType, lineChart, dataSet, dataProvider)
                    }
            }
        }
    }

    private fun createWeightDataSet(values: List<Entry>): LineDataSet {
        return LineDataSet(values, "data_set_weight").apply {
            color = primaryColor
            setCircleColor(primaryColor)
            circleRadius = 6f
            circleHoleRadius = 3f
            lineWidth = 2f
            setDrawValues(false)
            isHighlightEnabled = true
            setDrawHighlightIndicators(false)
        }
    }

    /**
     * The upper series fills up to the axis maximum and the lower down to the axis minimum, both
     * in the opaque fill colour. With the axis at 50–80, upper at 70 and lower at 60, fills cover
     * 70–80 and 50–60, leaving the 60–70 band showing the grid background.
     */
    private fun fillLevel(
        seriesType: Int,
        lineChart: LineChart,
        iLineDataSet: ILineDataSet,
        lineDataProvider: LineDataProvider
    ): Float {
        return if (seriesType == UPPER) {
            lineChart.axisLeft.axisMaximum
        } else {
            lineChart.axisLeft.axisMinimum
        }
    }

    /**
     * The weight set is added last so it is drawn above the bands. Both notify calls recompute
     * data bounds and axes before the label count and scroll position are applied.
     */
    private fun addWeightSeries(chart: LineChart, values: List<Entry>, lastX: Int) {
        val weightDataSet = createWeightDataSet(values)
        chart.lineData.addDataSet(weightDataSet)
        chart.lineData.notifyDataChanged()
        chart.notifyDataSetChanged()

        setXLabelCount(chart, lastX.toFloat())
        chart.moveViewToX(lastX.toFloat())
    }

    private fun styleChart(chart: LineChart) {
        chart.apply {
            description.isEnabled = false
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(false)
            isDoubleTapToZoomEnabled = false
            setDrawBorders(false)
            setDrawGridBackground(true)
            setGridBackgroundColor(secondaryColor)

            val view = requireActivity()
            val mv = WeightMarkerView(view)
            mv.chartView = this
            marker = mv

            // Hide right axis
            axisRight.isEnabled = false
        }
    }

    private fun setChartDescription(chart: LineChart, chartDescription: String) {
        val description = Description()
        description.text = chartDescription
        description.textColor = primaryColor
        description.textSize = 14f
        description.typeface = Font.PRIMARY.get(activity)
        chart.description = description
    }

    /**
     * Below 7, every point gets a forced label; lastX = 4 gives 5 labels at 0–4, and a single
     * point (lastX = 0) gets 3. From 7 on, the window is fixed at 7 x units and the chart scrolls,
     * with moveViewToX showing the latest points.
     */
    private fun setXLabelCount(chart: LineChart, lastX: Float) {
        if (lastX < 7) {
            val labelCount = when (lastX) {
                0f -> 3
                else -> lastX.toInt() + 1
            }
            chart.xAxis.setLabelCount(labelCount, true)
        } else {
            // Scaling is disabled in styleChart, so this window width stays fixed.
            chart.setVisibleXRange(7f, 7f)
        }
    }

    /**
     * The custom entries replace the automatic per-data-set legend, which would list the
     * empty-labelled band series.
     */
    private fun styleLegend(chart: LineChart) {
        chart.legend.apply {
            form = Legend.LegendForm.SQUARE
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            typeface = Font.PRIMARY.get(activity)
            textSize = 14f
            formSize = 12f
            xEntrySpace = 8f

            yOffset = 16f

            val targetWeightLegend = LegendEntry().apply {
                formColor = primaryColor
                label = getString(StringRes.title_target_weight).lowercase(Locale.getDefault())
            }

            val averageWeightLegend = LegendEntry().apply {
                formColor = secondaryColor
                label = getString(StringRes.wt_trend_average_weight).lowercase(Locale.getDefault())
            }

            setCustom(listOf(targetWeightLegend, averageWeightLegend))
        }
    }

    private fun styleXAxis(lineChart: LineChart) {
        lineChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 14f
            textColor = primaryColor
            typeface = Font.PRIMARY.get(activity)
            setDrawGridLines(false)
        }
    }

    private fun styleYAxis(lineChart: LineChart) {
        lineChart.axisLeft.apply {
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            textSize = 14f
            textColor = primaryColor
            typeface = Font.PRIMARY.get(activity)
            setDrawGridLines(false)
            yOffset = -8f
        }

        // The left-axis renderer's label paint is given the same typeface and size as the axis
        // just configured.
        lineChart.rendererLeftYAxis.paintAxisLabels.typeface = lineChart.axisLeft.typeface
        lineChart.rendererLeftYAxis.paintAxisLabels.textSize = lineChart.axisLeft.textSize
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab position is used directly as the switcher child index.
        binding.switcher.displayedChild = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    /**
     * These are keys into each chart's series map. UPPER and LOWER are filled out to the axis
     * bounds, while MIDDLE is drawn as a plain line.
     */
    companion object {
        // Keys of the series in the chart data maps
        private const val MIDDLE = 1
        private const val UPPER = 2
        private const val LOWER = 3
    }
}
