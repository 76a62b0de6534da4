package app.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Target;

/**
 * Keeps the Target reference set by setTarget and declares the bitmap callbacks.
 */
public abstract class PicassoTarget {
    private Target target;

    public final Target getTarget() {
        return this.target;
    }

    public final void setTarget(Target target) {
        this.target = target;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract void onPrepareLoad();
}
