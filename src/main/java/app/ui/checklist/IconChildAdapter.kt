/*
 * Lays out the children of a checklist row that shows an icon. The second child gets an end margin
 * and, if it is text, fills the leftover width on one ellipsized line. Icons whose title4 matches
 * the hidden-icon string are removed from layout. Other icons and any chevron get margins based on
 * their position.
 */
package app.ui.checklist

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import analytics.ActorListener
import app.layout.elements.BaseItem
import app.layout.elements.LayoutElement
import calendar.ids.ChecklistStrings

internal class IconChildAdapter(
    parent: ViewGroup,
    list: List<BaseItem?>?,
    listener: ActorListener?
) : BaseChildListAdapter(parent, list, listener) {
    override fun applyChildLayout(childView: View, childData: BaseItem, i: Int) {
        super.applyChildLayout(childView, childData, i)
        // The cast requires the children to sit in a LinearLayout; any other params type throws
        // ClassCastException.
        val layoutParams = childView.layoutParams as LinearLayout.LayoutParams
        if (i == 1) {
            layoutParams.marginEnd = itemMargin
            if (childView is TextView) {
                childView.setMaxLines(1)
                childView.setSingleLine(true)
                childView.ellipsize = TextUtils.TruncateAt.END
                // Width 0 with weight 1 gives this text all space its siblings leave free, so long
                // text truncates rather than pushing later children out.
                layoutParams.width = 0
                layoutParams.weight = 1.0f
            }
        }
        when (childData.title) {
            "icon" -> if ((childData as LayoutElement).title4.equals(itemView.resources.getString(ChecklistStrings.hiddenIconTitle))) {
                childView.visibility = View.GONE
            } else if (i == 0) {
                layoutParams.marginEnd = itemMargin
            } else if (i == container.childCount - 1) {
                layoutParams.marginStart = itemMargin
            }

            "chevron" -> layoutParams.marginStart = itemMargin
        }
    }
}
