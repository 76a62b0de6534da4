/*
 * Holds a user's baby-name list for the UI and sends votes to the repository. On creation it first
 * posts any pending update, or an empty list, and only then fetches the list, so the fetched data
 * already includes that post. A reset replaces the exposed list with the repository's result. A
 * vote is sent without refreshing it.
 */
package com.dordevan.ralrimex.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevan.ralrimex.remote.BabyNameVoteUpdate
import com.dordevan.ralrimex.remote.RalriMexListResponse
import com.dordevan.ralrimex.remote.BabyNamesRepository
import com.britezo.ovia.application.AppPreferences
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class RalriMexListViewModel(
    private val repository: BabyNamesRepository,
    private val config: AppPreferences
) : ViewModel() {
    /**
     * This is the mutable backing field; observers only see the read-only userBabyNames view of
     * it.
     */
    private var userBabyNamesData = MutableLiveData<RalriMexListResponse>()

    val userBabyNames: LiveData<RalriMexListResponse>
        get() = userBabyNamesData

    init {
        viewModelScope.launch {
            val delayedBabyNamesUpdate = repository.delayedBabyNamesUpdate
            if (delayedBabyNamesUpdate == null) {
                repository.postBabyNames(config.babyNamesUserId, ArrayList())
            } else {
                // The pending update is cleared only after the post returns. If the post throws,
                // the update stays queued for the next time this view model is created.
                repository.postBabyNames(config.babyNamesUserId, delayedBabyNamesUpdate)
                repository.delayedBabyNamesUpdate = null
            }

            // viewModelScope runs on the main thread, so setting value directly is allowed here.
            userBabyNamesData.value = repository.getUserBabyNames(config.babyNamesUserId)
        }
    }

    fun resetUserBabyNames() {
        viewModelScope.launch {
            userBabyNamesData.value = repository.resetUserBabyNames(config.babyNamesUserId)
        }
    }

    fun updateBabyName(nameId: Int, voteType: String) {
        viewModelScope.launch {
            // The response is not written to userBabyNamesData, so observers keep the old list
            // until a later fetch or reset.
            repository
                .updateBabyName(
                    config.babyNamesUserId,
                    nameId,
                    BabyNameVoteUpdate(voteType)
                )
        }
    }
}
