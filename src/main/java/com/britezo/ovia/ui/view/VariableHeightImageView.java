/*
 * Shows an image that Picasso loads from a network URL or a local file path, switching between
 * three states in one inflated layout: the loaded image, an empty-state text and a spinning load
 * indicator. The image and empty-state views are shown or collapsed by setting their heights
 * through AnimateParamsWrapper, and the spinner by visibility and its animation. setImagePath
 * cancels the earlier request kept in a view tag, shows the empty state for a missing source, and
 * otherwise starts a load whose target callbacks move between states. Clicks on the image or the
 * empty text go to an optional listener.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.britezo.ovia.ui.utils.ImageViewTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import shared.res.values.Colors;
import shared.res.values.Dimens;
import shared.res.values.Ids;
import shared.res.values.Layouts;
import shared.res.values.Styleables;

import java.io.File;

public class VariableHeightImageView extends RelativeLayout implements View.OnClickListener {

    public ImageView imageView;
    public TextView emptyStateView;
    private String emptyText;
    private AppCompatImageView loadStateView;
    /**
     * Height given to the image after a load when adjustBounds is off; defaults to the
     * avatar_height dimension.
     */
    private int imageHeight;
    private int emptyStateHeight;
    /**
     * When true, the image is scaled FIT_XY and loads go through ImageViewTarget instead of the
     * plain target below.
     */
    private boolean adjustBounds;
    public AnimateParamsWrapper imageParams;
    public AnimateParamsWrapper emptyStateParams;

    private ImageClickListener imageClickListener;

    public VariableHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariableHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are resolved through the theme with defStyle, and the TypedArray is recycled
        // in finally even if a read throws.
        TypedArray typedArray = getContext().
                getTheme().
                obtainStyledAttributes(attrs, Styleables.VariableHeightImageView, defStyle, 0);
        try {
            emptyText = typedArray
                    .getString(Styleables.VariableHeightImageView_emptyText);
            imageHeight = typedArray
                    .getDimensionPixelOffset(Styleables.VariableHeightImageView_imageHeight,
                            getResources().getDimensionPixelOffset(Dimens.avatar_height)
                    );
            emptyStateHeight = typedArray
                    .getDimensionPixelOffset(Styleables.VariableHeightImageView_emptyStateHeight,
                            getResources().getDimensionPixelOffset(Dimens.min_list_item_height));
            adjustBounds = typedArray.getBoolean(Styleables.VariableHeightImageView_adjustViewBounds,
                    false);
        } finally {
            typedArray.recycle();
        }
        // Must run after the attributes are read, because it uses adjustBounds and emptyText.
        initViews();

    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(Layouts.variable_height_image_view, this, true);
        imageView = findViewById(Ids.variable_height_image);
        if (adjustBounds) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageView.setOnClickListener(this);

        emptyStateView = findViewById(Ids.empty_state);
        emptyStateView.setOnClickListener(this);
        emptyStateView.setText(emptyText);
        loadStateView = findViewById(Ids.load_state);
        imageParams = new AnimateParamsWrapper(imageView);
        emptyStateParams = new AnimateParamsWrapper(emptyStateView);
        setBackgroundColor(ContextCompat.getColor(getContext(), Colors.data_grey));
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Clears the old bitmap, collapses the empty state and stops the spinner, but leaves the image
     * height to the caller.
     */
    private void resetImage() {
        imageView.setImageBitmap(null);
        emptyStateParams.setHeight(0);
        loadStateView.setVisibility(GONE);
        loadStateView.clearAnimation();
    }

    private void showEmptyState() {
        imageParams.setHeight(0);
        emptyStateParams.setHeight(emptyStateHeight);
        loadStateView.setVisibility(GONE);
        loadStateView.clearAnimation();
    }

    /**
     * Both content views collapse to zero height, so only the spinner shows while loading.
     */
    private void showLoading() {
        loadStateView.setVisibility(VISIBLE);
        loadStateView.startAnimation(new SpinnerAnimation());
        emptyStateParams.setHeight(0);
        imageParams.setHeight(0);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set; otherwise the view id decides which callback
        // runs.
        if (imageClickListener != null) {
            if (v.getId() == Ids.empty_state) {
                imageClickListener.onEmptyStateClick();
            } else if (v.getId() == Ids.variable_height_image) {
                imageClickListener.onImageClick();
            }
        }
    }

    public void setImagePath(String path) {
        // The current target is kept under the Ids.image tag; cancelling it stops an older load
        // from landing on this view after the path changes.
        Object previousTarget = imageView.getTag(Ids.image);
        if (previousTarget instanceof Target) {
            Picasso.with(imageView.getContext()).cancelRequest((Target) previousTarget);
        }
        // No request is made for an empty path, or for a non-network path whose file doesn't
        // exist, such as a deleted local photo; network URLs are always requested.
        if (TextUtils.isEmpty(path) || (!URLUtil.isNetworkUrl(path) && !new File(path).exists())) {
            showEmptyState();
        } else {
            Target target;
            if (adjustBounds) {
                target = new ImageViewTarget(imageView, path) {
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        super.onBitmapFailed(errorDrawable);
                        showEmptyState();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        showLoading();
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Reset runs before super so its setImageBitmap(null) doesn't wipe the
                        // bitmap that super sets.
                        resetImage();
                        super.onBitmapLoaded(bitmap, from);
                    }
                };
            } else {
                target = new Target() {

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        showEmptyState();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        showLoading();
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Same order as above: reset first, then restore the image height and set
                        // the bitmap.
                        resetImage();
                        imageParams.setHeight(imageHeight);
                        imageView.setImageBitmap(bitmap);
                    }
                };
            }
            imageView.setTag(path);
            // Holding the target in a tag keeps a strong reference to it, since Picasso keeps
            // targets only weakly.
            imageView.setTag(Ids.image, target);
            Picasso picasso = Picasso.with(imageView.getContext());
            RequestCreator creator;
            // Network URLs go to load(String); anything else has already passed the file-exists
            // check and is loaded as a File.
            if (URLUtil.isNetworkUrl(path)) {
                creator = picasso.load(path);
            } else {
                creator = picasso.load(new File(path));
            }
            creator
                    .into(target);
        }
    }

    public interface ImageClickListener {

        void onImageClick();

        void onEmptyStateClick();

    }

    /**
     * Rotates in 12 discrete steps of 30 degrees instead of turning smoothly; 1200 ms per turn
     * gives 100 ms per step, repeating without end.
     */
    private static class SpinnerAnimation extends Animation {

        private static final int NUMBER_OF_DIRECTIONS = 12;
        private static final int DEGREES_TO_MOVE_PER_FRAME = 360 / NUMBER_OF_DIRECTIONS;
        private final static int DEFAULT_SPIN_DURATION_IN_MS = 1200;

        private float pivotX;
        private float pivotY;

        private SpinnerAnimation() {
            this.setDuration(DEFAULT_SPIN_DURATION_IN_MS);
            this.setRepeatCount(INFINITE);
            this.setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, interpolatedTime 0.5 gives floor(6) = direction 6, which is 180
            // degrees; 0.99 gives 11, which is 330 degrees.
            int destinationDirection = (int) Math.floor(NUMBER_OF_DIRECTIONS * interpolatedTime);
            int degreesToMove = destinationDirection * DEGREES_TO_MOVE_PER_FRAME;
            t.getMatrix().setRotate(degreesToMove, pivotX, pivotY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Pivots at the view's center, resolved here because the sizes are only known when the
            // animation is initialized.
            pivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, width, parentWidth);
            pivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height, parentHeight);
        }
    }

}
