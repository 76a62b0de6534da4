/*
 * Loads a checklist, tracks the user's toggles, and posts them back only if they differ from the
 * loaded state. start loads and maps the layout through ChecklistElementFactory, then clones the
 * factory's checked states into a working copy. highlightItem flips entries in that copy, and
 * hasChanges compares it with the factory's array. Network work runs through NetworkingDelegate on
 * Main plus job, and stop cancels that job.
 */
package com.dordevan.checklists

import android.util.SparseBooleanArray
import com.dordevan.checklists.model.BatchData
import com.dordevan.checklists.model.ChecklistUpdate
import com.britezo.layoutapi.domain.model.Element
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.CrashReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import timber.log.Timber

class ChecklistPresenter(
    private val checklistView: ChecklistRouter,
    private val checklistId: Int,
    val restService: ChecklistRestService,
    private val mapper: ChecklistElementFactory
) : ChecklistView, NetworkingDelegate {

    private val job = Job()
    override val coroutineContext = Dispatchers.Main + job
    lateinit var config: AppPreferences
    private var batchData = BatchData()
    private var checkedItems = SparseBooleanArray()

    private val hasChanges: Boolean
        get() = checkedItems != mapper.checkedItems

    private suspend fun loadChecklistDetails(id: Int) {
        val response = restService.fetchChecklist(id)
        val batch = response.body()
        // A failed, missing or empty response shows the load error through navigateNext.
        if (!response.isSuccessful || batch == null || batch.isEmpty) {
            checklistView.navigateNext()
            return
        }

        batchData = batch.batch
        // append a save button cell to the loaded layout
        batch.stack = batch.stack + Element(
            _type = 3,
            _name = "saveButton",
            onBatch = OviaActor(8)
        )
        // Building the screen model fills mapper.checkedItems, so the clone below must come after
        // it.
        val pi = mapper.buildScreenModel(batch).primaryItems
        checklistView.updateItems(pi)
        checkedItems = mapper.checkedItems.clone()
        checklistView.setTitle(mapper.trackingNamespace)
    }

    override fun start() {
        runNetworkRequest {
            loadChecklistDetails(checklistId)
        }
    }

    override fun showChecklistContent() {
        if (hasChanges) {
            runNetworkRequest {
                // Passing false selects the PROGRESS state, as the mapping in setLoading shows.
                setLoading(false)
                val upd = ChecklistUpdate(checkedItems, batchData.id, batchData.propertyID)
                // The returned status is not read; navigation back follows the post.
                restService.updateChecklist(upd)
                checklistView.navigateBack()
            }
        }
    }

    override fun onNetworkError(e: Exception) {
        // Every network error ends in the load-error message, then is logged and reported.
        checklistView.navigateNext()
        Timber.d(e)
        CrashReporter.report(e)
    }

    override fun stop() {
        job.cancel()
    }

    override fun setLoading(enabled: Boolean) {
        checklistView.setProgressState(
            if (enabled) ProgressShowToggle.State.CONTENT
            else ProgressShowToggle.State.PROGRESS
        )
    }

    override fun highlightItem(pos: Int) {
        // A missing key reads false. For example, if position 4 is absent, the first toggle stores
        // 4 → true.
        val isSelected = checkedItems[pos]
        checkedItems.put(pos, !isSelected)
    }
}
