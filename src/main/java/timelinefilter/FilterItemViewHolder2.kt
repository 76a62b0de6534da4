/*
 * A plain filter row whose title tap passes the bound entry to the listener, with styling from the
 * shared base binding.
 */
package timelinefilter

import android.view.View
import com.dordevan.pregnancy.ui.fragment.timeline.filter.Filterable

internal class FilterItemViewHolder2(view: View, listener: (Filterable) -> Unit) : FilterItemViewHolder(view, listener) {

    override fun bindItem(filterable: Filterable) {
        bindFilterable(filterable)
        titleView.setOnClickListener { listener(filterable) }
    }
}
