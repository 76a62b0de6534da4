/*
 * Custom view that draws a vertical column of stripe bitmaps from the bottom up, with height and
 * opacity growing with the factor passed to setFactor, which triggers a redraw.
 */
package com.britezo.fertility.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.britezo.fertility.R;

public class FertilityForecastItemView extends View {
    private float factor;

    private Paint paint;
    private Bitmap stripeBitmap;
    private Rect clipRect;

    public FertilityForecastItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initResources();
    }

    private void initResources() {
        stripeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bluestripe);

        paint = new Paint();
        clipRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The height is split into 20 stripe slots.
        int itemHeight = (int) (height / 20d);
        if (itemHeight <= 0) {
            // too small for a stripe; the loop below would never advance
            return;
        }
        // factor times two slots are filled, e.g. height 200 gives itemHeight 10, factor 5 gives
        // fullHeight 100, and the loop draws at bottoms 200 down to 100, which is 11 stripes.
        int fullHeight = (int) ((factor * 2) * itemHeight);

        int bitmapHeight = stripeBitmap.getHeight();
        int bitmapWidth = stripeBitmap.getWidth();

        int offsetLeft = 0;
        // Stripes are drawn at 1.5 times the bitmap width; they are centred when the view is wider
        // than that and left-aligned otherwise.
        if (width > bitmapWidth * 1.5d) {
            offsetLeft = (int) (width - bitmapWidth * 1.5d) / 2;
        }

        int alphaSteps = 255;
        // Alpha is factor over 10 of full opacity, e.g. factor 5 gives 127.
        paint.setAlpha((int) (factor / 10f * alphaSteps));
        int bottom = height;
        //draw
        while (bottom >= (height - fullHeight)) {
            clipRect.set(offsetLeft, bottom - itemHeight,
                    (int) (offsetLeft + bitmapWidth * 1.5d), bottom);
            // The null source rect scales the whole bitmap into clipRect.
            canvas.drawBitmap(stripeBitmap, null, clipRect, paint);
            bottom -= itemHeight;
        }

    }

    public void setFactor(float factor) {
        this.factor = factor;
        invalidate();
    }
}
