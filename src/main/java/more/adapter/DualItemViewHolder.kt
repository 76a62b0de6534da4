/*
 * Shows one or two app links, each with an icon, a title and a button. At bind time the button
 * opens the installed app or, when it is missing, a store path for that package; both kinds of
 * click log the link's title text as the More selection.
 */
package more.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.Analytics
import app.menu.AppLinkData
import app.menu.AppLinksItem
import app.resources.StringRes2
import app.resources.ViewIds
import app.ui.AnimatedViewHolder
import com.google.android.material.button.MaterialButton
import com.britezo.ovia.utils.AppUtils

class DualItemViewHolder(itemView: View) : AnimatedViewHolder(itemView) {
    private val icon: ImageView = itemView.findViewById(ViewIds.firstAppLinkIcon)
    private val title: TextView = itemView.findViewById(ViewIds.firstAppLinkTitle)
    private val button: MaterialButton = itemView.findViewById(ViewIds.firstAppLinkButton)
    private val secondaryIcon: ImageView = itemView.findViewById(ViewIds.secondAppLinkIcon)
    private val secondaryTitle: TextView = itemView.findViewById(ViewIds.secondAppLinkTitle)
    private val secondaryButton: MaterialButton = itemView.findViewById(ViewIds.secondAppLinkButton)

    override fun bind(model: Any?) {
        bindModel(model as AppLinksItem)
    }

    fun bindModel(listItem: AppLinksItem) {
        // appLinks must not be empty: first() throws NoSuchElementException on an empty list.
        bindItem(icon, title, button, listItem.appLinks.first())
        // The second slot is filled only when there are exactly two links. Any other count binds
        // just the first and hides the second slot.
        if (listItem.appLinks.size != 2) {
            secondaryIcon.visibility = View.GONE
            secondaryTitle.visibility = View.GONE
            secondaryButton.visibility = View.GONE
            return
        }
        // A recycled holder may have had the second slot hidden by a one-link bind, so it is shown
        // again here.
        secondaryIcon.visibility = View.VISIBLE
        secondaryTitle.visibility = View.VISIBLE
        secondaryButton.visibility = View.VISIBLE
        bindItem(secondaryIcon, secondaryTitle, secondaryButton, listItem.appLinks.last())
    }

    /**
     * item.text is a string resource id: it sets the title and is handed on as position, which
     * trackSelection resolves to the logged text.
     */
    private fun bindItem(icon2: ImageView, title2: TextView, button2: MaterialButton, item: AppLinkData) {
        val context: Context = itemView.context
        val text = item.text
        icon2.setImageResource(item.icon)
        title2.setText(text)
        // The installed check runs on each bind, and the click listener is replaced each time, so
        // a recycled holder never keeps the previous link's action.
        if (AppUtils.isPackageInstalled(context, item.packageName)) {
            button2.setText(StringRes2.openApp)
            button2.setOnClickListener { onPrimaryClick(context, item, this, text, it) }
        } else {
            button2.setText(StringRes2.downloadApp)
            button2.setOnClickListener { onSecondaryClick(this, context, item, text, it) }
        }
    }

    private fun onPrimaryClick(
        context: Context,
        item: AppLinkData,
        holder: DualItemViewHolder,
        position: Int,
        view: View
    ) {
        AppUtils.openInstalledApp(context, item.packageName)
        holder.trackSelection(context, position)
    }

    private fun onSecondaryClick(
        holder: DualItemViewHolder,
        context: Context,
        item: AppLinkData,
        position: Int,
        view: View
    ) {
        holder.openAppPage(context, item)
        holder.trackSelection(context, position)
    }

    /**
     * Only the two listed packages open a path; any other package does nothing here, though its
     * selection is still logged.
     */
    private fun openAppPage(context: Context, item: AppLinkData) {
        if (item.packageName == "com.britezo.fertility") {
            AppUtils.openPaths(
                context, "gZn1", item.appsFlyerPath
            )
        } else if (item.packageName == "com.britezo.parenting") {
            AppUtils.openPaths(
                context, "vEeL", item.appsFlyerPath
            )
        }
    }

    private fun trackSelection(context: Context, position: Int) {
        // position holds a string resource id, not a list position.
        val text = context.getString(position)
        Analytics.logEventWithProperty("MoreItemSelected", "selection", text)
    }
}
