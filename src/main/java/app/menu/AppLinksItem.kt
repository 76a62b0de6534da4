/*
 * List item of type 2 that carries an array of app links.
 */
package app.menu

import app.settings.views.TypedItem

class AppLinksItem(val appLinks: Array<AppLinkData>) : TypedItem {
    override fun getType(): Int = 2
}
