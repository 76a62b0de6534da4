package app.menu

import app.analytics.Analytics
import app.settings.views.TypedItem
import com.britezo.ovia.ui.utils.OviaColor
import more.adapter.MoreItemClickListener

class SubtitleItem(
    val title: String,
    val subtitle: String?,
    val icon: String,
    val iconColor: OviaColor,
    val deeplink: String,
    val trackingNamespace: String,
    val badgeColor: OviaColor? = null,
    val badgeTextColor: OviaColor? = null,
    val secondaryAction: MoreItemClickListener? = null,
    val destination: MoreItemClickListener? = null,
    val important: Boolean = false,
    var visible: Boolean = false,
    var dismissible: Boolean = true,
    val isDynamic: Boolean = false,
) : TypedItem {
    private var impressionLogged = false

    /**
     * important is fixed at construction, so an item's view type never changes: 7 when important,
     * otherwise 8.
     */
    override fun getType(): Int = if (important) 7 else 8

    /**
     * Called by the More list once the row is fully on screen; a row built from the server menu
     * logs its namespace once per item.
     */
    fun onFullyVisible() {
        if (isDynamic && !impressionLogged) {
            impressionLogged = true
            Analytics.logEventWithProperty("MoreItemViewed", "selection", trackingNamespace)
        }
    }
}
