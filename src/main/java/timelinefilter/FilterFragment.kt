/*
 * Shows filter choices handed in through its arguments and finishes the hosting activity with
 * RESULT_OK as soon as the user acts. createArgs builds the bundle, onCreate reads the flag that
 * decides whether the Clear action appears, and onViewCreated fills the list. Tapping a row
 * returns a FilterItem under DATA_SELECTED_FILTER, or a null extra for any other Filterable. Clear
 * returns an intent with no extra at all.
 */
package timelinefilter

import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterItem
import com.dordevan.pregnancy.ui.fragment.timeline.filter.Filterable
import com.britezo.ovia.ui.fragment.BaseOviaFragment

internal class FilterFragment : BaseOviaFragment() {

    private var isFilterOn: Boolean = false
    /**
     * Function reference handed to the adapter, so every row tap ends in onItemSelected.
     */
    private val itemListener: (Filterable) -> Unit = ::onItemSelected

    override fun getScreenName() = "FilterFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // requireArguments throws when no bundle is attached, so the fragment needs the bundle
        // from createArgs before onCreate.
        isFilterOn = requireArguments().getBoolean(ARG_IS_FILTER_ON, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing items are removed first so that only this screen's menu remains.
        menu.clear()
        inflater.inflate(R.menu.menu_filter, menu)

        with(menu.findItem(R.id.menu_clear)) {
            isVisible = isFilterOn

            if (isFilterOn) {
                // The action view replaces the menu item's normal rendering with a styled text
                // label that runs clearFilter when tapped.
                val actionView = TextView(ContextThemeWrapper(requireContext(), R.style.FilterActionView), null, 0).apply {
                    setText(R.string.filter_clear)
                    setOnClickListener { clearFilter() }
                }

                this.actionView = actionView
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        updateTitle()
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or empty list leaves the RecyclerView without a layout manager or adapter, so
        // nothing is shown.
        requireArguments().getParcelableArrayList<FilterItem>(ARG_FILTER_LIST)?.let { filterList ->
            if (filterList.isNotEmpty()) {
                view.findViewById<RecyclerView>(R.id.filter_list).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    adapter = FilterAdapter(filterList, itemListener)
                }
            }
        }
    }

    private fun updateTitle() {
        val categoryTitle = requireArguments().getString(ARG_CATEGORY_TITLE, null)
        // Example: a category title "Weeks" gives the filter_title text, a space, then "Weeks";
        // null or "" gives filter_title alone.
        val title: String = if (categoryTitle.isNullOrEmpty()) {
            getString(R.string.filter_title)
        } else {
            "${getString(R.string.filter_title)} $categoryTitle"
        }

        requireActivity().title = title
    }


    private fun clearFilter() {
        Analytics.logEvent("MiriToTurnedOff")
        // Unlike onItemSelected, no extra is put here.
        requireActivity().setResult(Activity.RESULT_OK, Intent())
        requireActivity().finish()
    }

    private fun onItemSelected(item: Filterable) {
        val isFilterItem = item is FilterItem
        // The analytics value is the item's category for a FilterItem, otherwise the tapped
        // entry's title.
        val selection = (item as? FilterItem)?.category ?: item.title

        Analytics.logEventWithProperty("MiriToSelected", "selection", selection)

        val data = Intent().apply {
            putExtra(DATA_SELECTED_FILTER, if (isFilterItem) item as FilterItem else null)
        }
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    companion object {
        const val DATA_SELECTED_FILTER = "selected_filter"

        private const val ARG_CATEGORY_TITLE = "category_title"
        private const val ARG_FILTER_LIST = "filter_list"
        private const val ARG_IS_FILTER_ON = "is_filter_on"

        fun createArgs(
            categoryTitle: String?,
            filterList: List<FilterItem>,
            isFilterOn: Boolean
        ): Bundle {
            return Bundle().apply {
                putString(ARG_CATEGORY_TITLE, categoryTitle)
                // Copied into an ArrayList because putParcelableArrayList accepts only that type.
                putParcelableArrayList(ARG_FILTER_LIST, ArrayList(filterList))
                putBoolean(ARG_IS_FILTER_ON, isFilterOn)
            }
        }
    }
}
