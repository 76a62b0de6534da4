/*
 * Loads a pathway from the repository into shared state for the screen and toggles task visibility
 * optimistically. Failed or throwing updates are rolled back.
 */
package com.dordevan.pathways

import androidx.lifecycle.viewModelScope
import app.goals.Notice
import app.goals.Pathway
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.BaseErrorType
import kotlinx.coroutines.launch
import timber.log.Timber

class PathwaysViewModel(private val repository: PathwaysRepository) : AbstractViewModel() {

    /**
     * This is set only when loadData succeeds. The success branch of updateTaskState reads it, so
     * a load must succeed before any task update completes.
     */
    lateinit var model: Pathway

    override
    /**
     * Logs the message, then forwards the exception to the base class with a null error type,
     * whatever type was passed in.
     */
    fun onError(e: Exception, typeOfError: BaseErrorType?) {
        Timber.e(e.localizedMessage)
        super.onError(e, null)
    }

    fun loadData() {
        viewModelScope.launch {
            safeNetworkCall {
                repository.fetchMemberPhpData().let {
                    // A response takes priority over an error. If neither is present, the state is
                    // left unchanged.
                    if (it.response != null) {
                        model = it.response!!
                        mutableState.value = UiState.Success(PathwaysLoaded(model))
                    } else if (it.hasError()) {
                        mutableState.value = UiState.Error(it.error!!)
                    }
                }
            }
        }
    }

    fun updateTaskState(task: Notice, completed: Boolean) {
        // The task is changed before the request, so the UI reflects the toggle at once.
        task.isVisible = completed
        viewModelScope.launch {
            safeNetworkCall {
                try {
                    repository.updateTask(task.noticeId, completed).let {
                        if (it.hasError()) {
                            // Undo the optimistic change when the update fails
                            task.isVisible = !completed
                            mutableState.value = UiState.Error(it.error!!)
                        } else {
                            // On success the repository result is applied to the loaded model.
                            model.applyTaskUpdate(it)
                        }
                    }
                } catch (e: Exception) {
                    // Undo the optimistic change when the request itself throws
                    task.isVisible = !completed
                    // Rethrown after the rollback so the enclosing safeNetworkCall still receives
                    // the failure.
                    throw e
                }
            }
        }
    }
}
