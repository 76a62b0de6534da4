package appresources;

/**
 * Icons of the registration screens, by name.
 */
public abstract class AppResourceIds {
    public static final int infoIcon = R.drawable.ic_info;
}
