/*
 * Puts the injected DebugItemsAdapter into a vertical RecyclerView. onCreateView inflates the
 * layout and stores the RecyclerView reference. onViewCreated runs after it and attaches the
 * adapter and a LinearLayoutManager, so it relies on that field already being set. Each time the
 * screen starts, the adapter is told to rebind its rows.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.resources.StringRes2
import app.resources.ViewIds
import javax.inject.Inject

class DebugMoreFragment : Hilt_DebugMoreFragment() {

    @Inject
    lateinit var debugAdapter: DebugItemsAdapter

    private lateinit var recyclerView: RecyclerView

    override fun getScreenName(): String = "DebugMoreFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setTitle(context?.getString(StringRes2.debugMoreTitle))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.debugMore, container, false)
        recyclerView = view.findViewById(ViewIds.recyclerView)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The adapter's list is fixed when it is constructed, so this call redraws the existing
        // rows and adds no new items.
        debugAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = debugAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    companion object
}
