/*
 * Base for filter list rows that holds the shared tap listener and title view and leaves binding
 * to subclasses. Subclasses call bindFilterable to paint the title. A selected entry gets the
 * semi-bold font and filter_selected color, and any other entry is reset to the primary font and
 * filter_default, so a recycled row never keeps earlier styling.
 */
package timelinefilter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.dordevan.pregnancy.ui.fragment.timeline.filter.Filterable
import com.britezo.fonts.Font

abstract class FilterItemViewHolder(view: View, protected val listener: (Filterable) -> Unit) :
    RecyclerView.ViewHolder(view) {

    protected val titleView: TextView = view.findViewById(R.id.title)

    abstract fun bindItem(filterable: Filterable)

    protected fun bindFilterable(filterable: Filterable) {
        with(titleView) {
            text = filterable.title

            if (filterable.isSelected()) {
                typeface = Font.SEMI_BOLD.get(itemView.context)
                setTextColor(ContextCompat.getColor(itemView.context, R.color.filter_selected))
            } else {
                typeface = Font.PRIMARY.get(itemView.context)
                setTextColor(ContextCompat.getColor(itemView.context, R.color.filter_default))
            }
        }
    }
}
