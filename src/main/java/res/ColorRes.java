package res;

/**
 * Theme attributes the app's own widgets read: their default styles and themed colours and art.
 */
public final class ColorRes {

    public static final int oviaButtonStyle = R.attr.oviaButtonStyle;
    public static final int oviaRadioButtonStyle = R.attr.oviaRadioButtonStyle;
    public static final int iconColorUnselected = R.attr.iconColorUnselected;
    public static final int optionProgressDrawable = R.attr.optionProgressDrawable;
    public static final int optionPercentageBackground = R.attr.optionPercentageBackground;

    private ColorRes() {
    }
}
