package ralrimex.res;

import com.dordevan.ralrimex.R;

/**
 * Fragment transitions of the baby-name screens.
 */
public final class AnimationIds {

    public static final int enter = R.animator.fragment_enter;
    public static final int exit = R.animator.fragment_exit;

    private AnimationIds() {
    }
}
