/*
 * Shows a list of filters in a RecyclerView, picking a view type for each position. The category
 * holder nests another FilterAdapter over its category's items, and the plain row holder shows a
 * single title. Both holders receive the same listener, so a click at any depth of nesting reaches
 * the caller's callback.
 */
package timelinefilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.dordevan.pregnancy.ui.fragment.timeline.filter.Filterable

internal class FilterAdapter(
    private val items: List<Filterable>,
    private val listener: (Filterable) -> Unit
) : RecyclerView.Adapter<FilterItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type other than ROW_TYPE_CATEGORY is inflated as a plain item row.
        return if (viewType == ROW_TYPE_CATEGORY) {
            FilterCategoryViewHolder(
                view = inflater.inflate(R.layout.item_filter_category, parent, false),
                listener = listener
            )
        } else {
            FilterItemViewHolder2(
                view = inflater.inflate(R.layout.item_filter, parent, false),
                listener = listener
            )
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position].isExpandable()) ROW_TYPE_ITEM else ROW_TYPE_CATEGORY
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        // Binding is left to the holder, so each subclass applies its own title styling and click
        // handling.
        holder.bindItem(items[position])
    }

    /**
     * These values only need to differ from each other, because onCreateViewHolder checks for
     * ROW_TYPE_CATEGORY alone.
     */
    private companion object {
        private const val ROW_TYPE_CATEGORY = 2
        private const val ROW_TYPE_ITEM = 4
    }
}
