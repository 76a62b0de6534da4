/*
 * Lays out the children of a checklist row that carries a notification. The second child gets an
 * end margin, icons whose title4 equals the hidden-icon string are removed from layout, and each
 * notification child has a spacer requested at the index right after it.
 */
package app.ui.checklist

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import analytics.ActorListener
import app.layout.elements.BaseItem
import app.layout.elements.LayoutElement
import calendar.ids.ChecklistStrings

internal class NotificationChildAdapter(
    parent: ViewGroup,
    list: List<BaseItem?>?,
    listener: ActorListener?
) : BaseChildListAdapter(parent, list, listener) {
    override fun applyChildLayout(childView: View, childData: BaseItem, i: Int) {
        super.applyChildLayout(childView, childData, i)
        if (i == 1) {
            (childView.layoutParams as LinearLayout.LayoutParams).marginEnd = itemMargin
        }
        when (childData.title) {
            "icon" -> if ((childData as LayoutElement).title4.equals(itemView.resources.getString(ChecklistStrings.hiddenIconTitle))) {
                childView.visibility = View.GONE
            }

            "notification" -> addSpacer(i + 1)
        }
    }
}
