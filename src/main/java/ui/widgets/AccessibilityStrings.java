/*
 * Holds accessibility string resource ids as static fields. The class is abstract, so it cannot be
 * instantiated directly.
 */
package ui.widgets;

import app.resources.R;

/**
 * Accessibility strings, by name.
 */
public abstract class AccessibilityStrings {

    public static final int asteriskRequired = R.string.asterisk_required;

    public static final int nav_item_content_desc = R.string.nav_item_content_desc;

    public static final int nav_item_selected_content_desc = R.string.nav_item_selected_content_desc;

}
