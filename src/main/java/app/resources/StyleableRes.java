/*
 * Names the styleable attribute arrays of CompoundTextView and ValidatedTextInputLayout, and the
 * index of each attribute within them. A custom view passes the int[] array to
 * obtainStyledAttributes and reads each value from the returned TypedArray at the matching index
 * field.
 */
package app.resources;

/**
 * Styleable attribute arrays and their indexes, by name.
 */
public abstract class StyleableRes {

    public static final int[] CompoundTextView = R.styleable.CompoundTextView;
    public static final int CompoundTextView_icon = R.styleable.CompoundTextView_icon;
    public static final int CompoundTextView_iconTint = R.styleable.CompoundTextView_iconTint;
    public static final int CompoundTextView_iconSize = R.styleable.CompoundTextView_iconSize;
    public static final int CompoundTextView_spacing = R.styleable.CompoundTextView_spacing;
    public static final int CompoundTextView_allCaps = R.styleable.CompoundTextView_allCaps;
    public static final int CompoundTextView_textPosition = R.styleable.CompoundTextView_textPosition;
    public static final int CompoundTextView_text = R.styleable.CompoundTextView_text;
    public static final int CompoundTextView_textColor = R.styleable.CompoundTextView_textColor;
    public static final int CompoundTextView_fontType = R.styleable.CompoundTextView_fontType;
    public static final int CompoundTextView_textSize = R.styleable.CompoundTextView_textSize;
    public static final int CompoundTextView_underline = R.styleable.CompoundTextView_underline;
    /**
     * The ValidatedTextInputLayout indexes drop the prefix. fontType here is that layout's index,
     * not CompoundTextView_fontType, and an index only has meaning with its own array.
     */
    public static final int[] validatedTextInputLayout = R.styleable.ValidatedTextInputLayout;
    public static final int requiredIndicator = R.styleable.ValidatedTextInputLayout_requiredIndicator;
    public static final int errorColorHints = R.styleable.ValidatedTextInputLayout_errorColorHints;
    public static final int fontType = R.styleable.ValidatedTextInputLayout_fontType;

}
