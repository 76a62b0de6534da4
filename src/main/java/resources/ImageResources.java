package resources;

/**
 * Images of the plus tab's care team card: the illustration at its top and the bullet before each
 * of its points.
 */
public final class ImageResources {

    public static final int careTeamIllustration = R.drawable.care_team_illustration;
    public static final int bulletIcon = R.drawable.care_team_bullet;
    /** The icon before the member intro's "member since" date. */
    public static final int placeholderImage = R.drawable.date_icon;

    private ImageResources() {
    }
}
