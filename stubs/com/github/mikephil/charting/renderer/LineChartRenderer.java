// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws each line data set as straight segments between its entries (a curved mode is drawn the
 * same way), its fill down or up to the fill formatter's level, and circles at its entries.
 */
public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaint.setStyle(Paint.Style.FILL);
    }

    /** x,y pixel pairs of the data set's entries. */
    protected float[] toPixels(ILineDataSet dataSet) {
        List<Entry> entries = dataSet.getEntries();
        float[] points = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            points[i * 2] = entries.get(i).getX();
            points[i * 2 + 1] = entries.get(i).getY();
        }
        mChart.getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(points);
        return points;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        float[] points = toPixels(dataSet);
        if (dataSet.isDrawFilledEnabled()) {
            drawFilled(c, dataSet, points);
        }
        if (points.length < 4) return;
        Path line = new Path();
        line.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            line.lineTo(points[i], points[i + 1]);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(line, mRenderPaint);
    }

    protected void drawFilled(Canvas c, ILineDataSet dataSet, float[] points) {
        float fillValue = getFillLevel(dataSet);
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float[] level = new float[]{0f, fillValue};
        trans.pointValuesToPixel(level);
        Path fill = new Path();
        fill.moveTo(points[0], level[1]);
        for (int i = 0; i < points.length; i += 2) {
            fill.lineTo(points[i], points[i + 1]);
        }
        fill.lineTo(points[points.length - 2], level[1]);
        fill.close();
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(dataSet.getFillColor());
        mRenderPaint.setAlpha(dataSet.getFillAlpha());
        c.drawPath(fill, mRenderPaint);
        mRenderPaint.setAlpha(255);
    }

    private float getFillLevel(ILineDataSet dataSet) {
        IFillFormatter formatter = dataSet.getFillFormatter();
        if (formatter != null) return formatter.getFillLinePosition(dataSet, mChart);
        YAxis axis = mChart.getAxis(dataSet.getAxisDependency());
        // This stub always fills to the axis minimum. The library's default fill formatter fills
        // to zero when the data set has values both above and below zero.
        return axis.getAxisMinimum();
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            float[] points = toPixels(set);
            for (int i = 0; i < points.length; i += 2) {
                if (!mViewPortHandler.isInBoundsX(points[i])) continue;
                mCirclePaint.setColor(set.getCircleColor());
                c.drawCircle(points[i], points[i + 1], set.getCircleRadius(), mCirclePaint);
                if (set.getCircleHoleRadius() > 0f && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mCirclePaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(points[i], points[i + 1], set.getCircleHoleRadius(), mCirclePaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) continue;
            float[] points = toPixels(set);
            for (int i = 0; i < points.length; i += 2) {
                if (!mViewPortHandler.isInBoundsX(points[i])) continue;
                // Here the text is raised by one circle radius, or by nothing without circles. The
                // library raises it by 1.75 radii, or by half that when circles are off.
                drawValue(c, mValueFormat.format(set.getEntries().get(i / 2).getY()), points[i],
                        points[i + 1] - (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f));
            }
        }
    }

    /** A vertical line through each highlighted entry whose data set shows highlight lines. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) return;
        for (Highlight h : indices) {
            if (!(h.getDataSet() instanceof ILineDataSet) || !data.getDataSets().contains(h.getDataSet())) continue;
            ILineDataSet set = (ILineDataSet) h.getDataSet();
            if (!set.isHighlightEnabled() || !set.isDrawHighlightIndicatorsEnabled()) continue;
            float[] point = new float[]{h.getX(), h.getY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(point);
            // This stub draws only a vertical line in a fixed colour. The library can also draw a
            // horizontal line, and it uses the data set's highlight colour and line width.
            c.drawLine(point[0], mViewPortHandler.contentTop(), point[0], mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
