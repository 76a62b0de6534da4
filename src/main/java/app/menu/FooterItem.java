/*
 * List item whose TypedItem type code is always 4.
 */
package app.menu;

import app.settings.views.TypedItem;

public final class FooterItem implements TypedItem {
    @Override
    public int getType() {
        return 4;
    }
}
