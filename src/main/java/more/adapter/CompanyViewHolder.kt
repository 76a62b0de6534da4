/*
 * Binds a header row to an attribution string whose company_name placeholder becomes a link to the
 * company URL; the text comes only from string resources, so every bind shows the same thing.
 */
package more.adapter

import android.view.View
import android.widget.TextView
import app.menu.HeaderItem
import app.resources.MenuIds
import app.resources.StringRes2
import app.resources.ViewIds
import app.ui.AnimatedViewHolder
import com.britezo.ovia.utils.LinkifiedText

class CompanyViewHolder(itemView: View) : AnimatedViewHolder(itemView) {
    private val companyLabel: TextView = itemView.findViewById(ViewIds.companyLabel)

    override fun bind(model: Any?) {
        // Any model other than a HeaderItem throws ClassCastException.
        bindModel(model as HeaderItem)
    }

    fun bindModel(item: HeaderItem) {
        val data = LinkifiedText.LinkData(
            StringRes2.companyName,
            itemView.resources.getString(StringRes2.companyUrl)
        )

        LinkifiedText
            .fromResource(companyLabel, StringRes2.companyAttribution)
            .addLinkData("company_name", data)
            .applyLinks()
    }
}
