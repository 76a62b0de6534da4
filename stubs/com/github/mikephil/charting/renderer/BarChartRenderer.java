// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/** Draws each bar as a rectangle barWidth wide, centred on its x, from 0 to its y. */
public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;
    private final RectF mBarRect = new RectF();
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    private boolean toBarRect(BarDataSet set, Entry e, float barWidth) {
        float half = barWidth / 2f;
        mBarRect.set(e.getX() - half, Math.max(e.getY(), 0f), e.getX() + half, Math.min(e.getY(), 0f));
        mChart.getTransformer(set.getAxisDependency()).rectValueToPixel(mBarRect);
        return mBarRect.right >= mViewPortHandler.contentLeft() && mBarRect.left <= mViewPortHandler.contentRight();
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            for (Entry e : set.getEntries()) {
                if (toBarRect(set, e, data.getBarWidth())) c.drawRect(mBarRect, mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            for (Entry e : set.getEntries()) {
                if (toBarRect(set, e, data.getBarWidth())) {
                    // This stub always formats with one decimal. The library uses the data set's
                    // value formatter.
                    drawValue(c, mValueFormat.format(e.getY()), mBarRect.centerX(), mBarRect.top);
                }
            }
        }
    }

    /** A highlighted bar is drawn again, darkened. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null || indices == null) return;
        // The darkening is a fixed translucent black here. The library paints highlighted bars
        // with the data set's own highlight colour and alpha.
        mRenderPaint.setColor(Color.argb(120, 0, 0, 0));
        for (Highlight h : indices) {
            if (!(h.getDataSet() instanceof BarDataSet) || !data.getDataSets().contains(h.getDataSet())) continue;
            BarDataSet set = (BarDataSet) h.getDataSet();
            if (set.isHighlightEnabled() && toBarRect(set, h.getEntry(), data.getBarWidth())) {
                c.drawRect(mBarRect, mRenderPaint);
            }
        }
    }
}
