package resources;

/**
 * Animation resource ids under the names the screens use.
 */
public final class AnimResources {

    public static final int slide_in_from_right = R.anim.fragment_slide_in_right;
    public static final int slide_out_to_left = R.anim.fragment_slide_out_left;

    private AnimResources() {
    }
}
