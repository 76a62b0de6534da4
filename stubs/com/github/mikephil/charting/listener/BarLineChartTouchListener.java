// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Drags the content along x, glides on after a fling until stopDeceleration or the edge, highlights
 * the entry under a tap and zooms in on a double tap where the chart allows it.
 */
public class BarLineChartTouchListener extends ChartTouchListener {
    private final Matrix mMatrix;
    private final Matrix mSavedMatrix = new Matrix();
    private final BarLineChartBase<?> mBarLineChart;
    private float mTouchStartX;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private float mDecelerationVelocityX = 0f;
    private long mDecelerationLastTime;

    public BarLineChartTouchListener(BarLineChartBase<?> chart, Matrix touchMatrix) {
        super(chart);
        mBarLineChart = chart;
        mMatrix = touchMatrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAction(event);
                stopDeceleration();
                mSavedMatrix.set(mMatrix);
                mTouchStartX = event.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - mTouchStartX;
                // Only horizontal motion counts toward the touch slop. The library also drags
                // along y and handles two-finger pinch zoom, which this stub never does.
                if (!mDragging && mBarLineChart.isDragEnabled()
                        && Math.abs(dX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                    if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(dX, 0f);
                    translate(event, dX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000,
                            ViewConfiguration.get(v.getContext()).getScaledMaximumFlingVelocity());
                    float velocityX = mVelocityTracker.getXVelocity();
                    if (Math.abs(velocityX) > ViewConfiguration.get(v.getContext()).getScaledMinimumFlingVelocity()) {
                        // A fling glides on here with no further check. The library first checks
                        // that drag deceleration is enabled on the chart.
                        mDecelerationVelocityX = velocityX;
                        mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
                        mBarLineChart.postInvalidateOnAnimation();
                    }
                }
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                endAction(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void translate(MotionEvent event, float dX) {
        mBarLineChart.getViewPortHandler().refresh(mMatrix);
        mBarLineChart.invalidate();
        OnChartGestureListener listener = mBarLineChart.getOnChartGestureListener();
        if (listener != null) listener.onChartTranslate(event, dX, 0f);
    }

    /** Called on each frame: moves the content on while a fling's speed lasts. */
    public void computeScroll() {
        if (mDecelerationVelocityX == 0f) return;
        long now = AnimationUtils.currentAnimationTimeMillis();
        float seconds = (now - mDecelerationLastTime) / 1000f;
        mDecelerationLastTime = now;
        // The speed shrinks by a fixed 0.9 each frame. The library uses the chart's
        // drag-deceleration friction coefficient instead.
        mDecelerationVelocityX *= 0.9f;
        float distance = mDecelerationVelocityX * seconds;
        float transBefore = mBarLineChart.getViewPortHandler().getTransX();
        mMatrix.postTranslate(distance, 0f);
        translate(null, distance);
        boolean atEdge = mBarLineChart.getViewPortHandler().getTransX() == transBefore;
        if (Math.abs(mDecelerationVelocityX) < 1f || atEdge) {
            stopDeceleration();
        } else {
            mBarLineChart.postInvalidateOnAnimation();
        }
    }

    public void stopDeceleration() {
        mDecelerationVelocityX = 0f;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener listener = mBarLineChart.getOnChartGestureListener();
        if (listener != null) listener.onChartSingleTapped(e);
        // This stub highlights on every tap. The library does so only when highlight per tap is
        // enabled, and a tap on the entry that is already highlighted clears the highlight.
        mBarLineChart.highlightValue(mBarLineChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener listener = mBarLineChart.getOnChartGestureListener();
        if (listener != null) listener.onChartDoubleTapped(e);
        if (mBarLineChart.isDoubleTapToZoomEnabled() && mBarLineChart.isScaleXEnabled()) {
            // Only x is zoomed here. The library also zooms y by 1.4 when y scaling is enabled,
            // and zooms only if the chart holds entries.
            mMatrix.postScale(1.4f, 1f, e.getX() - mBarLineChart.getViewPortHandler().contentLeft(), 0f);
            mBarLineChart.getViewPortHandler().refresh(mMatrix);
            mBarLineChart.invalidate();
            if (listener != null) listener.onChartScale(e, 1.4f, 1f);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener listener = mBarLineChart.getOnChartGestureListener();
        if (listener != null) listener.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener listener = mBarLineChart.getOnChartGestureListener();
        if (listener != null) listener.onChartFling(e1, e2, velocityX, velocityY);
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
