/*
 * Scales each bound item on both axes from initialScale up to full size, alongside the fade that
 * AnimatedAdapter adds.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleInAdapter extends AnimatedAdapter {
    private final float initialScale;

    @Override
    public Animator[] createAnimators(View view) {
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", initialScale, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", initialScale, 1.0f)
        };
    }

    public ScaleInAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        // The default start scale is 0.6, so an item begins at 60 percent of its size.
        this(adapter, recyclerView, 0.6f);
    }

    public ScaleInAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView, float initialScale) {
        super(adapter, recyclerView);
        this.initialScale = initialScale;
    }
}
