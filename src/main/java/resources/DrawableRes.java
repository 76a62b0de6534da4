package resources;

/**
 * Drawable ids of the privacy settings prompts; each field is the id of the drawable of the same
 * name in snake case.
 */
public final class DrawableRes {

    public static final int BABY_DANCING = R.drawable.baby_dancing;
    public static final int BABY_SLEEPING = R.drawable.baby_sleeping;

    private DrawableRes() {
    }
}
