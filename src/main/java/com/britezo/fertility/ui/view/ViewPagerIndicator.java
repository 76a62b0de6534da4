/*
 * Draws a horizontal row of filled circles, one per page, painting the circle at activeIndex in
 * the active color and the rest in the inactive color. Radius, spacing, padding and both colors
 * come from XML attributes, with 5dp and theme-color defaults. onMeasure sizes the view from the
 * same geometry that onDraw lays out. The index setters call invalidate so the row redraws.
 */
package com.britezo.fertility.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.britezo.fertility.R;
import com.britezo.ovia.utils.ThemeAttrUtils;

public class ViewPagerIndicator extends View {

    private int count;

    private int activeIndex;

    private float padding;

    private float spacing;

    private float radius;

    private int activeColor;

    private int inactiveColor;

    private Paint activePaint;

    private Paint inactivePaint;

    private int[] colorArray;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        final TypedArray a = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, 0, 0);
        try {
            // A single 5dp fallback, converted to pixels for this display, serves radius, spacing
            // and padding whenever an attribute is absent.
            float defaultDimen =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
            radius = a.getDimension(R.styleable.ViewPagerIndicator_radius, defaultDimen);
            spacing = a.getDimension(R.styleable.ViewPagerIndicator_spacing, defaultDimen);
            padding = a.getDimension(R.styleable.ViewPagerIndicator_padding, defaultDimen);
            activeColor = a.getColor(R.styleable.ViewPagerIndicator_activeColor,
                    ThemeAttrUtils.getThemeColor(context, R.attr.colorOrange));
            inactiveColor = a.getColor(R.styleable.ViewPagerIndicator_inactiveColor,
                    ThemeAttrUtils.getThemeColor(context, R.attr.colorBlue));
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        initPaints();
    }

    private void initPaints() {
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);

        // Until setCount or setCountAndActiveIndex is called, five circles are measured and drawn.
        count = 5;
    }

    //public methods

    public void setCount(int count) {
        // Every count change also resets the active index to 0.
        setCountAndActiveIndex(count, 0);
    }

    public void setCountAndActiveIndex(int count, int currentIndex) {
        this.count = count;
        setActiveIndex(currentIndex);
    }

    public void setActiveIndex(int currentIndex) {
        activeIndex = currentIndex;
        invalidate();
    }

    /**
     * Sets per-index colors for the active paint, consumed in onDraw.
     */
    public void setColorArray(int[] colors) {
        colorArray = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xPos;
        // Circles are centered vertically in the measured height; padding applies only
        // horizontally when drawing.
        float yPos = getMeasuredHeight() / 2f;

        // Circle i is centered at padding + radius + i * (2 * radius + spacing). With radius,
        // spacing and padding all 5px, the centers fall at 10, 25, 40 and so on.
        xPos = padding;
        for (int i = 0; i < count; i++) {
            xPos += radius;

            // activePaint is recolored for each index the array covers, so the active circle takes
            // the color at its own index. If the active index lies past the array, the paint keeps
            // the last color set. Example: with 3 colors, 5 circles and active index 4, the active
            // circle is drawn with colorArray[2].
            if (colorArray != null && i < colorArray.length) {
                activePaint.setColor(colorArray[i]);
            }
            canvas.drawCircle(xPos, yPos, radius, i == activeIndex ? activePaint : inactivePaint);
            xPos += spacing + radius;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one diameter plus padding above and below, plus 1 for the int truncation:
        // radius 5 and padding 5 give 21. Width is padding on both sides, count diameters and
        // count - 1 gaps: 5 circles with all values at 5 give 10 + 50 + 20 = 80.
        int desiredHeight = (int) (2f * (radius + padding)) + 1;
        int desiredWidth = (int) (2f * padding + count * (2f * radius) + (count - 1) * spacing);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        // EXACTLY takes the parent's size, AT_MOST caps the desired size at the limit, and
        // UNSPECIFIED takes the desired size. Height follows the same three cases.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, desiredWidth);
        } else {
            width = desiredWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, desiredHeight);
        } else {
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }
}
