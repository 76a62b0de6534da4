/*
 * Draws an endless loading animation of four coloured dots that slide left to right across the
 * view, fading in near the left and out near the right. onSizeChanged renders one circle bitmap
 * per colour and turns the offset fractions into pixel positions. onDraw picks, for each dot, the
 * segment between two neighbouring stops from clock time and interpolates position and alpha
 * within it, with each dot a quarter of the two-second cycle behind the previous one.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.britezo.polonium.R;

public class ProgressSpinnerView extends View {
    private Paint paint;
    private final Bitmap[] bitmaps;
    private float radius;
    private float spinnerTop;

    /**
     * Pixel x of each stop, set in onSizeChanged as width times the matching fraction; zero until
     * the first size change.
     */
    private final float[] xPositions = new float[offsetFractions.length];
    private static final float[] offsetFractions = new float[]{
            -0.18571429f, //This offset accounts for the horizontal offset of bitmap themselves, so that their left edge starts out, and finishes, offscreen.
            0.03571429f,
            0.22142857f,
            0.31428571f,
            0.40714286f,
            0.50000000f,
            0.59285714f,
            0.79642857f,
            1.00000000f,
    };
    /**
     * Alpha at each stop, paired by index with offsetFractions: a dot is invisible over the first
     * and last segments, fades in across the second and fades out across the seventh.
     */
    static final int[] alphaStops = new int[]{
            0,
            0,
            255,
            255,
            255,
            255,
            255,
            0,
            0,
    };

    private long lastFrameTime = System.currentTimeMillis();
    private long elapsed = 0;
    private int[] colors;

    private static final int[] colorResIds = new int[]{
            R.color.progress_1,
            R.color.progress_2,
            R.color.progress_3,
            R.color.progress_4
    };

    /**
     * Time per segment between two stops: 2000 ms over 8 segments gives 250 ms.
     */
    private static final long frameDuration = 2000 / (offsetFractions.length - 1);


    public ProgressSpinnerView(Context context) {
        super(context);
        bitmaps = new Bitmap[colorResIds.length];
        initialize();
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmaps = new Bitmap[colorResIds.length];
        initialize();
    }

    public ProgressSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bitmaps = new Bitmap[colorResIds.length];
        initialize();
    }

    private void initialize() {
        Resources res = getResources();
        int count = colorResIds.length;
        colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = res.getColor(colorResIds[i]);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        // Bitmaps and positions depend only on width, so a height-only change skips them. The
        // bitmap is exactly as wide as the first offset is negative, so a dot at stop 0 lies just
        // past the left edge.
        if (width != oldw) {
            final float arbitraryNumber = 0.18571429f;

            float size = width * arbitraryNumber;
            radius = size / 2f;

            for (int i = 0; i < colorResIds.length; i++) {
                bitmaps[i] = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
                paint.setColor(colors[i]);
                new Canvas(bitmaps[i]).drawCircle(radius, radius, radius - 2f, paint);
            }

            for (int i = 0; i < offsetFractions.length; i++) {
                float offsetFraction = offsetFractions[i];
                xPositions[i] = width * offsetFraction;
            }
        }
        // Recomputed on every size change so the dots stay vertically centred.
        spinnerTop = (height / 2f) - radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        long elapsedSinceLastFrame = now - lastFrameTime;
        lastFrameTime += elapsedSinceLastFrame;

        elapsed += elapsedSinceLastFrame;
        elapsed %= 2000;

        // Each dot's offset differs by a multiple of 250 ms, so this one fraction is also every
        // dot's progress within its own segment.
        long frameElapsed = elapsed % frameDuration;
        float interStepFraction = frameElapsed / (float)frameDuration;

        for (int i = 0; i < colors.length; i++) {
            long offset = elapsed + (i * 500);
            offset %= 2000L;

            float currentOffsetFraction = offset / 2000F;
            // Segment index 0 to 7, so index+1 stays within the 9 stops. For example, at elapsed
            // 1300 ms dot 2 has offset 300, fraction 0.15, index 1 and step fraction 0.2, giving
            // alpha round(255 * 0.2) = 51.
            int almostAlpha = (int) (currentOffsetFraction * (xPositions.length - 1));

            int alpha = lerpInt(alphaStops[almostAlpha], alphaStops[almostAlpha+1], interStepFraction);
            paint.setAlpha(alpha);
            float x =lerpFloat(xPositions[almostAlpha], xPositions[almostAlpha+1], interStepFraction);
            canvas.drawBitmap(bitmaps[i], x, spinnerTop, paint);
        }

        int visibility = getVisibility();
        // Requesting another draw only while visible keeps the animation running, and lets it stop
        // once hidden.
        if (visibility == VISIBLE) {
            invalidate();
        }
    }

    private static int lerpInt(int n0, int n1, float proportion) {
        return Math.round(((n1 - n0) * proportion) + n0);
    }

    private static float lerpFloat(float n0, float n1, float proportion) {
        return (n1 - n0) * proportion + n0;
    }
}
