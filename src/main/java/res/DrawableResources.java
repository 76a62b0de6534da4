package res;

/**
 * Drawables of the community post card, by use.
 */
public abstract class DrawableResources {
    // The app's own questions show this icon in place of the poster's nickname icon.
    public static final int appQuestionIcon = R.drawable.ic_community_anonymous;
    // The nickname icon that takes the larger padding inside its ring.
    public static final int largePaddingIcon = R.drawable.ic_community_primary;
    // Shown before the audience criteria line.
    public static final int criteriaIcon = R.drawable.ic_community_audience;
}
