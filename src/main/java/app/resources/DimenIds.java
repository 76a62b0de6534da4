/*
 * Names the dimension resource ids for grid spacing, the compound text icon and text sizes,
 * horizontal and vertical padding, and menu and next-action icon widths. The class is abstract and
 * only holds static ids.
 */
package app.resources;

/**
 * Dimension resources, by name.
 */
public abstract class DimenIds {

    public static final int grid_spacing = R.dimen.grid_spacing;
    public static final int compoundTextIconSize = R.dimen.compound_text_icon_size;
    public static final int compoundTextSize = R.dimen.compound_text_size;
    public static final int horizontalPadding = R.dimen.horizontal_padding;
    public static final int verticalPaddingWithoutSubtitle = R.dimen.vertical_padding_without_subtitle;
    public static final int verticalPaddingWithSubtitle = R.dimen.vertical_padding_with_subtitle;
    public static final int menuIconWidth = R.dimen.menu_icon_width;
    public static final int nextActionIconWidth = R.dimen.next_action_icon_width;

}
