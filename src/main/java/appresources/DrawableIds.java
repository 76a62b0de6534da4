package appresources;

/**
 * Drawables of the log-in screen, by name: the logo in its two states.
 */
public abstract class DrawableIds {
    public static final int loginLogoOn = R.drawable.login_logo_on;
    public static final int loginLogoOff = R.drawable.login_logo_off;
}
