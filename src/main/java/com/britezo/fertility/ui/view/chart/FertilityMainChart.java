/*
 * Draws a horizontally scrolling basal temperature line chart with a second, independently scaled
 * fertility-score curve on top. The chart also draws coloured column highlights, note badges,
 * symbol icons, header date labels and a dashed position marker. The outer view runs the
 * temperature data through the BaseChart machinery. The inner ScoreChart keeps the score LineData
 * and its own Transformer, and the outer zoom, centre, refresh, recycle, reset and resize hooks
 * forward to it so both curves move together. Data arrives from a ChartState through setState or
 * setDataFromState, which also merge per-position highlight colours. drawTopLabels reads the first
 * and last visible indices that drawHighlights records, and on release a scroll listener receives
 * start-of-data and position callbacks.
 */
package com.britezo.fertility.ui.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.chart.charts.CurveChart.CurvePoint;
import com.britezo.fertility.chart.utils.XLabels;
import com.britezo.fertility.chart.utils.YLabels;
import com.britezo.fertility.model.enums.PeriodFlow;
import com.britezo.fonts.Font;
import com.britezo.ovia.model.EntityLimits;
import com.britezo.ovia.model.enums.Units;
import com.britezo.ovia.utils.ThemeUtils;

import bbtchart.BbtChartData;
import bbtchart.BbtChartRenderer;
import bbtchart.ChartLabel;
import bbtchart.OnChartScrollListener;

import chartdata.ChartData;
import chartdata.DataSet;
import chartdata.Entry;
import chartdata.LineData;
import chartdata.LineDataSet;

import chartinterfaces.ChartInterface;

import charttransform.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chartutils.ChartUtils;
import chartutils.SelectionInfo;
import chartutils.ValuePoint;

import timber.log.Timber;

/**
 * Shows BBT with symbols above and includes a fertility score
 * Chart that can be scrolled through
 */
public class FertilityMainChart extends BaseChart {

    /**
     * Converted from dp to pixels once, at class load; used as the padding around note badges and
     * as the gap between label rows and their baselines.
     */
    private static final float SPACING_LARGE = ChartUtils.convertDpToPixel(14);
    /**
     * Used only when stacking the bottom label rows in drawLabels.
     */
    private static final float SPACING_SMALL = ChartUtils.convertDpToPixel(10);

    /**
     * Built in initPaints around the score transformer's touch matrix; onTouchEvent hands every
     * event to it while inTouch is set.
     */
    private View.OnTouchListener touchListener;
    private ScoreChart scoreChart;

    //Location of the dashed marker on the chart
    private float touchX = -1;

    //Flag that says auto scrolling was already triggered on first view setup
    private boolean autoScrolled = false;

    /**
     * Colour for any position missing from highlightedPositions, and the colour passed to the base
     * highlight drawing when there is no data.
     */
    private int defaultBackgroundColor = Color.WHITE;
    //Map of which items have highlighted cells, key is position, value is int highlight color
    Map<Integer, Integer> highlightedPositions = new HashMap<>();

    //True if currently in call to onTouch
    private boolean inTouch = false;

    //References for which items are on the screen
    private int firstVisibleIndex = -1;
    /**
     * Both indices are written only by drawHighlights, and each stays -1 until a highlight pass
     * finds a slot crossing the matching edge; drawTopLabels uses them as indexes into the date
     * labels.
     */
    private int lastVisibleIndex = -1;
    //Flag for whether we've encountered the start of data yet, used to separate out
    //the case where you're already at the start vs get there by swiping back
    private boolean wasAtStart;

    /**
     * Optional; onTouchEvent and scrollToPosition both check for null before calling it.
     */
    private OnChartScrollListener scrollListener;

    /**
     * Fill paint for note badge backgrounds; its colour is reset to each label's colour just
     * before that badge is drawn.
     */
    private Paint labelPaint;
    /**
     * Draws the per-position symbol glyphs with the icon font; drawLabels resizes it to 1.5 times
     * the axis text size.
     */
    private Paint valuePaint;
    /**
     * Bold default typeface, used only by drawHeaderLabel.
     */
    private Typeface typeface;

    /**
     * The scoreChart, paints and touch listener are not made here but in initPaints.
     */
    @SuppressWarnings("UnusedDeclaration")
    public FertilityMainChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the data for BBT Chart
     * @param bbtValueLabels
     * @param bbtXLabels
     * @param noteLabels
     * @param symbols
     * @param entries
     */
    private void setTemperatureData(List<String> bbtValueLabels,
                                    List<String> bbtXLabels,
                                    ArrayList<ChartLabel> noteLabels,
                                    SparseArray<ChartLabel> symbols,
                                    ArrayList<Entry> entries) {
        // Builds the single temperature series, using one colour for line, circles and fill, and
        // wraps it with labels, notes and symbols into BbtChartData.
        LineDataSet temperatureSet;
        temperatureSet = new LineDataSet(entries, getResources().getString(R.string.temperature));
        int color = ContextCompat.getColor(getContext(), R.color.data_pink_red);

        temperatureSet.setColor(color);
        temperatureSet.setLineWidth(3);
        temperatureSet.setCircleSize(6);
        temperatureSet.setCircleColor(color);
        temperatureSet.setFillAlpha(65);
        temperatureSet.setFillColor(color);

        ArrayList<LineDataSet> datasets = new ArrayList<>();
        datasets.add(temperatureSet);
        // The value labels are cast to a raw ArrayList, so the list passed in must be an ArrayList
        // at runtime or the cast throws ClassCastException.
        BbtChartData bbtData = new BbtChartData((ArrayList) bbtValueLabels, bbtXLabels, datasets, noteLabels);
        bbtData.setSymbols(symbols);

        // Only the temperature data goes to the base chart; the score data stays inside
        // scoreChart.
        setData(bbtData);
    }

    /**
     * Set data for fertility score chart
     * @param fertValueLabels
     * @param entries
     */
    private void setScoreData(final ArrayList<String> fertValueLabels, ArrayList<Entry> entries) {
        // Score series is drawn as a smoothed cubic curve without circles.
        LineDataSet set;
        set = new LineDataSet(entries, getContext().getString(R.string.fertility_score));
        set.setColor(ContextCompat.getColor(getContext(), R.color.data_yellow_light));
        set.setLineWidth(3);
        set.setCircleSize(5);
        set.setDrawCircles(false);
        set.setDrawCubic(true);

        ArrayList<LineDataSet> datasets = new ArrayList<>();
        datasets.add(set);
        LineData fertData;
        fertData = new LineData(fertValueLabels, datasets);
        // Stored only on scoreChart; nothing is redrawn or rescaled by this call.
        getScoreChart().setDataSet(fertData);

    }

    @Override
    protected void initPaints() {
        super.initPaints();
        // Swaps the base renderer for the BBT renderer, bound to the main viewport's touch matrix.
        renderer = new BbtChartRenderer(this, viewPortHandler.getTouchMatrix());
        typeface = Typeface.create(Typeface.DEFAULT, 1);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(ChartUtils.convertDpToPixel(10));

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(ContextCompat.getColor(getContext(), R.color.data_blue));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(ChartUtils.convertDpToPixel(12));
        valuePaint.setTypeface(Font.ICONS.get(getContext()));

        // Must be created before the touch listener below, which takes the score transformer's
        // matrix.
        scoreChart = new ScoreChart();

        touchListener = new ChartTouchListener(this, scoreChart.transformer.getTouchMatrix());
    }

    private void fillRect(Rect rect, int color) {
        // Reuses the shared highlightPaint, so its colour stays changed after the call.
        highlightPaint.setColor(color);
        canvas.drawRect(rect, highlightPaint);
    }

    private void drawHighlightOverlay() {
        int lineColor = linePaint.getColor();
        // Washes a translucent white over the whole content area; the original line colour is put
        // back so later line drawing is unaffected.
        linePaint.setColor(Color.parseColor("#99ffffff"));
        canvas.drawRect(contentRect, linePaint);
        linePaint.setColor(lineColor);
    }

    // alignMask 8 draws right aligned left of the content, any other value left aligned right of it
    private void drawHeaderLabel(float y, int alignMask, String label) {
        // The shared textPaint's typeface and alignment are saved and restored, so other text
        // keeps its style. Example with leftOffset 100 and SPACING_LARGE 14: mask 8 anchors the
        // right end of the text at x = 100 - 28 = 72.
        Paint.Align oldAlign = textPaint.getTextAlign();
        Typeface oldTypeface = textPaint.getTypeface();

        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(alignMask == 8 ? Paint.Align.RIGHT : Paint.Align.LEFT);

        float x = alignMask == 8
                ? leftOffset - 2 * SPACING_LARGE
                : getWidth() - rightOffset + 2 * SPACING_LARGE;
        float labelY = y;
        canvas.drawText(label, x, labelY, textPaint);

        textPaint.setTypeface(oldTypeface);
        textPaint.setTextAlign(oldAlign);
    }

    private void drawCapLabel() {
        // Temporarily swap in the score data to draw its top labels
        LineData oldData = chartData;
        int oldColor = textPaint.getColor();
        textPaint.setColor(ThemeUtils.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
        chartData = scoreChart.getDataSet();
        // Baseline is 14 pixels above the top of the content area.
        float labelHeight = getOffsetTop() - 14;
        super.drawTopLabels(labelHeight);
        chartData = oldData;
        // Then draw separately with proper data
        drawHeaderLabel(labelHeight,
                8,
                getContext().getString(R.string.cd_cap));
        textPaint.setColor(oldColor);
    }

    private void drawDashedLine() {
        // A new dash effect is made on every draw, 15 pixels on and 30 off. The line runs from
        // half the top offset above the content to its bottom; until onViewportReady sets touchX
        // it sits at x = -1, outside the view.
        dashPaint.setColor(Color.BLACK);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{15, 30}, 0));
        canvas.drawLine(touchX, contentRect.top - topOffset/2, touchX, contentRect.bottom, dashPaint);
    }

    /**
     * Draws the symbols for all positions that have one
     * @param yPx
     */
    private void drawXLabels(float yPx) {
        // Symbols are keyed by x index; with no symbol array nothing is drawn.
        if (((BbtChartData)chartData).getSymbols() == null) {
            return;
        }
        float[] bounds = new float[2];
        SparseArray<ChartLabel> symbols = ((BbtChartData)chartData).getSymbols();

        for (int i = 0; i < chartData.getXValCount(); i++) {
            if (symbols.get(i) == null) {
                continue;
            }
            // Index goes to pixels through the main viewport transform; with centred labels the
            // point moves to the middle of the slot.
            bounds[0] = i;
            if (xAxis.isCenterXLabelsEnabled()) {
                bounds[0] += 0.5f;
            }
            viewPortHandler.pointValuesToPixel(bounds);

            //Only draw if in the viewport still
            if (bounds[0] >= leftOffset
                    && bounds[0] <= getWidth() - rightOffset) {

                String valString = symbols.get(i).getText();
                float valueWidth =  ChartUtils.calcTextWidth(textPaint, valString);

                // Example for the last index: a 40 px symbol at x = 500 in a 520 px view with a 15
                // px right offset meets both tests (40 > 30 and 540 > 520), so it shifts to 480. A
                // symbol at index 0 always shifts right by half its width.
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    // Adjust position if it runs off the screen
                    if (i == chartData.getXValCount() - 1) {
                        if (valueWidth > getOffsetRight() * 2
                                && bounds[0] + valueWidth > getWidth()) {
                            bounds[0] -= valueWidth / 2;
                        }
                    } else if (i == 0) {
                        bounds[0] += valueWidth / 2;
                    }
                }

                // Symbols sit SPACING_LARGE above the given row y, in the icon font.
                canvas.drawText(valString, bounds[0], yPx - SPACING_LARGE, valuePaint);
            }
        }
    }

    private void drawLabels() {
        // Returns only when value labels and x labels are both off. Every other combination
        // draws.
        if (!valueLabelsEnabled && !xLabelsEnabled) {
            return;
        }
        // 4 dp gap between the content edge and the label rows.
        float xLabelOffset = ChartUtils.convertDpToPixel(4f);
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());
        labelPaint.setColor(xAxis.getTextColor());
        // Symbol glyphs are drawn 1.5 times the axis text size so the icons read larger than the
        // text.
        valuePaint.setTextSize(xAxis.getTextSize() * 1.5f);

        // where do we want to do this drawing
        if (xAxis.getPosition() == XLabels.XLabelPosition.TOP) {
            drawValueLabels(getOffsetTop() - xLabelOffset);
        } else if (xAxis.getPosition() == XLabels.XLabelPosition.BOTTOM) {
            // Bottom mode stacks badges, then symbols. Example with height 800, bottomOffset 200,
            // labelHeight 20, gap 4, small 10, large 14: badges at 600 + 40 + 6 + 10 + 28 = 684,
            // symbols at 600 + 70 + 6 + 30 + 42 = 748.
            float mainBottom = getHeight() - bottomOffset + 2 * xAxis.labelHeight;
            float yOffset2 = mainBottom + 1.5f * xLabelOffset + SPACING_SMALL + 2*SPACING_LARGE;
            drawValueLabels(yOffset2);
            float yOffset3 = getHeight() - bottomOffset + xAxis.labelHeight * 3.5f + 1.5f * xLabelOffset + SPACING_SMALL * 3 + SPACING_LARGE * 3;
            drawXLabels(yOffset3);
        } else if (xAxis.getPosition() == XLabels.XLabelPosition.BOTTOM_INSIDE) {
            drawValueLabels(getHeight() - getOffsetBottom() - xLabelOffset);
        } else if (xAxis.getPosition() == XLabels.XLabelPosition.TOP_INSIDE) {
            drawValueLabels(getOffsetTop() + xLabelOffset + xAxis.labelHeight);
        } else { // split outside
            // Split mode draws the same note badges twice, once above and once below the content;
            // symbols are not drawn in this mode.
            drawValueLabels(getOffsetTop() - 7);
            drawValueLabels(getHeight() - bottomOffset + xAxis.labelHeight + 1.6f * xLabelOffset);
        }
    }

    /**
     * Each note becomes a coloured badge with white text. The badge's vertical span runs from yPx
     * - labelHeight - 2*SPACING_LARGE up to yPx; its width is the text width plus SPACING_LARGE on
     * each side.
     */
    private void drawValueLabels(float yPx) {
        BbtChartData data = (BbtChartData) chartData;
        if (data.getNoteLabels() == null) {
            return;
        }
        int previousColor = textPaint.getColor();
        // The shared textPaint turns white for badge text and goes back to its old colour at the
        // end.
        textPaint.setColor(Color.WHITE);
        float[] bounds = new float[2];
        Rect bgRect = new Rect(0,
                (int)(yPx - xAxis.labelHeight - 2 * SPACING_LARGE),
                0,
                (int)yPx);
        for (int i = 0; i < chartData.getXValCount(); i++) {
            ChartLabel label = data.getNoteLabel(i);
            if (label == null) {
                continue;
            }
            bounds[0] = i;
            if (xAxis.isCenterXLabelsEnabled()) {
                bounds[0] += 0.5f;
            }
            viewPortHandler.pointValuesToPixel(bounds);

            //Only draw if in the viewport still
            if (bounds[0] >= leftOffset
                    && bounds[0] <= getWidth() - rightOffset) {

                String valString = label.getText();
                float valueWidth =  ChartUtils.calcTextWidth(textPaint, valString);

                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    // Adjust position if it runs off the screen
                    if (i == chartData.getXValCount() - 1) {
                        if (valueWidth > getOffsetRight() * 2
                                && bounds[0] + valueWidth > getWidth()) {
                            bounds[0] -= valueWidth / 2;
                        }
                    } else if (i == 0) {
                        bounds[0] += valueWidth / 2;
                    }
                }

                // Example: 30 px text centred at 200 with 14 px padding gives a badge from 171 to
                // 229.
                bgRect.left = (int)(bounds[0] - valueWidth / 2 - SPACING_LARGE);
                bgRect.right = (int)(bounds[0] + valueWidth / 2 + SPACING_LARGE);

                // Badge fill colour comes from the label, so each note can have its own colour.
                labelPaint.setColor(label.getColor());

                canvas.drawRect(bgRect, labelPaint);
                canvas.drawText(valString, bounds[0], yPx - SPACING_LARGE, textPaint);
            }
        }

        textPaint.setColor(previousColor);
    }

    @Override
    protected void drawHighlights() {
        if (!drawEnabled) {
            return;
        }

        // With no data the default colour is handed to the base highlight drawing.
        if (chartData == null) {
            highlightPaint.setColor(defaultBackgroundColor);
            super.drawHighlights();
            return;
        }

        Rect highlightRect = new Rect(0, (int)topOffset + 1, 0, getHeight() - (int) bottomOffset);
        float[] bounds = new float[2];
        float[] rightBounds = new float[2];
        int color = 0;

        for (int i = 0; i < chartData.getXValCount(); i++) {
            bounds[0] = i - 0.5f;
            rightBounds[0] = i + 0.5f;
            viewPortHandler.pointValuesToPixel(rightBounds);
            viewPortHandler.pointValuesToPixel(bounds);

            //Only draw if in the viewport still
            if (rightBounds[0] >= leftOffset
                    && bounds[0] <= getWidth() - rightOffset) {
                //If first one, start rect at edge
                if (bounds[0] <= leftOffset) {
                    //Set flag for later
                    firstVisibleIndex = i;

                    highlightRect.left = (int)leftOffset;
                    color = getHighlightColor(i);
                }

                // The slot reaching the right edge closes the last rectangle at the edge and ends
                // the method, so no later slot is examined. When no slot reaches that edge,
                // lastVisibleIndex keeps its earlier value.
                if (rightBounds[0] >= getWidth() - rightOffset) {
                    lastVisibleIndex = i;
                    //If last one, size it to the edge
                    highlightRect.right = (int)(getWidth() - rightOffset);
                    fillRect(highlightRect, getHighlightColor(i));
                    return;
                }

                //If the color changes, fill out the current rectangle and start a new one
                if (color != getHighlightColor(i + 1)) {
                    //Fill the rect that is ending
                    highlightRect.right = (int)rightBounds[0];
                    fillRect(highlightRect, color);

                    //Start the new rect
                    color = getHighlightColor(i + 1);
                    highlightRect.left = highlightRect.right;
                }
            }
        }

    }

    @Override
    protected void drawTopLabels(float yPx) {
        // Adds the upper-cased date labels of the first visible slot (left of the content) and the
        // last visible slot (right of it), then the score chart's header row.
        super.drawTopLabels(yPx);
        //Draw the top labels for the start and endpoints
        BbtChartData data = (BbtChartData) getData();
        drawHeaderLabel(yPx,
                8,
                ((String) data.getDateLabels().get(firstVisibleIndex)).toUpperCase());
        drawHeaderLabel(yPx,
                4,
                ((String) data.getDateLabels().get(lastVisibleIndex)).toUpperCase());

        drawCapLabel();
    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
        // Refreshing data puts the score transform back to fit-screen.
        scoreChart.resetTransform();
    }

    /**
     * Clear chart data
     */
    @Override
    public void resetChart() {
        // Only BbtChartData is cleared: temperature entries are emptied, the score series is
        // reset, and the next viewport-ready pass may auto-zoom again.
        if (chartData instanceof BbtChartData) {
            autoScrolled = false;

            ((LineData) chartData).getDataSetByIndex(0).clear();
            chartData.notifyDataChanged();
            scoreChart.reset();
        }
        super.resetChart();
    }

    @Override
    protected void adjustScale(boolean firstTime) {
        // After the first pass and when the scale is not fixed, the y axis is recomputed. With
        // data min and max both 0 it uses the basal temperature limits for the configured units
        // and turns scaling off. Otherwise it pads 0.2 on each side, e.g. 36.1 to 37.0 becomes
        // 35.9 to 37.2, range 1.3.
        super.adjustScale(firstTime);
        if (!firstTime && !fixedScale) {
            if (chartData.getYMin() == 0f
                    && chartData.getYMax() == 0f) {
                Units tempUnits = FertilityApplication.getInstance().getConfig().getUnits();
                axisMax = EntityLimits.getMaxBasalTemp(tempUnits);
                axisMin = EntityLimits.getMinBasalTemp(tempUnits);
                setScaleEnabled(false);
            } else {
                axisMin = chartData.getYMin() - 0.2f;
                axisMax = chartData.getYMax() + 0.2f;
                setScaleEnabled(true);
            }
            axisRange = Math.abs(axisMax - axisMin);
        }
    }

    @Override
    protected void onUpdateChart() {
        super.onUpdateChart();
        // Keeps the score transformer's matrices in step whenever the main chart updates.
        scoreChart.prepareMatrix();
    }

    @Override
    protected void onRecycleChart() {
        super.onRecycleChart();
        // Score y labels are recomputed whenever the main chart recycles.
        scoreChart.computeAxisLabels();
    }

    public boolean isFlagged(int i) {
        // A score entry whose data object is Boolean.TRUE counts as flagged; a missing entry is
        // not.
        Entry highlighted = ((LineDataSet) scoreChart.getDataSet().getDataSetByIndex(0)).getEntryForXIndex(i);
        return highlighted != null && Boolean.TRUE.equals(highlighted.getData());
    }

    public ChartState getChartState() {
        // Returns null without data; otherwise stores the index under the dashed marker as the
        // highlighted position.
        if (getData() == null) {
            return null;
        }
        ChartState state = ChartState.from(this);
        state.highlightedPosition = getCurrentHighlightedPosition();
        return state;
    }

    public int getCurrentHighlightedPosition() {
        // Converts the marker's x at the content's vertical centre to a value and rounds it to the
        // nearest x index.
        return (int) Math.round(getValuesByTouchPoint(touchX, contentRect.centerY()).x);
    }

    public int getFirstVisibleXPosition() {
        return firstVisibleIndex;
    }

    public ScoreChart getScoreChart() {
        return scoreChart;
    }

    @Override
    public Transformer getTransformer() {
        // While onTouchEvent is forwarding an event to the touch listener, callers receive the
        // score chart's transformer instead of the main one.
        if (inTouch) {
            return scoreChart.transformer;
        }

        return super.getTransformer();
    }

    @Override
    public synchronized void centerViewPort(int xIndex, float yValue) {
        // Every centring of the main viewport also moves the score chart, through scrollTo.
        super.centerViewPort(xIndex, yValue);
        scoreChart.scrollTo(xIndex, yValue);
        Timber.d("centerViewPort: [%d, val: %f]", xIndex, yValue);
    }

    @Override
    public void onZoomChanged(float scaleX, float scaleY, float xIndex, float yValue) {
        super.onZoomChanged(scaleX, scaleY, xIndex, yValue);
        // Zoom changes are replayed on the score transform with the same factors and focus.
        scoreChart.applyTransform(scaleX, scaleY, xIndex, yValue);
    }

    @Override
    protected void onSizeChanged() {
        // The score curve is drawn here, before the base resize handling, and not from onDraw,
        // which draws only its markers and labels.
        scoreChart.drawSeries();
        super.onSizeChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawYLabels changes the y label text size, so it is saved before drawing and put back at
        // the end.
        float yTextSize = yLabelPaint.getTextSize();

        // Order sets stacking: base chart first, then labels, score markers and labels, dashed
        // marker, and the translucent overlay last on top.
        super.onDraw(canvas);

        if (chartData != null) {
            drawLabels();
        }
        //Draw secondary chart contents (Fertility score)
        scoreChart.drawHighlightMarkers();
        scoreChart.drawYLabels();

        drawDashedLine();

        if (!overlayHidden) {
            drawHighlightOverlay();
        }

        yLabelPaint.setTextSize(yTextSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If this is a release, notify the observers.
        if (event.getAction() == MotionEvent.ACTION_UP && scrollListener != null) {
            notifyHighlightChanged();
        }

        if (touchListener != null) {
            // inTouch brackets only the listener call, which is what switches getTransformer to
            // the score transformer.
            inTouch = true;
            touchListener.onTouch(this, event);
            inTouch = false;
        }

        return super.onTouchEvent(event);
    }

    //Apply new score data to existing chart data
    public void setDataFromState(ChartState state) {
        // Merges colours into the existing map; positions not in the state keep their current
        // colour.
        for (int i : state.highlightColors.keySet()) {
            highlightedPositions.put(i, state.highlightColors.get(i));
        }
        // Score data is stored first, then the temperature data goes through setData.
        setScoreData(state.scoreValueLabels, state.scoreEntries);
        setTemperatureData(
                state.temperatureValueLabels,
                state.temperatureXLabels,
                state.noteLabels,
                state.symbols,
                state.temperatureEntries);
    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
    }

    public void setOnChartScrollListener(OnChartScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setState(final ChartState state) {
        // The scroll is posted to the view's message queue rather than run inline, so it runs
        // after this call returns.
        autoScrolled = false;
        setDataFromState(state);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(state.highlightedPosition, 99);
            }
        });
    }

    @Override
    public ArrayList<SelectionInfo> getHighlightsAt(int i) {
        // Returns up to two selections: index 0 for temperature and index 1 for score, each
        // omitted when its value is NaN.
        ArrayList<SelectionInfo> highlights = new ArrayList<>();
        float lowValue = interpolatedValueAt(i, chartData);
        if (!Float.isNaN(lowValue)) {
            highlights.add(new SelectionInfo(lowValue, 0));
        }
        float highValue = interpolatedValueAt(i, scoreChart.dataSet);
        if (!Float.isNaN(highValue)) {
            highlights.add(new SelectionInfo(highValue, 1));
        }

        return highlights;
    }

    private float interpolatedValueAt(final int xVal, final LineData dataSet) {
        // Uses the exact entry when one exists; otherwise interpolates linearly between the
        // nearest entries on each side, and returns NaN if either side has none.
        DataSet series = dataSet.getDataSetByIndex(0);

        float maybeResult = series.getYValForXIndex(xVal);
        if (!Float.isNaN(maybeResult)) {
            return maybeResult;
        }

        final Entry prevPoint = findPreviousPoint(xVal, dataSet);

        if (prevPoint == null) {
            return Float.NaN;
        }

        final Entry nextPoint = findNextPoint(xVal, dataSet);

        if (nextPoint == null) {
            return Float.NaN;
        }

        return interpolate(xVal, prevPoint, nextPoint);
    }

    private float interpolate(
            final int xVal, final Entry a, final Entry b) {
        // Example: entries at x 2 (36.2) and x 5 (36.8), asked for x 3: 0.6 * (1 / 3) + 36.2 =
        // 36.4.
        return (b.getVal() - a.getVal())
                *
                ((xVal * 1f - a.getXIndex()) / (b.getXIndex() - a.getXIndex()))
                +
                a.getVal();
    }

    private Entry findPreviousPoint(int i, final LineData dataSet) {
        DataSet series = dataSet.getDataSetByIndex(0);
        Entry e;
        // Scans downward, starting at i itself, and stops at the first entry found; returns null
        // if none exists down to index 0.
        do {
            e = series.getEntryForXIndex(i);
        } while (--i >= 0 && e == null);
        return e;
    }

    private Entry findNextPoint(int i, final LineData dataSet) {
        DataSet series = dataSet.getDataSetByIndex(0);
        Entry e;
        // Scans upward from i and stops at the first entry found or at the data's x value count,
        // returning null if none is found.
        do {
            e = series.getEntryForXIndex(i);
            i++;
        } while (i < dataSet.getXValCount() && e == null);
        return e;
    }

    public String getXLabel(int pos) {
        ChartData data = scoreChart.getDataSet();
        // Uses the score data's x values; null for positions past the end.
        if (data.getXValCount() <= pos) {
            return null;
        }

        return (String) data.getXVals().get(pos);
    }

    public String getDescription(int pos) {
        // Joins the date label and the value at that position with a space.
        return (String) ((BbtChartData) chartData).getDateLabels().get(pos) + " " + getValueAt(pos);
    }

    private int getHighlightColor(int i) {
        // Falls back to the default colour for positions with no stored highlight.
        if (highlightedPositions.containsKey(i)) {
            return highlightedPositions.get(i);
        }

        return defaultBackgroundColor;
    }

    public void putHighlight(int i, int color) {
        highlightedPositions.put(i, color);
    }

    /**
     * Shift all highlighted positions by the given offset
     * @param i
     */
    public void shiftHighlights(int i) {
        if (highlightedPositions.isEmpty()) {
            return;
        }

        // A new map is needed because every key changes; e.g. a shift of 3 moves the colour at 10
        // to 13, and a negative shift moves keys down.
        Map<Integer, Integer> shiftedPositions = new HashMap<>();
        for (int key : highlightedPositions.keySet()) {
            Integer value = highlightedPositions.get(key);

            shiftedPositions.put(key + i, value);
        }

        highlightedPositions = shiftedPositions;
    }

    private void notifyHighlightChanged() {
        // wasAtStart alternates. A release away from the start sets it, so the next release at
        // index 0 fires onScrolledToStart and clears it. A further release still at 0 only sets it
        // again, so repeated releases at the start fire every other time.
        if (firstVisibleIndex == 0 && wasAtStart) {
            wasAtStart = false;
            scrollListener.onScrolledToStart();
        } else {
            wasAtStart = true;
        }

        // The position under the marker is reported on every release.
        scrollListener.onPositionChanged(getCurrentHighlightedPosition());
    }

    /**
     * Scroll the viewport to the given index and value
     * @param index
     * @param val
     */
    public synchronized void scrollToPosition(int index, float val) {
        // Visible width in x slots: visibleWidth 30 at scaleX 3 gives 10. For index 40 the x
        // passed is 40 - 10 + 0.5 = 30.5, and the y is val plus half the visible value height.
        float viewPortWidth = visibleWidth / viewPortHandler.getScaleX();
        float viewPortHeight = axisRange / viewPortHandler.getScaleY();

        float[] indexAndOtherVal = new float[]{index - viewPortWidth + 0.5f, val + viewPortHeight/2};
        viewPortHandler.centerViewPort(indexAndOtherVal, this);

        scoreChart.centerOn(index, val);

        if (scrollListener != null) {
            // The listener receives at least the viewport width: index 4 with a 10-slot viewport
            // reports 10.
            scrollListener.onPositionChanged(index < viewPortWidth
                    ? (int) viewPortWidth
                    : index);
        }
    }

    /**
     * Any position without a note returns the "nothing" string. Only a note whose text is "M"
     * yields period text; a PeriodFlow value adds its flow label first and lowercases the period
     * word.
     */
    public String getNoteText(int i) {
        BbtChartData data = (BbtChartData) chartData;
        if (data.getNoteLabels() == null) {
            return getResources().getString(R.string.nothing);
        }

        ChartLabel label = data.getNoteLabel(i);
        if (label == null) {
            return getResources().getString(R.string.nothing);
        }

        StringBuilder builder = new StringBuilder();
        if (label.getValue() instanceof PeriodFlow) {
            builder.append(((PeriodFlow) label.getValue()).getLabel(getContext()));
            builder.append(" ");
        }

        if ("M".equals(label.getText())) {
            return builder.append(label.getValue() instanceof PeriodFlow
                            ? getResources().getString(R.string.period)
                            .toLowerCase()
                            : getResources().getString(R.string.period))
                    .toString();
        }

        return getResources().getString(R.string.nothing);
    }

    /**
     * Get the label for the symbol at a position
     * @param i
     * @return label string, null if not available
     */
    public String getSymbolLabel(int i) {
        // Returns null when the data has no symbols at all, but the "nothing" string when only
        // this position lacks one.
        if (((BbtChartData)chartData).getSymbols() == null) {
            return null;
        }

        ChartLabel label = ((BbtChartData)chartData).getSymbols().get(i);
        if (label == null) {
            return getResources().getString(R.string.nothing);
        }

        String symbol = label.getText();
        // Only the three symbol texts below have descriptions; any other returns "nothing".
        switch (symbol) {
            case "T":
                return getResources().getString(R.string.eggwhites);
            case "U":
                return getResources().getString(R.string.water);
            case "V":
                return getResources().getString(R.string.school_glue);
        }
        return getResources().getString(R.string.nothing);
    }

    @Override
    public void onViewportReady() {
        // After the base handling this runs only while layoutDone is false. The zoom-to-fit and
        // marker placement below happen once until autoScrolled is reset by setState or
        // resetChart.
        super.onViewportReady();
        if (layoutDone) {
            return;
        }

        scoreChart.updateLabels();

        //Check autoscroll to right
        if (getWidth() > 0 && chartData != null && !autoScrolled) {
            // Calculate the max zoom to fit for reference
            float width = ChartUtils.calcTextWidth(textPaint, "M")
                    + 2 * SPACING_LARGE;
            // Slot width is the width of "M" plus SPACING_LARGE on each side. Example: 300 px of
            // content and 60 px slots fit 5 slots, so 50 x values give scaleX 10. Both the main
            // and score charts get that zoom.
            float contentWidth = getWidth() - leftOffset - rightOffset;
            float maxVisibleCount = contentWidth / width;
            float maxScaleX = ((LineData)chartData).getXVals().size() / maxVisibleCount;
            zoomTo(maxScaleX, 1);
            scoreChart.setScale(maxScaleX, 1);

            // If a highlighted position wasn't set, place the marker on the most recent item in the chart
            if (touchX < 0) {
                // With no stored position, the marker goes half a slot left of the content's right
                // edge.
                touchX = contentRect.right - width / 2;
            }

            autoScrolled = true;
        }

    }

    /**
     * Inner chart that lends the outer view's geometry to its own Transformer through
     * ChartInterface. Its y extent comes from yMin and yRange rather than the temperature axis,
     * and it draws straight onto the outer chart's canvas with the outer paints.
     */
    public class ScoreChart implements ChartInterface {

        /**
         * Null until setScoreData runs; drawSeries and reset dereference it without checking.
         */
        private LineData dataSet;

        //Flag that has the chart operations flipped
        private boolean inverted;

        private float yMin;
        private float yMax;
        /**
         * Filled by computeYRange and served as getDeltaY, so the transformer scales y to the
         * score range.
         */
        private float yRange;
        //Flag to start chart at 0 or closest data point
        private boolean startAtZero = false;

        //Axis for the chart that adds the final labels
        protected YLabels yLabels = new YLabels();

        //Paint and text height for the flagged point markers
        private int markerTextHeight;
        /**
         * Flagged points are drawn as the "H" glyph in the icon font, and markerTextHeight centres
         * that glyph vertically on its point.
         */
        private Paint markerPaint;
        //Flag for drawing the flagged point markers
        private boolean enabled = true;

        //Handler for the series coordinate transforms
        private Transformer transformer = new Transformer();

        private ScoreChart() {
            markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            markerPaint.setColor(ContextCompat.getColor(getContext(), R.color.data_pink));
            markerPaint.setTextAlign(Paint.Align.CENTER);
            markerPaint.setTextSize(ChartUtils.convertDpToPixel(18));
            markerPaint.setTypeface(Font.ICONS.get(getContext()));
            markerTextHeight = ChartUtils.calcTextHeight(markerPaint, "H");
        }

        /**
         * Does all drawing for the series
         */
        private void drawSeries() {
            // Empty series are skipped; the dash effect is set per series and cleared after each
            // so it does not leak into other line drawing.
            final ArrayList<LineDataSet> setList = dataSet.getDataSets();

            for (int i = 0; i < dataSet.getDataSetCount(); i++) {
                final LineDataSet set = setList.get(i);

                final ArrayList<Entry> entries = set.getYVals();
                final int entryCount = entries.size();

                if (entryCount < 1) {
                    continue;
                }

                linePaint.setStrokeWidth(set.getLineWidth());
                linePaint.setPathEffect(set.getDashPathEffect());

                drawSeriesCurve(set, entries);

                linePaint.setPathEffect(null);

            }
        }

        /**
         * Helper for the curve drawing portion of the chart
         * @param set
         * @param data
         */
        private void drawSeriesCurve(LineDataSet set, ArrayList<Entry> data) {
            // Builds the curve in value space and converts the whole path to pixels afterwards.
            // Each tangent is intensity times the neighbour difference, one-sided at the ends.
            // Example: points (0,5), (1,7), (2,6) at intensity 0.2 give the middle point dx 0.4
            // and dy 0.2.
            linePaint.setColor(set.getColor());

            Path spline;

            float intensity = set.getCubicIntensity();

            spline = new Path();
            ArrayList<CurvePoint> points = new ArrayList<>();
            for (Entry entry : data) {
                if (entry == null) {
                    continue;
                }

                points.add(new CurvePoint(entry.getXIndex(), entry.getVal()));
            }

            // With fewer than two points the path stays empty; phaseX limits how many points are
            // used and phaseY scales the y values.
            if (points.size() > 1) {

                for (int j = 0; j < points.size() * phaseX; j++) {
                    CurvePoint point = points.get(j);
                    if (j == 0) {
                        CurvePoint next = points.get(j + 1);
                        point.dx = (next.x - point.x) * intensity;
                        point.dy = (next.y - point.y) * intensity;
                    } else if (j == points.size() - 1) {
                        CurvePoint prev = points.get(j - 1);
                        point.dx = (point.x - prev.x) * intensity;
                        point.dy = (point.y - prev.y) * intensity;
                    } else {
                        CurvePoint next = points.get(j + 1);
                        CurvePoint prev = points.get(j - 1);
                        point.dx = (next.x - prev.x) * intensity;
                        point.dy = (next.y - prev.y) * intensity;
                    }

                    if (j == 0) {
                        spline.moveTo(point.x, point.y * phaseY);
                    } else {
                        CurvePoint prev = points.get(j - 1);
                        spline.cubicTo(prev.x + prev.dx, (prev.y + prev.dy) * phaseY,
                                point.x - point.dx, (point.y - point.dy) * phaseY,
                                point.x, point.y * phaseY);
                    }
                }
            }

            // Filled sets go through fillPath; otherwise the shared linePaint is switched to
            // stroke.
            if (set.isDrawFilledEnabled()) {
                fillPath(set, spline);
            } else {
                linePaint.setStyle(Paint.Style.STROKE);
            }

            transformer.pathValueToPixel(spline);
            canvas.drawPath(spline, linePaint);
        }

        /**
         * Draw labels
         */
        private void drawYLabels() {
            // Positions hold x, y pairs with x left at 0; only the converted y is used, and the x
            // is pinned 5 dp past the right content edge.
            int labelCount = yLabels.entryCount * 2;

            float[] positions = new float[labelCount];

            for (int i = 0; i < labelCount; i += 2) {
                positions[i + 1] = yLabels.entries[i/2];
            }

            transformer.pointValuesToPixel(positions);
            float xPos = getWidth() - FertilityMainChart.this.rightOffset + ChartUtils.convertDpToPixel(5);
            // Offsets each baseline by the text height / 2.5 so the text sits roughly centred on
            // its value.
            float yOffset = ChartUtils.calcTextHeight(yLabelPaint, "A") / 2.5f;

            yLabelPaint.setTextAlign(Paint.Align.LEFT);
            yLabelPaint.setTextSize(yLabels.getTextSize());
            int color = yLabelPaint.getColor();

            // Only the colour is restored here; onDraw puts the text size back, and the left
            // alignment stays.
            yLabelPaint.setColor(ContextCompat.getColor(getContext(), R.color.data_yellow_light));
            drawYLabelTexts(xPos, positions, yOffset);
            yLabelPaint.setColor(color);
        }

        private void drawYLabelTexts(float xPos, float[] positions, float yOffset) {
            for (int i = 0; i < yLabels.entryCount; i++) {
                String text = yLabels.getFormattedLabel(i);
                // When the top entry is disabled, the loop stops before the last label.
                if (!yLabels.isDrawTopYLabelEntryEnabled() && i >= yLabels.entryCount -1) {
                    return;
                }
                if (yLabels.isDrawUnitsInLabelEnabled()) {
                    // Appends the outer chart's value suffix when units in labels are enabled.
                    canvas.drawText(text + FertilityMainChart.this.valueSuffix, xPos, positions[i * 2 + 1] + yOffset, yLabelPaint);
                } else {
                    canvas.drawText(text, xPos, positions[i * 2 + 1] + yOffset, yLabelPaint);
                }
            }
        }

        /**
         * Draw markers for flagged data points
         */
        protected void drawHighlightMarkers() {
            // Draws a marker at every flagged score entry inside the content area. A disabled
            // chart skips every set, and a set with no flagged entries ends the whole method.
            if (dataSet == null) return;
            final Transformer transformer = this.transformer;
            final ArrayList<LineDataSet> setList = dataSet.getDataSets();

            for (int i = 0; i < dataSet.getDataSetCount(); i++) {
                final DataSet set = setList.get(i);
                if (!enabled) {
                    continue;
                }

                ArrayList<Entry> flaggedValues = new ArrayList<>();
                for (Entry entry : (ArrayList<Entry>) set.getYVals()) {
                    if (entry.getData() != null && entry.getData().equals(Boolean.TRUE)) {
                        flaggedValues.add(entry);
                    }
                }
                if (flaggedValues.isEmpty()) {
                    return;
                }

                float[] valuePoints = transformer.generateTransformedValues(flaggedValues, phaseY);

                for (int j = 0; j < valuePoints.length * phaseX; j += 2) {

                    // make sure the x-position is not out of bounds
                    if (isAfterViewport(valuePoints[j])) {
                        // Stops at the first point past the right edge, which assumes entries are
                        // in ascending x order.
                        break;
                    }

                    // make sure the x-position is not out of bounds
                    if (isBeforeViewport(valuePoints[j])) {
                        continue;
                    }

                    if (isAboveViewport(valuePoints[j + 1])
                            || isBelowViewport(valuePoints[j + 1])) {
                        continue;
                    }

                    canvas.drawText("H", valuePoints[j], valuePoints[j + 1] + markerTextHeight / 2f, markerPaint);
                }
            }
        }

        private void prepareMatrix() {
            // Both steps read this object's geometry, so the score range and the outer offsets
            // must be current first.
            transformer.prepareMatrixValuePx(this);
            transformer.prepareMatrixOffset(this);
        }

        /**
         * Update basic chart characteristics
         */
        private void updateLabels() {
            // Without score data the range is left as it was.
            if (dataSet == null) return;

            computeYRange();
        }

        /**
         * The bounds are fixed at 1 and 10, not taken from the data. Padding is 20% of max(10, 1)
         * = 2, and without startAtZero half goes on each side, giving yMin 0, yMax 11 and yRange
         * 11.
         */
        private void computeYRange() {
            float padding = 1f;
            yMin = 1f;
            yMax = 10f;

            float defaultPadding = Math.abs(Math.abs(Math.max(Math.abs(10f), Math.abs(yMin))) / 100 * 20);

            //Check for flat value and make range non-zero
            if (Math.abs(yMax - yMin) < 0.00001f) {
                if (!(Math.abs(yMax) < 10f)) {
                    padding = Math.abs(yMax / 100f * 20f);
                }
            } else {
                padding = defaultPadding;
            }

            if (startAtZero) {
                //If all values are negative, have the top of the chart at 0
                if (yMax < 0) {
                    yMax = 0;
                    yMin -= padding;
                } else {
                    yMin = 0;
                    yMax += padding;
                }
            } else {
                yMin -= padding / 2;
                yMax += padding / 2;
            }

            yRange = Math.abs(yMax - yMin);
        }

        /**
         * Calculate the axis label values for the y axis
         */
        private void computeAxisLabels() {
            // Label range is the visible value range when the chart is zoomed in on y and the
            // content is wider than 10 px; otherwise it is the computed yMin to yMax.
            float min = 0f;
            float max;

            // calculate the starting and entry point of the y-labels (depending on
            // zoom / contentRect bounds)
            if (contentRect.width() > 10 && !transformer.isFullyZoomedOutY()) {
                ValuePoint pt1 = pixelToValue(contentRect.left, contentRect.top);
                ValuePoint pt2 = pixelToValue(contentRect.left,
                        contentRect.bottom);

                if (!transformer.isInvertYAxis()) {
                    min = (float) pt2.y;
                    max = (float) pt1.y;
                } else {
                    if (!fixedScale) {
                        min = (float) Math.min(pt1.y, pt2.y);
                    }
                    max = (float) Math.max(pt1.y, pt2.y);
                }
            } else if (!transformer.isInvertYAxis()) {
                min = yMin;
                max = yMax;
            } else {
                if (!startAtZero) {
                    min = Math.min(yMax, yMin);
                }
                max = Math.max(yMax, yMin);
            }

            int labelCount = yLabels.getLabelCount();
            double range = Math.abs(max - min);

            // No labels requested, or an empty or negative range, leaves zero entries.
            if (labelCount == 0 || range <= 0) {
                yLabels.entries = new float[] {};
                yLabels.entryCount = 0;
                return;
            }

            // Find out how much spacing (in y value space) between axis values
            double rawInterval = range / labelCount;
            double interval = ChartUtils.roundToNextSignificant(rawInterval);

            // Leading digits above 5 jump to the next power of ten: an interval of 80 has
            // magnitude 10 and digit 8, so it becomes 100.
            double intervalMagnitude = Math.pow(10, (int) Math.log10(interval));
            int intervalSigDigit = (int) (interval / intervalMagnitude);
            if (intervalSigDigit > 5) {
                // Use one order of magnitude higher, to avoid intervals like 0.9 or
                // 90
                interval = Math.floor(10 * intervalMagnitude);
            }

            // only show the min and max values
            if (yLabels.isShowOnlyMinMaxEnabled()) {
                // In min/max mode the labels take the score range computed above.
                yLabels.entryCount = 2;
                yLabels.entries = new float[2];
                yLabels.entries[0] = min;
                yLabels.entries[1] = max;
            } else {
                //Properly round the first item to the interval
                double first = Math.ceil(min / interval) * interval;
                // Labels run over every multiple of the interval inside the range: min 0, max 11
                // and interval 2 give 0, 2, 4, 6, 8, 10, six entries.
                double last = ChartUtils.nextUp(Math.floor(max / interval) * interval);

                int i = 0;
                for (double k = first; k <= last; k += interval) {
                    ++i;
                }

                yLabels.entryCount = i;

                // The entries array is reused when it is already long enough, so entries past
                // entryCount may hold old values.
                if (yLabels.entries.length < yLabels.entryCount) {
                    yLabels.entries = new float[yLabels.entryCount];
                }

                for (i = 0; i < yLabels.entryCount; ++i) {
                    yLabels.entries[i] = (float) first;
                    first += interval;
                }
            }

            // set decimals
            if (interval < 1) {
                // Decimals follow the interval size: 0.25 gives ceil(0.602) = 1 decimal, and any
                // interval of 1 or more gives none.
                yLabels.decimals = (int) Math.ceil(-Math.log10(interval));
            } else {
                yLabels.decimals = 0;
            }
        }

        /**
         * Util for setting inverted param
         * @param enabled
         */
        public void setInverted(boolean enabled) {
            this.inverted = enabled;
        }

        /**
         * Apply the scale factor and translation of the main chart to this chart
         * @param scaleX
         * @param scaleY
         * @param xIndex
         * @param yValue
         */
        public void applyTransform(float scaleX, float scaleY, float xIndex, float yValue) {
            // The y value is negated before the zoom matrix is built, and refresh applies it
            // against this chart's geometry.
            Matrix matrix = transformer.createZoomMatrix(scaleX, scaleY, xIndex, -yValue);
            transformer.refresh(matrix, this);
        }

        @Override public View getChartView() {
            return FertilityMainChart.this.getChartView();
        }

        @Override public RectF getContentRect() {
            return FertilityMainChart.this.getContentRect();
        }

        @Override public float getDeltaX() {
            return FertilityMainChart.this.getDeltaX();
        }

        /**
         * Returns the score range instead of the outer chart's delta, which is what gives the
         * score curve its own vertical scale.
         */
        @Override public float getDeltaY() {
            return yRange;
        }

        @Override public int getHeight() {
            return FertilityMainChart.this.getHeight();
        }

        @Override public float getOffsetBottom() {
            return FertilityMainChart.this.getOffsetBottom();
        }

        @Override public float getOffsetLeft() {
            return FertilityMainChart.this.getOffsetLeft();
        }

        @Override public float getOffsetRight() {
            return FertilityMainChart.this.getOffsetRight();
        }

        @Override public float getOffsetTop() {
            return FertilityMainChart.this.getOffsetTop();
        }

        @Override public int getWidth() {
            return FertilityMainChart.this.getWidth();
        }

        @Override
        public float getYChartMin() {
            return yMin;
        }

        /**
         * Called from the outer centerViewPort. The x passed is the index minus half the visible
         * slots: visibleWidth 30 at scaleX 3 with index 40 gives 35. The y adds half the visible
         * score range.
         */
        public synchronized void scrollTo(int index, float val) {

            //Calculate the position given the dashed line position and the score chart scale
            float[] indexAndOtherVal = new float[]{
                    index - visibleWidth / transformer.getScaleX() / 2 ,
                    val + yRange / transformer.getScaleY() / 2};

            transformer.centerViewPort(indexAndOtherVal, this);
        }


        public void resetTransform() {
            // Back to fit-screen, applied against this chart's geometry.
            Matrix matrix = transformer.fitScreen();
            transformer.refresh(matrix, this);
        }


        public ValuePoint pixelToValue(float x, float y) {
            // Inverse of the score transform: pixel coordinates to score values.
            float[] pts = new float[]{x, y};

            transformer.pixelsToValue(pts);

            return new ValuePoint(pts[0], pts[1]);
        }

        public LineData getDataSet() {
            return dataSet;
        }

        public YLabels getYLabels() {
            return yLabels;
        }


        public boolean isInverted() {
            return inverted;
        }

        /**
         * Scrolls the viewport to a different position.
         *
         * @param xIndex
         * @param yValue
         */
        public synchronized void centerOn(int xIndex, float yValue) {

            // Used by scrollToPosition. Like the outer method, the x is index - visible slots +
            // 0.5; the y uses the outer chart's axisRange rather than the score range.
            float[] valsInView = new float[]{
                    xIndex - visibleWidth / transformer.getScaleX() + 0.5f,
                    yValue + axisRange / transformer.getScaleY() / 2f};

            transformer.centerViewPort(valsInView, this);
        }

        public void reset() {
            // Recomputes the fixed range and empties the first score series; dataSet must already
            // be set.
            computeYRange();

            // Refresh data
            dataSet.getDataSetByIndex(0).clear();
            dataSet.notifyDataChanged();
        }

        public void setDataSet(LineData dataSet) {
            this.dataSet = dataSet;
        }

        public void setScale(float scaleX, float scaleY) {
            // Zooms the score transform by the given factors; onViewportReady pairs it with the
            // main chart's zoomTo.
            transformer.zoom(scaleX, scaleY, this);
        }
    }

}
