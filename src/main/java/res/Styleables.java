/*
 * Styleable arrays and attribute indexes for the app's own views. Each int[] is the attribute set
 * passed to obtainStyledAttributes. Each int is an index into the TypedArray that call returns,
 * and it is valid only with its own array. For example, obtainStyledAttributes(attrs,
 * Styleables.Button) followed by getDrawable(Styleables.Button_drawableStart) reads the view's
 * android:drawableStart value.
 */
package res;

/**
 * Styleable attribute arrays and indexes of the app's own views, under the names the views use.
 */
public final class Styleables {

    /**
     * The attribute set for the app's Button. The index fields below read from the TypedArray
     * built with this array.
     */
    public static final int[] Button = R.styleable.Button;
    /**
     * Aliased to Button_fontType, so the font attribute is fontType in XML even though the Java
     * name says font.
     */
    public static final int Button_font = R.styleable.Button_fontType;
    public static final int Button_allCaps = R.styleable.Button_allCaps;
    public static final int Button_letterSpacingNormal = R.styleable.Button_letterSpacingNormal;
    /**
     * An android_ in the R name marks a platform attribute. Button_drawableStart therefore reads
     * android:drawableStart, not an app attribute.
     */
    public static final int Button_drawableStart = R.styleable.Button_android_drawableStart;
    public static final int Button_drawableEnd = R.styleable.Button_android_drawableEnd;
    public static final int Button_drawableTint = R.styleable.Button_android_drawableTint;

    /**
     * RadioButton has the same set as Button plus drawableTop. Its indexes work only with the
     * RadioButton array, even where an attribute has the same name.
     */
    public static final int[] RadioButton = R.styleable.RadioButton;
    public static final int RadioButton_font = R.styleable.RadioButton_fontType;
    public static final int RadioButton_allCaps = R.styleable.RadioButton_allCaps;
    public static final int RadioButton_letterSpacingNormal = R.styleable.RadioButton_letterSpacingNormal;
    public static final int RadioButton_drawableStart = R.styleable.RadioButton_android_drawableStart;
    public static final int RadioButton_drawableEnd = R.styleable.RadioButton_android_drawableEnd;
    public static final int RadioButton_drawableTop = R.styleable.RadioButton_android_drawableTop;
    public static final int RadioButton_drawableTint = R.styleable.RadioButton_android_drawableTint;

    /**
     * TextView reads fontType under the name font and three capitalisation flags: sentences, words
     * and chars.
     */
    public static final int[] TextView = R.styleable.TextView;
    public static final int TextView_font = R.styleable.TextView_fontType;
    public static final int TextView_capSentences = R.styleable.TextView_capSentences;
    public static final int TextView_capWords = R.styleable.TextView_capWords;
    public static final int TextView_capChars = R.styleable.TextView_capChars;
    /**
     * Unlike Button and RadioButton, TextView reads android:drawableLeft and
     * android:drawableRight, not start and end.
     */
    public static final int TextView_drawableLeft = R.styleable.TextView_android_drawableLeft;
    public static final int TextView_drawableRight = R.styleable.TextView_android_drawableRight;
    public static final int TextView_drawableTop = R.styleable.TextView_android_drawableTop;
    public static final int TextView_drawableTint = R.styleable.TextView_android_drawableTint;

    /**
     * A one-attribute set: the image view's matrixType.
     */
    public static final int[] OviaImageView = R.styleable.OviaImageView;
    public static final int OviaImageView_matrixType = R.styleable.OviaImageView_matrixType;

    /**
     * The settings field reads android:label plus placeholderText and its colour. The placeholder
     * alias drops the Text suffix.
     */
    public static final int[] SettingsFieldView = R.styleable.SettingsFieldView;
    public static final int SettingsFieldView_label = R.styleable.SettingsFieldView_android_label;
    public static final int SettingsFieldView_placeholder = R.styleable.SettingsFieldView_placeholderText;
    public static final int SettingsFieldView_placeholderTextColor = R.styleable.SettingsFieldView_placeholderTextColor;

    /**
     * The settings spinner reads a showHint flag, android:title, placeholderText, selected and
     * unselected colours, and android:entries.
     */
    public static final int[] SettingsSpinnerView = R.styleable.SettingsSpinnerView;
    public static final int SettingsSpinnerView_showHint = R.styleable.SettingsSpinnerView_showHint;
    public static final int SettingsSpinnerView_title = R.styleable.SettingsSpinnerView_android_title;
    public static final int SettingsSpinnerView_placeholder = R.styleable.SettingsSpinnerView_placeholderText;
    public static final int SettingsSpinnerView_selectedColor = R.styleable.SettingsSpinnerView_selectedColor;
    public static final int SettingsSpinnerView_unselectedColor = R.styleable.SettingsSpinnerView_unselectedColor;
    public static final int SettingsSpinnerView_entries = R.styleable.SettingsSpinnerView_android_entries;

    /**
     * The option holder reads android:progressDrawable plus a background and text colour for its
     * percentage.
     */
    public static final int[] OptionHolderView = R.styleable.OptionHolderView;
    public static final int OptionHolderView_progressDrawable = R.styleable.OptionHolderView_android_progressDrawable;
    public static final int OptionHolderView_percentageBackground = R.styleable.OptionHolderView_percentageBackground;
    public static final int OptionHolderView_percentageTextColor = R.styleable.OptionHolderView_percentageTextColor;

    /**
     * The variable-height image view reads empty text, image and empty-state heights, and
     * android:adjustViewBounds.
     */
    public static final int[] VariableHeightImageView = R.styleable.VariableHeightImageView;
    public static final int VariableHeightImageView_emptyText = R.styleable.VariableHeightImageView_emptyText;
    public static final int VariableHeightImageView_imageHeight = R.styleable.VariableHeightImageView_imageHeight;
    public static final int VariableHeightImageView_emptyStateHeight = R.styleable.VariableHeightImageView_emptyStateHeight;
    public static final int VariableHeightImageView_adjustViewBounds = R.styleable.VariableHeightImageView_android_adjustViewBounds;

    private Styleables() {
    }
}
