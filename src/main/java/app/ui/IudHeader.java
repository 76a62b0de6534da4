package app.ui;

import android.animation.Animator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The entry-animation state of an AnimatedAdapter: runs each item's animators once, the first time
 * its position is shown, with the configured duration and start delay.
 */
public class IudHeader {
    private final RecyclerView recyclerView;
    private long duration = 300L;
    private long startDelay = 0L;
    private int lastAnimatedPosition = -1;

    public IudHeader(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    /**
     * Starts the animators when position is shown for the first time; a position that was already
     * animated (scrolling back) is shown as is.
     */
    public void animate(int position, View view, Animator[] animators) {
        if (position <= lastAnimatedPosition) {
            resetView(view);
            return;
        }
        for (Animator animator : animators) {
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
            animator.start();
        }
        lastAnimatedPosition = position;
    }

    /**
     * Stops a running entry animation of the view and puts the view back to its resting state.
     */
    public void cancelAnimation(View view) {
        view.animate().cancel();
        view.clearAnimation();
        resetView(view);
    }

    private static void resetView(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
