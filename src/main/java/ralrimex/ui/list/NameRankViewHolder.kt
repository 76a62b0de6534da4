/*
 * Binds a section header by showing the model's label and choosing the header badge drawable from
 * that label.
 */
package ralrimex.ui.list

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ralrimex.vote.HeaderItem
import ralrimex.res.DrawableIds
import ralrimex.res.StringIds
import ralrimex.res.ViewIds

class NameRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameText: TextView = itemView.findViewById(ViewIds.header_label)
    private val badgeView: TextView = itemView.findViewById(ViewIds.header_badge)

    fun bind(model: HeaderItem) {
        nameText.text = model.label
        // The highlighted badge appears only when the label exactly equals the localized
        // highlighted_header string; any other label, including one that differs only in case,
        // gets the default badge.
        val resId = if (model.label == itemView.context.getString(StringIds.highlighted_header)) DrawableIds.header_badge_highlighted else DrawableIds.header_badge_default
        badgeView.background = ContextCompat.getDrawable(itemView.context, resId)
    }
}
