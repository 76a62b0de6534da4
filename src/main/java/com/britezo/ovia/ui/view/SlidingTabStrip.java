/*
 * Draws on top of the tab views it holds: an underline below the selected tab and vertical
 * dividers between neighbouring tabs. The owning layout passes the pager position and offset to
 * onViewPagerPageChanged, and onDraw moves the underline's edges and colour toward the next tab by
 * that offset. Colours come from a custom colorizer when one is set, or else from the built-in
 * one, whose arrays repeat over positions. Setting either colour list drops the custom colorizer.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The only child of {@link SlidingTabLayout}: holds the tab views and draws the selected indicator
 * under the current tab (sliding between tabs while the pager scrolls) and a divider between tabs.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DP = 3;
    private static final int DIVIDER_THICKNESS_DP = 1;
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorThickness;

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout normally skips its own drawing, so onDraw would never run without this.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates: at density 1.5, 3 dp gives 4.5, stored as 4 px.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DP * density);
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DP * density));
        // The default indicator is white and the default dividers are transparent, so no dividers
        // show until colours are given.
        defaultTabColorizer.setIndicatorColors(Color.WHITE);
        defaultTabColorizer.setDividerColors(Color.TRANSPARENT);
    }

    /**
     * A custom colorizer takes precedence in onDraw until one of the two colour setters clears it.
     */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * The position is the tab the pager is on, and the offset is how far it has scrolled toward
     * the next one.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer =
                customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // The selected position has to be below the child count here, because the child's
            // edges are read directly.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // The underline slides only while scrolling toward a tab that exists, so at offset
            // zero or on the last tab it sits under the selected tab.
            if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next colour takes the offset's share: at 0.25, the result is a quarter
                    // next colour and three quarters current colour.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // The edge moves linearly: a left of 0 with the next tab's left at 100 and an
                // offset of 0.3 gives 30.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            // Fills the bottom indicatorThickness pixels of the strip between the computed edges.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        // Vertical separators between the titles
        int separatorTop = (int) ((height - DIVIDER_HEIGHT * height) / 2);
        // One divider sits at the right edge of each tab except the last, and takes the colour for
        // that tab's index.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + DIVIDER_HEIGHT * height,
                    dividerPaint);
        }
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio (1.0 gives {@code color1}).
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // A ratio of 0 gives color2 and 1 gives color1, each channel weighted separately.
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        // Color.rgb sets full alpha, so the blended colour is opaque even when the inputs were
        // translucent.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // The modulo repeats the list: with two colours, position 3 uses the second colour.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
