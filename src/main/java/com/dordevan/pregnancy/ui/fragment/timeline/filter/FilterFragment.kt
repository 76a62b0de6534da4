/*
 * Shows a list of filter choices for a timeline category and returns the user's pick to the host
 * activity. createArgs builds the arguments: a title, a list of Filterable items and a flag saying
 * whether a filter is active. onCreate reads that flag before the options menu is built, so the
 * menu can show a clear action only when the flag is set. Choosing an item, or clearing, sets
 * RESULT_OK on the host activity and finishes it.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.filter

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
import com.britezo.ovia.ui.fragment.BaseFragment
import S5.Analytics
import com.dordevan.pregnancy.R

class FilterFragment : BaseFragment() {
    override val screenName: String
        get() = "FilterFragment"

    /**
     * Read once in onCreate and used only to decide whether the clear action appears.
     */
    private var filterOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Defaults to false when the key is absent. requireArguments throws if no bundle was set,
        // so the fragment needs createArgs.
        filterOn = requireArguments().getBoolean(KEY_FILTER_IS_ON, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        with(menu) {
            // Removes existing items so that inflating does not add them a second time.
            clear()
            inflater.inflate(R.menu.menu_filter_fragment, this)
            findItem(R.id.menuClear).apply {
                isVisible = filterOn
                if (filterOn) {
                    // A themed TextView becomes the item's action view, so taps reach
                    // onClearClicked through its own listener.
                    val filterText = TextView(
                        ContextThemeWrapper(requireContext(), R.style.Widget_Ovia_Momentum_ActionBar_LNavigationLink),
                        null,
                        0
                    )
                    filterText.setText(R.string.filter_clear_title)
                    filterText.setOnClickListener(::onClearClicked)
                    actionView = filterText
                }
            }
        }
    }

    private fun onClearClicked(view: View) {
        clearFilter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        updateTitle()
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filterList: ArrayList<Filterable>? = requireArguments().getParcelableArrayList(KEY_FILTER_LIST)
        // With a null or empty list no adapter is attached and the screen stays blank.
        if (!filterList.isNullOrEmpty()) {
            view.findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = FilterAdapter(filterList, onFilterSelected)
            }
        }
    }

    private fun updateTitle() {
        val categoryTitle = requireArguments().getString(KEY_CATEGORY_TITLE, null)
        // A category "Sleep" gives the label followed by " Sleep". A null or "" title gives the
        // label alone.
        requireActivity().title = if (categoryTitle.isNullOrEmpty()) getString(R.string.label_filter_by) else "${getString(R.string.label_filter_by)} $categoryTitle"
    }

    /**
     * The FilterItem category is logged, falling back to the title. Only a FilterItem is
     * returned as the extra; any other Filterable puts null.
     */
    private val onFilterSelected: (Filterable) -> Unit = {
        val category = if (it is FilterItem) it.category else null
        val appEventName = category ?: it.title
        Analytics.logEventWithParam(
            "MiriToSelected",
            "selection",
            appEventName
        )
        val data = Intent()
        data.putExtra(KEY_SELECTED_FILTER, (if (it is FilterItem) it else null))
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    /**
     * Unlike a selection, which always puts KEY_SELECTED_FILTER even when its value is null, this
     * result Intent has no extras at all.
     */
    private fun clearFilter() {
        Analytics.logEvent("MiriToTurnedOff")
        val data = Intent()
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    companion object {
        private const val KEY_FILTER_LIST = "filter_list"
        private const val KEY_FILTER_IS_ON = "is_filter_on"
        private const val KEY_CATEGORY_TITLE = "category_title"
        private const val KEY_SELECTED_FILTER = "selected_filter"

        /**
         * bookmarkOn is stored under the filter-on key.
         */
        fun createArgs(
            categoryTitle: String?,
            filterList: List<Filterable>,
            bookmarkOn: Boolean
        ): Bundle = Bundle().apply {
            putString(KEY_CATEGORY_TITLE, categoryTitle)
            // The list is copied into an ArrayList because putParcelableArrayList takes only that
            // type.
            putParcelableArrayList(KEY_FILTER_LIST, arrayListOf(*filterList.toTypedArray()))
            putBoolean(KEY_FILTER_IS_ON, bookmarkOn)
        }
    }
}
