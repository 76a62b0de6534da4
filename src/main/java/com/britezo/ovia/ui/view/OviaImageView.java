/*
 * ImageView that scales its drawable up to cover the frame, never down. The image is centered
 * horizontally and aligned to the top for type 0 or to the bottom for type 1. The image matrix is
 * recomputed each time the frame is set.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import res.Styleables;

public class OviaImageView extends AppCompatImageView {

    int matrixType = 0;

    public OviaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.OviaImageView, 0, 0);
            try {
                matrixType = a.getInteger(Styleables.OviaImageView_matrixType, 0);
            } finally {
                a.recycle();
            }
        }

    }

    public OviaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            float width = r - l;
            float height = b - t;
            float intrinsicWidth = getDrawable().getIntrinsicWidth();
            float intrinsicHeight = getDrawable().getIntrinsicHeight();

            // Scale stays 1 unless the frame exceeds the drawable in either dimension; then the
            // larger ratio is used, so both dimensions are covered. A 400x300 frame with a 200x200
            // drawable gives ratios 2 and 1.5, so the scale is 2 and the image is 400x400. Type 0
            // shifts it by (0, 0), keeping the top; type 1 shifts it by (0, -100), keeping the
            // bottom.
            float scaleFactor = 1.0f;
            if (width > intrinsicWidth || height > intrinsicHeight) {
                scaleFactor = Math.max(width / intrinsicWidth, height / intrinsicHeight);
            }

            float scaledWidth = scaleFactor * intrinsicWidth;
            float scaledHeight = scaleFactor * intrinsicHeight;

            Matrix matrix = getImageMatrix();
            matrix.setScale(scaleFactor, scaleFactor, 0, 0);

            // Any other type leaves the scaled image at the top-left.
            switch (matrixType) {
                case 1:
                    matrix.postTranslate((width - scaledWidth) / 2, height - scaledHeight);
                    break;
                case 0:
                    matrix.postTranslate((width - scaledWidth) / 2, 0);
                    break;
            }
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    public void setMatrixType(int matrixType) {
        // ImageView draws with the image matrix only in MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        this.matrixType = matrixType;
    }
}
