/*
 * List item whose TypedItem type code is always 10.
 */
package app.menu;

import app.settings.views.TypedItem;

public final class HeaderItem implements TypedItem {
    @Override
    public int getType() {
        return 10;
    }
}
