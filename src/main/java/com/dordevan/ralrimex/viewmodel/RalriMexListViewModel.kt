package com.dordevan.ralrimex.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevan.ralrimex.remote.BabyNameVoteUpdate
import com.dordevan.ralrimex.remote.RalriMexListResponse
import com.dordevan.ralrimex.remote.RalriMexRepository
import com.britezo.ovia.application.AppPreferences
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class RalriMexListViewModel(
    private val repository: RalriMexRepository,
    private val config: AppPreferences
) : ViewModel() {
    private var userRalriMexData = MutableLiveData<RalriMexListResponse>()

    val userRalriMex: LiveData<RalriMexListResponse>
        get() = userRalriMexData

    init {
        // A pending delayed update is posted before the list is fetched, and otherwise an empty
        // list is posted. The update is cleared only after its post returns, so the fetched list
        // already reflects it.
        viewModelScope.launch {
            val delayedRalriMexUpdate = repository.delayedRalriMexUpdate
            if (delayedRalriMexUpdate == null) {
                repository.postRalriMex(config.ralriMexUserId, ArrayList())
            } else {
                repository.postRalriMex(config.ralriMexUserId, delayedRalriMexUpdate)
                repository.delayedRalriMexUpdate = null
            }

            userRalriMexData.value = repository.getUserRalriMex(config.ralriMexUserId)
        }
    }

    fun resetUserRalriMex() {
        viewModelScope.launch {
            userRalriMexData.value = repository.resetUserRalriMex(config.ralriMexUserId)
        }
    }

    /**
     * The repository result is discarded, so userRalriMex is not refreshed by a vote.
     */
    fun updateBabyName(nameId: Int, voteType: String) {
        viewModelScope.launch {
            repository
                .updateBabyName(
                    config.ralriMexUserId,
                    nameId,
                    BabyNameVoteUpdate(voteType)
                )
        }
    }
}
