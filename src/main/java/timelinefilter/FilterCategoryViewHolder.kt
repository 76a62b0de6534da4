/*
 * Binds an expandable filter category row whose header shows the title and whose nested list holds
 * the category's entries, which report taps through the same listener. Tapping the header flips
 * the category's selected flag and then uses that flag as the expanded state, so selection and
 * expansion are one value.
 */
package timelinefilter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.widgets.ViewAnimations
import app.R
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterCategory
import com.dordevan.pregnancy.ui.fragment.timeline.filter.Filterable

internal class FilterCategoryViewHolder(view: View, listener: (Filterable) -> Unit) :
    FilterItemViewHolder(view, listener) {

    // Category header
    private val categoryHeader: LinearLayout = view.findViewById(R.id.category_header)

    // Category item list
    private val filterableRecycler: RecyclerView = view.findViewById(R.id.filterable_recycler)

    private val expandIcon: ImageView = view.findViewById(R.id.expand_icon)

    private val dividerTop: View = view.findViewById(R.id.divider_top)
    private val dividerBottom: View = view.findViewById(R.id.divider_bottom)

    override fun bindItem(filterable: Filterable) {
        bindFilterable(filterable)

        // The cast throws for any Filterable that is not a FilterCategory, so only categories may
        // be bound to this holder.
        val category = filterable as FilterCategory
        filterableRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(itemView.context)
            // A fresh adapter is built on each bind, so a recycled holder lists the entries of the
            // category it was bound to most recently.
            adapter = FilterAdapter(category.items, listener)
        }

        categoryHeader.setOnClickListener { category.setSelected(!category.isSelected()); setExpanded(category.isSelected()) }
        // Called on bind so a recycled row matches the stored flag; it runs the same animations as
        // a tap.
        setExpanded(category.isSelected())
    }

    private fun setExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            // Rotation is absolute, -180 degrees when expanded and 0 when collapsed, so quick
            // repeated taps still settle on one of the two angles.
            expandIcon.animate().setDuration(250).rotation(-180f)
            ViewAnimations.expand(filterableRecycler)
            ViewAnimations.fadeIn(dividerTop)
            ViewAnimations.fadeIn(dividerBottom)
        } else {
            expandIcon.animate().setDuration(250).rotation(0f)
            ViewAnimations.collapse(filterableRecycler)
            ViewAnimations.fadeOut(dividerTop, false)
            ViewAnimations.fadeOut(dividerBottom, false)
        }
    }
}
