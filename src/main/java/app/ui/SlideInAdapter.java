/*
 * Slides each bound item up into place over 700 ms with deceleration, starting half the
 * RecyclerView's measured height below.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class SlideInAdapter extends AnimatedAdapter {
    @Override
    public Animator[] createAnimators(View view) {
        // Shifting right by one halves the height, so 1001 px gives 500. An unmeasured list gives
        // 0, which means no slide.
        int halfHeight = recyclerView.getMeasuredHeight() >> 1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", halfHeight, 0).setDuration(700L);
        animator.setInterpolator(new DecelerateInterpolator());
        return new Animator[]{animator};
    }

    public SlideInAdapter(RecyclerView.Adapter adapter, RecyclerView rv) {
        super(adapter, rv);
    }
}
