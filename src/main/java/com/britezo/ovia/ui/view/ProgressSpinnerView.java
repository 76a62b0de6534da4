/*
 * Draws an endless animation of four colored dots that slide across the view and fade in and out
 * over a 2000 ms cycle. The constructor builds a four-shade palette from the theme. onSizeChanged
 * turns the palette into one circle bitmap per dot and scales the stop positions to the width.
 * onDraw advances the clock, places each dot between two stops and calls invalidate to request the
 * next frame while the view is visible.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.britezo.ovia.utils.ThemeAttrUtils;

import app.ui.ViewUtils;

import app.resources.AppColors;

public class ProgressSpinnerView extends View {

    /**
     * Horizontal dot positions as fractions of the width. The first one is negative by the dot's
     * diameter fraction, so a dot there sits fully left of the view.
     */
    private static final float[] stops = {
        -0.18571429f, 0.035714287f, 0.22142857f, 0.31428573f,
        0.40714285f, 0.5f, 0.5928571f, 0.79642856f, 1f
    };
    /**
     * Alpha at each stop: transparent at the two outer stops on each side and opaque at the middle
     * five.
     */
    static final int[] alphaLevels = {
        0, 0, 255, 255, 255, 255, 255, 0, 0
    };
    private static final int defaultColor = AppColors.progressColor;
    private final Bitmap[] bitmaps = new Bitmap[4];
    private final float[] scaledStops = new float[stops.length];
    private int[] colors = new int[4];
    private float radius;
    private float offsetY;

    private long lastFrameTime = System.currentTimeMillis();
    /**
     * Eight segments between nine stops give 250 ms per segment.
     */
    private static final long frameInterval = 2000 / (stops.length - 1);
    private Paint paint;

    private long elapsed = 0;

    public ProgressSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    private static float lerp(float start, float stop, float fraction) {
        return (stop - start) * fraction + start;
    }

    private static int lerpColor(int start, int stop, float fraction) {
        return Math.round((stop - start) * fraction + start);
    }

    private void initColors() {
        int color = ThemeAttrUtils.getThemeAttrData(getContext(), defaultColor);
        // colors[1] always keeps the theme color, even black; only the other three shades switch
        // to the fallback accent.
        colors[1] = color;
        if (color == Color.BLACK) {
            int accent = ThemeAttrUtils.getThemeAttrData(getContext(), AppColors.progressFallbackColor);
            colors[0] = ViewUtils.lightenColor(accent, 0.2f);
            colors[2] = ViewUtils.darkenColor(accent, 0.2f);
            colors[3] = ViewUtils.darkenColor(accent, 0.4f);
        } else {
            colors[0] = ViewUtils.lightenColor(color, 0.2f);
            colors[2] = ViewUtils.darkenColor(color, 0.2f);
            colors[3] = ViewUtils.darkenColor(color, 0.4f);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long currentTime = System.currentTimeMillis();
        long replayTime = currentTime - lastFrameTime;
        lastFrameTime += replayTime;
        elapsed += replayTime;
        // The clock wraps at one cycle, so elapsed stays within 0..1999.
        elapsed %= 2000;

        // All dots can share one fraction, because their 500 ms offsets are whole multiples of the
        // 250 ms segment.
        float fraction = (float) (elapsed % frameInterval) / frameInterval;

        for (int i = 0; i < colors.length; i++) {

            // Each dot runs a quarter of the 2000 ms cycle behind the previous one
            int oneIndex = (int) ((elapsed + i * 500) % 2000 * 1.0 / 2000.0 * (scaledStops.length - 1));
            if (oneIndex < 0) {
                oneIndex = 0;
            }
            int alpha = lerpColor(alphaLevels[oneIndex], alphaLevels[oneIndex + 1], fraction);
            paint.setAlpha(alpha);
            float offsetX = lerp(scaledStops[oneIndex], scaledStops[oneIndex + 1], fraction);
            canvas.drawBitmap(bitmaps[i], offsetX, offsetY, paint);
        }

        // The animation keeps itself running only while the view is visible.
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // The diameter is 0.1857 of the width; at w 400 the radius is about 37.1, giving 74 px
            // bitmaps.
            radius = w * 0.18571429f / 2;
            for (int i = 0; i < colors.length; i++) {
                bitmaps[i] = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), Bitmap.Config.ARGB_8888);
                paint.setColor(colors[i]);
                Canvas c = new Canvas(bitmaps[i]);
                // Shrinking the circle by 2 px keeps its anti-aliased edge inside the bitmap.
                c.drawCircle(radius, radius, radius - 2, paint);
            }
            for (int i = 0; i < stops.length; i++) {
                scaledStops[i] = stops[i] * w;
            }
        }
        // Recomputed on every size change, including changes to height only, to keep the dots
        // vertically centered.
        offsetY = h / 2.0f - radius;
    }

}
