/*
 * Shows a searchable list of log data choices and returns the picked one to the calling activity.
 * On creation the fragment reads a SearchMetaData from its arguments. When its view is created it
 * starts a loader that first looks in the local search cache for that data pid and otherwise
 * triggers a network call. A network response is cached and pushed straight into the adapter,
 * while a cached hit arrives through onLoadFinished. Text typed in the search field filters the
 * adapter, and picking a row writes the choice into the metadata and finishes the activity with
 * it.
 */
package com.britezo.ovia.ui.fragment.logpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import com.google.android.material.snackbar.Snackbar
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.SearchResult
import com.britezo.ovia.data.model.logpage.search.LogDataSearchResult
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.services.logpage.utils.SearchMetaData
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.fragment.SearchFragmentBase
import com.britezo.ovia.ui.fragment.SearchResultsAdapter
import com.britezo.ovia.utils.ChainHandler
import kotlin.coroutines.CoroutineContext
import app.searchcache.SearchLogDatabaseHelper
import snackbar.SnackbarHelper
import timber.log.Timber

class SearchLogDataFragment : SearchFragmentBase<LogDataSearchResult>(),
    NetworkingDelegate, LoaderManager.LoaderCallbacks<List<LogDataSearchResult>> {
    override fun getScreenName(): String = "SearchLogDataFragment"
    private var metaData: SearchMetaData? = null

    override fun onNetworkError(e: Exception) {
        SnackbarHelper.make(view, RestError(e), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Hands the fragment's lifecycleScope context to the NetworkingDelegate, so requests started
     * through it use that scope.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    override fun createAdapter(listener: SearchResultsAdapter.SearchResultListener): SearchResultsAdapter {
        return SearchLogAdapter(requireActivity(), this)
    }

    /**
     * Copies the chosen row's id, name and value into the metadata and returns it under
     * "searched_data" with RESULT_OK. If no metadata was passed in, the extra is null.
     */
    override fun onResultSelected(searchResult: SearchResult) {
        searchResult as LogDataSearchResult
        metaData?.apply {
            dataPid2 = searchResult.id
            summaryString = searchResult.name
            dataValue = searchResult.value
        }
        val data = Intent().putExtra("searched_data", metaData)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    override fun setLoading(enabled: Boolean) {
        if (enabled) {
            showContent()
        } else {
            showProgress()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgress()
        // Uses loader id 0. forceLoad is needed because an AsyncTaskLoader does not begin loading
        // on its own after initLoader.
        LoaderManager.getInstance(this).initLoader(0, null, this).forceLoad()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        metaData = arguments?.let {
            // On API 33 and up the typed getParcelable is used. Older versions read an untyped
            // Parcelable and safe-cast it, so a value of any other type leaves metaData null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "arg_meta_data",
                    SearchMetaData::class.java
                )
            } else {
                @Suppress("DEPRECATION") it.getParcelable<android.os.Parcelable>("arg_meta_data")
                        as? SearchMetaData

            }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<LogDataSearchResult>> {
        // The lambda lets the loader's network step call back into this fragment, which updates
        // the adapter itself.
        return SearchLoader(requireContext(), metaData) {
            makeNetworkCall(it)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The watcher is attached here because searchField belongs to the options menu set up by
        // the base class.
        searchField.addTextChangedListener(textWatcher)
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            // Do Nothing
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Do Nothing
        }

        // Filters on the whole current text and jumps to the top so the first match is visible.
        override fun afterTextChanged(editable: Editable) {
            val string = editable.toString()
            adapter.filter.filter(string)
            recyclerView.scrollToPosition(0)
        }
    }

    override fun onLoadFinished(
        loader: Loader<List<LogDataSearchResult>>, data: List<LogDataSearchResult>
    ) {
        // An empty list, which is what the network path yields, is ignored. Network results reach
        // the adapter through makeNetworkCall instead.
        if (data.isNotEmpty()) {
            showContent()
            adapter.replaceResults(data, null)
        }
    }

    override fun onLoaderReset(loader: Loader<List<LogDataSearchResult>>) {
    }

    private fun makeNetworkCall(pid: Int) {
        runNetworkRequest {
            val service = OviaApplication.getInstance().restService
            val logDataSearchResponse = service.getLogDataSearchResponse(pid)!!
            // Caches under the pid carried in the response, so a later load for that pid can be
            // answered by getCachedData without the network.
            SearchLogDatabaseHelper(activity)
                .cacheResults(logDataSearchResponse.pid, logDataSearchResponse.resultsList)
            adapter.replaceResults(logDataSearchResponse.resultsList, null)
        }
    }

    private class SearchLoader(
        context: Context, private val metaData: SearchMetaData?,
        private val networkCall: (Int) -> Unit
    ) : AsyncTaskLoader<List<LogDataSearchResult>>(context) {
        override fun loadInBackground(): List<LogDataSearchResult> {
            val localSearchTask = LocalSearchTask(context)
            // Links the cache lookup ahead of the network lookup. A null result from the chain
            // becomes an empty list.
            localSearchTask.setNext(this.NetworkSearchTask())
            @Suppress("UNCHECKED_CAST")
            return (localSearchTask.handle(metaData?.dataPid) as List<LogDataSearchResult>?).orEmpty()
        }

        private class LocalSearchTask(private val context: Context) : ChainHandler() {
            override fun process(input: Any?): Any? {
                return queryLogData((input as Number).toInt())
            }

            /**
             * The cursor is closed by use even if parsing throws. A missing cursor gives null.
             */
            protected fun queryLogData(dataPid: Int): List<LogDataSearchResult>? {
                val cursor = SearchLogDatabaseHelper(context)
                    .getCachedData(dataPid)
                return cursor?.use { parseCursor(it) }
            }
        }

        private inner class NetworkSearchTask : ChainHandler() {
            override fun process(input: Any?): Any? {
                return invokeNetworkCall((input as Number).toInt())
            }

            protected fun invokeNetworkCall(dataPid: Int): List<LogDataSearchResult>? {
                // Always returns null, because results are delivered through the callback rather
                // than as the loader's result.
                networkCall(dataPid)
                return null
            }
        }
    }

    companion object {
        private fun parseCursor(cursor: Cursor?): List<LogDataSearchResult>? {
            if (cursor == null) {
                return null
            }
            // An empty cursor returns null rather than an empty list.
            if (!cursor.moveToFirst()) {
                return null
            }
            val result: MutableList<LogDataSearchResult> = ArrayList()
            // Rewinds to before the first row so the loop reads row 0 as well.
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                // Expects columns in the order id, name, value. A row that fails to read is logged
                // and skipped, so the list can be shorter than the cursor.
                try {
                    val id = cursor.getInt(0)
                    val name = cursor.getString(1)
                    val value = cursor.getInt(2)
                    result.add(LogDataSearchResult(id, name, value))
                } catch (e: Exception) {
                    Timber.w("Couldn't read the value from cursor")
                }
            }
            return result
        }

        /**
         * Stores the metadata under the same "arg_meta_data" key that onCreate reads.
         */
        fun createArguments(data: SearchMetaData?): Bundle {
            val arg = Bundle()
            arg.putParcelable("arg_meta_data", data)
            return arg
        }
    }
}
