package app.image;

import android.graphics.Bitmap;

import com.squareup.picasso.x_2;

/**
 * Keeps the x_2 reference set by setTarget and declares the bitmap callbacks.
 */
public abstract class PicassoTarget {
    private x_2 target;

    public final x_2 getTarget() {
        return this.target;
    }

    public final void setTarget(x_2 target) {
        this.target = target;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onPrepareLoad();
}
