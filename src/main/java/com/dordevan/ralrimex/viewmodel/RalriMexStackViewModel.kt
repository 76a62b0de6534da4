/*
 * Keeps a local stack of baby name cards, records the user's swipe votes and sends them to the
 * repository in batches. Creating the view model fills the stack with up to STACK_SIZE names. Each
 * swipe removes the top card and queues its vote; every tenth queued vote is posted and may
 * trigger a fetch of more names. The card stack, the pending votes and hasMoreNames are shared by
 * the swipe calls and the coroutines started on viewModelScope. After every change, the top two
 * cards are published through the LiveData.
 */
package com.dordevan.ralrimex.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralrimex.vote.BabyNameStack
import com.dordevan.ralrimex.GenderType
import com.dordevan.ralrimex.remote.BabyNameModel
import com.dordevan.ralrimex.remote.BabyNameSwipe
import com.dordevan.ralrimex.remote.BabyNamesRepository
import com.britezo.ovia.application.AppPreferences
import kotlinx.coroutines.launch

class RalriMexStackViewModel(
    private val repository: BabyNamesRepository,
    private val config: AppPreferences
) : ViewModel() {
    /**
     * Each emission carries the top card and the card under it, or an error with no cards.
     */
    private val stateLiveData = MutableLiveData<BabyNameStack>()
    private val cardStack = mutableListOf<BabyNameModel>()
    private val pendingSwipes = mutableListOf<BabyNameSwipe>()
    /**
     * Refills are requested only while this is true. A short initial load, an empty refill result
     * or a refill error clears it.
     */
    private var hasMoreNames = true

    private fun secondName(): BabyNameModel? =
        if (cardStack.isNotEmpty() && cardStack.size > 1) cardStack[1] else null

    private fun firstName(): BabyNameModel? =
        if (cardStack.isNotEmpty()) cardStack[0] else null


    /**
     * Sends the pending swipes.
     * If there are no pending swipes, does nothing.
     *
     * @param shouldDelayPost if true, hands the swipes to the repository to be sent later.
     */
    fun postBabyNames(shouldDelayPost: Boolean = false) {
        if (pendingSwipes.isEmpty()) return

        if (shouldDelayPost) {
            // A copy is handed over; pendingSwipes itself is not cleared on this path.
            repository.delayedBabyNamesUpdate = pendingSwipes.toList()
            return
        }

        viewModelScope.launch {
            val userId = config.getBabyNamesUserId()
            // Only the swipes made so far are sent; later ones stay pending for the next post.
            val batch = pendingSwipes.toList()
            pendingSwipes.clear()
            repository.postBabyNames(userId, batch)
        }
    }

    fun reset() {
        // Pending votes are queued for posting before the old stack is dropped and reloaded.
        postBabyNames()
        cardStack.clear()
        loadInitialNames()
    }

    init {
        loadInitialNames()
    }

    private fun loadInitialNames() {
        viewModelScope.launch {
            val baseNames = repository.getBabyNames(
                config.getBabyNamesGenderFilter(),
                config.getBabyNamesLetterFilters(),
                STACK_SIZE,
                config.getBabyNamesUserId()
            )

            if (baseNames.error != null) {
                stateLiveData.value = BabyNameStack(null, null, baseNames.error)
                return@launch
            }

            //If there are 0 names
            when {
                baseNames.names.isEmpty() -> {
                    hasMoreNames = false
                }
                else -> {
                    cardStack += baseNames.names
                    // A full page suggests more names may exist. For example, 20 names returned
                    // means more are possible, while 15 means the source ran out.
                    hasMoreNames = baseNames.names.size == STACK_SIZE

                    // Backgrounds are set only for the two visible cards. A null gender falls back
                    // to NEUTRAL, and an uppercased gender that names no GenderType constant makes
                    // valueOf throw.
                    firstName()?.let { name ->
                        val type =
                            GenderType.valueOf(name.gender?.uppercase() ?: GenderType.NEUTRAL.gender)
                        name.background = type.getDrawable()
                    }

                    secondName()?.let { name ->
                        val type =
                            GenderType.valueOf(name.gender?.uppercase() ?: GenderType.NEUTRAL.gender)
                        name.background = type.getDrawable()
                    }
                }
            }

            // After an empty load, both cards are null and no error is set.
            stateLiveData.value = BabyNameStack(firstName(), secondName())
        }
    }

    fun getStateLiveData(): LiveData<BabyNameStack> {
        return stateLiveData
    }

    fun swipe(voteType: String) {
        firstName()?.let { name ->
            pendingSwipes.add(
                BabyNameSwipe(nameId = name.id, vote = voteType)
            )
            // Removing index 0 moves the previous second card to the top, and it already has its
            // background. A swipe on an empty stack queues nothing.
            cardStack.removeAt(0)
        }
        // The batch is cleared once it is posted, so this fires on every tenth queued vote.
        if (pendingSwipes.size == 10) {
            viewModelScope.launch {
                val userId = config.getBabyNamesUserId()
                val batch = pendingSwipes.toList()
                pendingSwipes.clear()
                repository.postBabyNames(userId, batch)

                // For example, a fresh stack of 20 has 10 left after ten swipes, so 10 more are
                // requested. Names already on the stack or still pending are filtered out.
                if (cardStack.size <= 10 && hasMoreNames) {
                    val moreNames = repository.getBabyNames(
                        config.getBabyNamesGenderFilter(),
                        config.getBabyNamesLetterFilters(),
                        10,
                        config.getBabyNamesUserId()
                    )
                    if (moreNames.error == null && moreNames.names.isNotEmpty()) {
                        cardStack.addAll(moreNames.names.filter { newName ->
                            cardStack.none { it.id == newName.id } && pendingSwipes.none { it.nameId == newName.id }
                        })
                        hasMoreNames = true
                    } else {
                        hasMoreNames = false
                    }
                }
            }

        }
        // Only the new second card needs a background. Refilled cards get theirs when they reach
        // this position.
        secondName()?.let { name ->
            val type =
                GenderType.valueOf(name.gender?.uppercase() ?: GenderType.NEUTRAL.gender)
            name.background = type.getDrawable()
        }
        // This emits right away, before the launched post and refill finish.
        stateLiveData.value = BabyNameStack(firstName(), secondName())
    }

    companion object {
        /**
         * This is the initial page size and the size a page must reach for more names to be
         * assumed.
         */
        private const val STACK_SIZE = 20
    }

}
