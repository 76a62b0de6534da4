package appresources;

/**
 * Image resources of the welcome screens, by name.
 */
public abstract class ImageIds {
    public static final int logo = R.drawable.logo;
}
