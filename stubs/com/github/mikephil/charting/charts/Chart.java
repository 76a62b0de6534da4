// Stand-in for the MPAndroidChart chart library (com.github.mikephil.charting), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws chart data: it holds the data, the x axis, the legend, the description, the
 * marker and the highlighted entries. Extra offsets are set in dp and read in pixels.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet>> extends ViewGroup {
    protected T mData;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected DataRenderer mRenderer;
    protected ChartTouchListener mChartTouchListener;
    protected OnChartGestureListener mGestureListener;
    protected MarkerView mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mTouchEnabled = true;
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mExtraTopOffset = 0f;
    private float mExtraRightOffset = 0f;
    private float mExtraBottomOffset = 0f;
    private float mExtraLeftOffset = 0f;
    private final List<Runnable> mViewportJobs = new ArrayList<>();

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Makes the parts; subclasses add theirs after calling this. */
    protected void init() {
        setWillNotDraw(false);
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    public T getData() {
        return mData;
    }

    /** Takes new data and works out the axes and offsets from it. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data == null) {
            invalidate();
            return;
        }
        notifyDataSetChanged();
    }

    /** Works out axes, legend and offsets again after the data changed. */
    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    /** The pixel of a highlighted entry, as an x,y pair. */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
        invalidate();
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraRightOffset() {
        return mExtraRightOffset;
    }

    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Highlights one entry (null clears), which shows the marker there. */
    public void highlightValue(Highlight highlight) {
        mIndicesToHighlight = highlight == null ? null : new Highlight[]{highlight};
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    /** Runs now when the chart has its size, else once it gets it. */
    protected void addViewportJob(Runnable job) {
        if (mViewPortHandler.hasChartDimens()) {
            job.run();
        } else {
            mViewportJobs.add(job);
        }
    }

    /** Legend entries from the labelled data sets. */
    protected void computeLegend() {
        List<LegendEntry> entries = new ArrayList<>();
        if (mData != null) {
            for (IDataSet set : mData.getDataSets()) {
                if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                    entries.add(new LegendEntry(set.getLabel(), set.getColor()));
                }
            }
        }
        mLegend.setComputedEntries(entries);
    }

    /** The room the legend's row takes, in pixels, or 0 when it shows nothing. */
    protected float getLegendHeight() {
        if (!mLegend.isEnabled() || mLegend.getEntries().isEmpty()) return 0f;
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        return Math.max(Utils.calcTextHeight(mLegendLabelPaint), mLegend.getFormSize()) + mLegend.getYOffset();
    }

    protected void drawLegend(Canvas c) {
        List<LegendEntry> entries = mLegend.getEntries();
        if (!mLegend.isEnabled() || entries.isEmpty()) return;
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float formSize = mLegend.getFormSize();
        float formToText = mLegend.getFormToTextSpace();
        float total = 0f;
        for (LegendEntry entry : entries) {
            total += formSize + formToText + Utils.calcTextWidth(mLegendLabelPaint, entry.label);
        }
        total += mLegend.getXEntrySpace() * (entries.size() - 1);
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - mViewPortHandler.offsetRight() - mLegend.getXOffset() - total;
                break;
            default:
                x = mViewPortHandler.offsetLeft() + mLegend.getXOffset();
                break;
        }
        Paint.FontMetrics metrics = mLegendLabelPaint.getFontMetrics();
        float lineHeight = Math.max(metrics.descent - metrics.ascent, formSize);
        float top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM
                ? getHeight() - mLegend.getYOffset() - lineHeight
                : mLegend.getYOffset();
        float centerY = top + lineHeight / 2f;
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        for (LegendEntry entry : entries) {
            mLegendFormPaint.setColor(entry.formColor);
            // Every form other than CIRCLE is drawn as a filled square here, and each entry keeps
            // room for its form. MPAndroidChart draws LINE as a line and draws no shape for NONE
            // or EMPTY.
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                c.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mLegendFormPaint);
            } else {
                c.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mLegendFormPaint);
            }
            x += formSize + formToText;
            if (entry.label != null) {
                c.drawText(entry.label, x, baseline, mLegendLabelPaint);
                x += Utils.calcTextWidth(mLegendLabelPaint, entry.label);
            }
            x += mLegend.getXEntrySpace();
        }
    }

    protected void drawDescription(Canvas c) {
        if (!mDescription.isEnabled() || mDescription.getText().isEmpty()) return;
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        c.drawText(mDescription.getText(), mViewPortHandler.contentRight() - mDescription.getXOffset(),
                mViewPortHandler.contentBottom() - mDescription.getYOffset(), mDescPaint);
    }

    protected void drawMarkers(Canvas c) {
        if (mMarker == null || mIndicesToHighlight == null || mData == null) return;
        for (Highlight highlight : mIndicesToHighlight) {
            if (!mData.getDataSets().contains(highlight.getDataSet())) continue;
            float[] pos = getMarkerPosition(highlight);
            // Only the x of the marker point is checked against the content here, while
            // MPAndroidChart skips a marker whose point lies outside the content in either
            // direction.
            if (!mViewPortHandler.isInBoundsX(pos[0])) continue;
            mMarker.refreshContent(highlight.getEntry(), highlight);
            mMarker.draw(c, pos[0], pos[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) return false;
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            notifyDataSetChanged();
            List<Runnable> jobs = new ArrayList<>(mViewportJobs);
            mViewportJobs.clear();
            for (Runnable job : jobs) job.run();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
