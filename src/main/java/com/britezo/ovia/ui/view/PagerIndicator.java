/*
 * Draws a horizontal row of circles, one per page, and highlights the circle at the active index.
 * The constructor reads radius, spacing, padding, colours and an outlined flag from XML
 * attributes, then builds two paints. onMeasure sizes the view from count, radius, spacing and
 * padding, and onDraw lays the circles out left to right, centred vertically. setCountAndIndex
 * requests a new layout only when the count changes, and setActiveIndex invalidates so the view
 * redraws.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.britezo.ovia.R;
import com.britezo.ovia.utils.ThemeAttrUtils;

public class PagerIndicator extends View {
    private Paint activePaint;
    private Paint inactivePaint;

    private int count;
    private int activeIndex;

    private float radius;
    private float spacing;
    private float padding;
    private int activeColor;
    private int inactiveColor;
    private boolean outlined;

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PagerIndicator, 0, 0);

        try {
            // Unit 1 is dip, so the shared default is 5dp in pixels; at density 2 that is 10px.
            float defaultValue = TypedValue.applyDimension(1, 5, resources.getDisplayMetrics());
            radius = a.getDimension(R.styleable.PagerIndicator_radius, defaultValue);
            spacing = a.getDimension(R.styleable.PagerIndicator_spacing, defaultValue);
            padding = a.getDimension(R.styleable.PagerIndicator_padding, defaultValue);

            activeColor = a.getColor(R.styleable.PagerIndicator_activeColor,
                    ThemeAttrUtils.getThemeColor(context, R.attr.activeIndicatorColor));
            inactiveColor = a.getColor(R.styleable.PagerIndicator_inactiveColor,
                    ContextCompat.getColor(context, R.color.inactiveIndicator));

            outlined = a.getBoolean(R.styleable.PagerIndicator_outlined, false);
        } finally {
            // The recycle sits in finally, so the TypedArray is released even if reading an
            // attribute throws.
            a.recycle();
        }

        initPaints();
    }

    /**
     * Each paint copies its colour when it is built, so a colour field changed later has no effect
     * until this runs again.
     */
    private void initPaints() {
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);
    }

    public void setCountAndIndex(int count, int index) {
        // The comparison must happen before the assignment, or it would always be false.
        boolean countChanged = this.count != count;
        this.count = count;
        if (countChanged) {
            //something is changed, that affects view requested size, requesting layout
            requestLayout();
        }
        setActiveIndex(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre line uses the measured height, so circles stay centred when EXACTLY or
        // AT_MOST changes the height.
        float yPos = getMeasuredHeight() / 2.0f;
        float circleXStart = padding;
        for (int i = 0; i < count; i++) {
            float circleX = circleXStart + radius;
            if (outlined) {
                if (i == activeIndex) {
                    canvas.drawCircle(circleX, yPos, radius, activePaint);
                } else {
                    // Fill with the inactive color, then outline with the active color
                    canvas.drawCircle(circleX, yPos, radius, inactivePaint);
                    inactivePaint.setStyle(Paint.Style.STROKE);
                    inactivePaint.setColor(activeColor);
                    canvas.drawCircle(circleX, yPos, radius, inactivePaint);
                    inactivePaint.setStyle(Paint.Style.FILL);
                    inactivePaint.setColor(inactiveColor);
                }
            } else {
                canvas.drawCircle(circleX, yPos, radius, i == activeIndex
                        ? activePaint : inactivePaint);
            }
            // The next circle starts at this circle's right edge plus spacing. With padding 10,
            // radius 10 and spacing 10, the centres fall at 20, 50 and 80.
            circleXStart = circleX + (radius + spacing);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With radius 10 and padding 10, the height is 41. With three circles, the width is 20 +
        // 60 + 20 = 100. With zero circles, the negative spacing term leaves 20 − 10 = 10.
        int desiredHeight = (int) (2 * (radius + padding)) + 1;
        int desiredWidth = (int) (2 * padding + count * (2 * radius) + (count - 1) * spacing);

        //process width
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST caps the desired size at the parent's limit. EXACTLY takes the parent's size as
        // it is. UNSPECIFIED keeps the computed size.
        switch (widthMeasureMode) {
            case MeasureSpec.AT_MOST:
                desiredWidth = Math.min(widthMeasureSize, desiredWidth);
                break;
            case MeasureSpec.EXACTLY:
                desiredWidth = widthMeasureSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        //process height, doing the same
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMeasureMode) {
            case MeasureSpec.AT_MOST:
                desiredHeight = Math.min(heightMeasureSize, desiredHeight);
                break;
            case MeasureSpec.EXACTLY:
                desiredHeight = heightMeasureSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        //measurement complete
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setActiveIndex(int index) {
        activeIndex = index;
        invalidate();
    }

    public void setCount(int count) {
        // Changing the count through this method always resets the active index to 0.
        setCountAndIndex(count, 0);
    }

    public void setIndicatorActiveColor(int color) {
        activeColor = color;
        // Both paints are rebuilt, so the inactive paint keeps its current inactive colour.
        initPaints();
    }
}
