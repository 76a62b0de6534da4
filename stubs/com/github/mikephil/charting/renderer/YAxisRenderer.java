// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Labels beside the content at the label values, and horizontal grid lines. */
public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;
    protected final RectF mGridClippingRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        applyLabelPaint();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float xPos;
        if (left == outside) {
            mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            xPos = left ? mViewPortHandler.offsetLeft() - mYAxis.getXOffset()
                    : mViewPortHandler.contentRight() + mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            xPos = left ? mViewPortHandler.offsetLeft() + mYAxis.getXOffset()
                    : mViewPortHandler.contentRight() - mYAxis.getXOffset();
        }
        float offset = Utils.calcTextHeight(mAxisLabelPaint) / 2.5f + mYAxis.getYOffset();
        drawYLabels(c, xPos, getTransformedPositions(), offset);
    }

    /** positions holds x,y pixel pairs of the label values; offset centres the text on its y. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // Every entry gets a label here, while the library can leave out the bottom and top
        // entries when the axis asks it to.
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String text = mYAxis.getFormattedLabel(i);
            c.drawText(text, fixedPosition + mYAxis.getLabelXOffset(), positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    /** The area the grid lines are drawn in: the content, a line width taller at each end. */
    protected RectF getGridClippingRect() {
        mGridClippingRect.set(mViewPortHandler.getContentRect());
        mGridClippingRect.inset(0f, -mAxis.getGridLineWidth());
        return mGridClippingRect;
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        applyGridPaint();
        int restore = c.save();
        c.clipRect(getGridClippingRect());
        float[] positions = getTransformedPositions();
        // The library also draws a zero line here when that is enabled; this stub draws only the
        // grid lines.
        for (int i = 1; i < positions.length; i += 2) {
            c.drawLine(mViewPortHandler.contentLeft(), positions[i], mViewPortHandler.contentRight(), positions[i], mGridPaint);
        }
        c.restoreToCount(restore);
    }
}
