/*
 * Lets the user pick a hospital from a searchable list and returns the choice to the calling
 * activity as a result. If the arguments carry a state, onCreateView requests that state's
 * hospital list and loads it into the adapter. Text typed in the search field then filters those
 * results after a debounce. Choosing a row sets RESULT_OK with the id and name and finishes the
 * activity, while coroutines launched under one Job are cancelled when the view is destroyed.
 */
package com.britezo.ovia.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import app.resources.LayoutIds
import app.ui.AnimatedViewHolder
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.SearchResult
import com.britezo.ovia.model.Hospital
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.DebouncedTextWatcher
import com.britezo.ovia.utils.error.ErrorUtils
import timber.log.Timber
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren

class SearchHospitalFragment : SearchFragmentBase<Hospital>(), NetworkingDelegate {

    /**
     * Parent of every coroutine started in coroutineContext; cancelChildren stops them but keeps
     * this Job active so a recreated view can launch again.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onResultSelected(searchResult: SearchResult) {
        // Custom results are reported with hospital id 1
        val id = if (searchResult.isCustomResult) {
            1
        } else {
            searchResult.id
        }
        val hospitalIntent = Intent()
        hospitalIntent.putExtra("keyHospitalId", id)
        hospitalIntent.putExtra("keyHospitalName", searchResult.name)
        // If the fragment is detached, activity is null and both setResult and finish are skipped.
        activity?.setResult(Activity.RESULT_OK, hospitalIntent)
        activity?.finish()
    }

    override fun setLoading(enabled: Boolean) {
        // no-op
    }

    /**
     * Shows the error dialog through the child fragment manager, then logs the exception and sends
     * it to the crash reporter.
     */
    override fun onNetworkError(e: Exception) {
        ErrorUtils.showErrorDialog(context, childFragmentManager)
        Timber.d(e)
        CrashReporter.report(e)
    }

    private val textWatcher: SearchTextWatcher = SearchTextWatcher()

    override fun createAdapter(listener: SearchResultsAdapter.SearchResultListener): SearchResultsAdapter {
        return object : SearchResultsAdapter(activity, this@SearchHospitalFragment) {
            override fun refreshResults(newResults: MutableList<Any?>) {
                // An empty list shows the no-results state and skips super.refreshResults, so the
                // rows already held are not replaced.
                if (newResults.isEmpty()) {
                    showNoResults()
                } else {
                    showContent()
                    super.refreshResults(newResults)
                }
            }

            override fun getItemLayoutId(): Int {
                return LayoutIds.search_result_item
            }

            override fun createViewHolder(
                contentView: View,
                listener: SearchResultsAdapter.SearchResultListener
            ): AnimatedViewHolder {
                return SearchResultsAdapter.SearchResultViewHolder(contentView, listener)
            }
        }
    }

    override fun getScreenName(): String? {
        return "SearchHospitalFragment"
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Filtering only begins once the options menu exists, because this is where the watcher is
        // attached to searchField.
        searchField.addTextChangedListener(textWatcher)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        // With no "state" argument, no request runs and the list stays empty.
        arguments?.getString("state")?.let { state ->
            runNetworkRequest {
                val response = OviaApplication.getInstance().restService.getHospitalListCoroutine(state)
                if (response.isSuccessful) {
                    val wrapper = response.body()
                    val list = wrapper?.hospitalList
                    // The current query is passed along so the new list honours text already
                    // typed; a failed response leaves the adapter untouched.
                    adapter.replaceResults(list, query)
                }
            }
        }
        return result
    }

    override fun onDestroyView() {
        job.cancelChildren()
        super.onDestroyView()
    }



    private inner class SearchTextWatcher : DebouncedTextWatcher() {
        override fun onDebouncedText(text: String) {
            if (text.isNotEmpty()) {
                clearButton.visibility = View.VISIBLE
                // For example, "a" shows the clear button without filtering, while "ab" filters
                // and scrolls to the top; shorter text keeps the previous filter.
                if (text.length >= 2) {
                    query = text
                    adapter.setFilterText(text)
                    adapter.filter.filter(text)
                    recyclerView.scrollToPosition(0)
                }
            } else {
                clearButton.visibility = View.INVISIBLE
            }
        }
    }



    companion object {

        /**
         * A null state is stored as given, so onCreateView makes no request.
         */
        fun newArguments(state: String?): Bundle {
            val args = Bundle()
            args.putString("state", state)
            return args
        }
    }
}
