/*
 * Abstract TypedItem base that adds no members of its own.
 */
package app.menu;

import app.settings.views.TypedItem;

public abstract class BaseListItem implements TypedItem {
}
