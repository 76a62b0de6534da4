/*
 * Draws a round checkbox (a circle outline, a filled inner disc and a tick path) and animates
 * between checked and unchecked. onLayout derives the tick geometry from the width. Then
 * resetState or an animator sets progress (the tick length drawn), sweepAngle (the degrees of
 * outline) and alpha (the disc opacity), and onDraw paints from those three fields. Clicks toggle
 * the state through setChecked, which animates once the view has a width. One Paint is shared, so
 * each prepare method sets every attribute its drawing needs.
 */
package com.britezo.ovia.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;

import com.britezo.ovia.R;

public class AnimCheckBox extends View implements Checkable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int strokeWidth = 2;

    private int strokeColor = Color.BLUE;
    private int circleColor = Color.WHITE;
    private int circleStrokeColor = Color.BLACK;

    private int size;
    private int radius;

    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();

    private Path tickPath = new Path();
    /**
     * Sines of 27 and 63 degrees, used in onLayout to place the tick inside the circle.
     */
    private final double sin27 = Math.sin(Math.toRadians(27));
    private final double sin63 = Math.sin(Math.toRadians(63));

    /**
     * Tick geometry in pixels, recomputed in every onLayout and zero before the first layout.
     */
    private float checkOffset;
    private float padding;
    private float armLength;
    private float startOffset;
    private float thirdArm;
    private float longArm;

    /**
     * The tick length drawn, from 0 (no tick) up to longArm + armLength - padding (the full tick).
     */
    private float progress;
    private float sweepAngle;
    private boolean checked = true;
    private CheckedChangeListener checkedChangeListener;
    private int alpha = 0xff;
    private int duration = 500;
    private ValueAnimator animator;

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * The cast truncates toward zero; for example, 2dp at density 2.625 gives 5 px.
     */
    private int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    private void drawOuterRing(Canvas canvas) {
        prepareCirclePaint();
        // Both arcs start at 202 degrees. The first draws sweepAngle degrees in the outline
        // colour. The second draws the rest of the circle with a negative sweep, backwards, as a
        // faint track at alpha 64, so together the two cover 360 degrees.
        canvas.drawArc(outerRect, 202, sweepAngle, false, paint);
        prepareTrackPaint();
        canvas.drawArc(outerRect, 202, sweepAngle - 360, false, paint);
        prepareFillPaint();
        canvas.drawArc(innerRect, 0, 360, false, paint);
    }

    private void drawCheckmark(Canvas canvas) {
        if (progress == 0) {
            return;
        }
        prepareCheckPaint();
        tickPath.reset();
        // Phase one draws only the short arm, a 45 degree line down and to the right from the
        // start point; size * 2 / 3 uses integer division. For example, with width 120 and stroke
        // 4 px, checkOffset is about 28.5 and padding about 8.1, so this phase covers progress up
        // to about 43.4.
        if (progress <= size * 2 / 3 - checkOffset - padding) {
            tickPath.moveTo(padding, checkOffset + padding);
            tickPath.lineTo(padding + progress, checkOffset + padding + progress);
        } else if (progress <= longArm) {
            tickPath.moveTo(padding, checkOffset + padding);
            tickPath.lineTo(size * 2 / 3 - checkOffset, size * 2 / 3);
            tickPath.lineTo(progress + padding, size * 2 / 3 - (progress - (size * 2 / 3 - checkOffset - padding)));
        } else {
            // Phase three slides the tail along the short arm while the head keeps extending, both
            // by lastProgress. In the example, lastProgress reaches about 17 at full progress,
            // about 85.9.
            float lastProgress = progress - longArm;
            tickPath.moveTo(padding + lastProgress, padding + checkOffset + lastProgress);
            tickPath.lineTo(size * 2 / 3 - checkOffset, size * 2 / 3);
            tickPath.lineTo(longArm + padding + lastProgress,
                    size * 2 / 3 - (longArm - (size * 2 / 3 - checkOffset - padding) + lastProgress)
            );
        }
        canvas.drawPath(tickPath, paint);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AnimCheckBox);
            // Dimensions from attributes are already in pixels; only the 2dp fallback is
            // converted.
            strokeWidth = (int) typedArray.getDimension(R.styleable.AnimCheckBox_stroke_width,
                    dpToPx(strokeWidth));
            strokeColor = typedArray.getColor(R.styleable.AnimCheckBox_stroke_color, strokeColor);
            circleColor = typedArray.getColor(R.styleable.AnimCheckBox_circle_color, circleColor);
            circleStrokeColor = typedArray.getColor(R.styleable.AnimCheckBox_circle_stroke_color, circleStrokeColor);
            checked = typedArray.getBoolean(R.styleable.AnimCheckBox_checked, true);
            typedArray.recycle();
        } else {
            strokeWidth = dpToPx(strokeWidth);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // Before layout the geometry is zero, so this leaves progress at 0 even when checked;
        // onLayout sets it again.
        resetState();
        setOnClickListener(v -> setChecked(!checked));
    }

    private void prepareTrackPaint() {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        // Alpha is set after setColor, because setColor replaces the alpha with the colour's own.
        paint.setAlpha(64);
    }

    private void prepareCheckPaint() {
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    private void prepareFillPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        // The disc opacity follows the animated alpha, set after setColor for the same reason.
        paint.setAlpha(alpha);
    }

    private void prepareCirclePaint() {
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(circleStrokeColor);
    }

    private void animateToggle() {
        // A running animation is cancelled, so two animators never write progress, sweepAngle and
        // alpha at the same time.
        clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
        if (checked) {
            animateCheck();
        } else {
            animateUncheck();
        }
    }

    private void animateCheck() {
        animator = new ValueAnimator();
        // totalScale is the full tick length, and ratio is the share of the animation during which
        // the outline shrinks from 360 to 0 degrees. For example, longArm 68.9 over totalScale
        // 85.9 gives a ratio of about 0.80, so the outline is gone at 80 percent and only the tick
        // moves after that.
        float totalScale = longArm + armLength - padding;
        final float ratio = longArm / totalScale;
        final float degreesScale = 360f / ratio;
        animator.setFloatValues(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionAnimated = animation.getAnimatedFraction();
                progress = totalScale * fractionAnimated;
                if (fractionAnimated <= ratio) {
                    // At fraction 0 this gives ratio * 360 / ratio = 360, falling linearly to 0 at
                    // ratio.
                    sweepAngle = (int) ((ratio - fractionAnimated) * degreesScale);
                } else {
                    sweepAngle = 0;
                }
                alpha = (int) (fractionAnimated * 255);
                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration).start();
    }

    private void animateUncheck() {
        animator = new ValueAnimator();
        float totalScale = longArm + armLength - padding;
        // Runs the check animation in reverse: the tick shrinks first, and the outline starts
        // regrowing only after ratio. For example, (25.1 - 8.1) / 85.9 gives about 0.2, so the
        // outline sweeps from 0 at 20 percent to 360 at the end.
        final float ratio = (armLength - padding) / totalScale;
        final float degreesScale = 360f / (1 - ratio);
        animator.setFloatValues(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionAnimated = animation.getAnimatedFraction();
                float reverseFraction = 1 - fractionAnimated;
                progress = totalScale * reverseFraction;
                if (fractionAnimated >= ratio) {
                    sweepAngle = (int) ((fractionAnimated - ratio) * degreesScale);
                } else {
                    sweepAngle = 0;
                }
                alpha = (int) (reverseFraction * 255);
                invalidate();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration).start();
    }

    private void resetState() {
        if (animator != null) {
            animator.cancel();
        }
        if (checked) {
            alpha = 0xff;
            sweepAngle = 0;
            progress = longArm + armLength - padding;
        } else {
            alpha = 0;
            sweepAngle = 360;
            progress = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setCheckedAnimated(boolean checked, boolean animate) {
        // Setting the current state does nothing and does not notify the listener.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        // Animation needs the layout geometry, so before the view has a width the new state is
        // applied at once.
        if (animate && getWidth() != 0) {
            animateToggle();
        } else {
            resetState();
            invalidate();
        }
        // The listener is told after each real change, animated or not, including changes made by
        // clicks.
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this.checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOuterRing(canvas);
        drawCheckmark(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        size = getWidth();
        // Assumes a square view, which onMeasure produces. radius is half the width inside the
        // stroke; for example, (120 - 8) / 2 = 56.
        radius = (getWidth() - strokeWidth * 2) / 2;
        outerRect.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        innerRect.set(outerRect);
        innerRect.inset(strokeWidth / 2, strokeWidth / 2);

        // Geometry of the tick mark inside the circle
        checkOffset = (float) (((size / 2) - ((radius * sin27) + (radius - (radius * sin63)))));
        padding = (float) ((radius * (1 - sin63))) + (strokeWidth / 2);
        startOffset = 0;
        armLength = startOffset + padding + (0.33f * (size * 2 / 3 - checkOffset));
        thirdArm = (0.38f * (size / 3 + checkOffset)) + startOffset;
        // longArm is the part of the width left after armLength and thirdArm; for example, 120 -
        // (25.1 + 26.0) is about 68.9.
        longArm = size - (thirdArm + armLength);
        // The resting progress is recomputed because armLength, longArm and padding may have
        // changed.
        if (checked) {
            progress = longArm + armLength - padding;
        } else {
            progress = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 40dp default, less margins, applies only when the width is AT_MOST and the height
        // is not EXACTLY.
        int defaultSize = 40;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unbounded height follows the width.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST &&
                heightMode != MeasureSpec.EXACTLY) {
            // This branch casts to MarginLayoutParams without a check. For example, at density 2
            // with 4 px margins on all sides, the width becomes 80 - 8 = 72.
            ViewGroup.MarginLayoutParams llp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            width = Math.min(dpToPx(defaultSize) - llp.leftMargin - llp.rightMargin,
                    dpToPx(defaultSize) - llp.bottomMargin - llp.topMargin);
            height = width;
        }
        // Padding is subtracted and the smaller side is used for both dimensions, so the measured
        // view is square.
        int finalWidth = Math.min(width - getPaddingStart() - getPaddingEnd(),
                height - getPaddingBottom() - getPaddingTop());
        setMeasuredDimension(finalWidth, finalWidth);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setChecked(boolean checked) {
        setCheckedAnimated(checked, true);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener checkedChangeListener) {
        // Only one listener is held, and a new one replaces the old.
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
