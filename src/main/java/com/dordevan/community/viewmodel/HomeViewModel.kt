package com.dordevan.community.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.data.repository.CommunityRepository
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.coroutines.launch
import app.state.CommunityTabsState

class HomeViewModel(
    private val repository: CommunityRepository
) : AbstractViewModel() {

    val communityState = CommunityTabsState()
    var loading by mutableStateOf(false)

    private val openedIds: MutableSet<Int> = mutableSetOf()

    // The first tab shows how many inbox items are still unopened
    private fun updateUnreadCount() {
        // For example, five inbox items with two opened gives 3.
        communityState.tabItems[0].value = communityState.inbox.count {
            !it.isOpened
        }
    }

    fun updatePostAudience(questionId: Int) {
        // An id not in the posts list returns without any fetch.
        val post = communityState.posts.find { it.questionId == questionId } ?: return
        viewModelScope.launch {
            safeNetworkCall {
                val response = repository.fetchQuestion(questionId)
                if (response.hasRestError) {
                    mutableState.value = UiState.Error(RestError(null))
                    return@safeNetworkCall
                }

                // Writing a copy back at its index replaces the list element instead of changing
                // the existing post.
                val updatedPost = post.copy()
                updatedPost.criteriaDisplayString = response.data.criteriaDisplayString ?: ""
                val index = communityState.posts.indexOf(post)
                if (index != -1) communityState.posts[index] = updatedPost
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            safeNetworkCall {
                val inboxRequest = repository.fetchCommunityData("3510", openedIds)
                val postsRequest = repository.fetchCommunityData("3502")
                // Both responses are checked before anything is cleared, so on either error the
                // current lists stay. An inbox error is reported ahead of a posts error.
                if (inboxRequest.hasRestError) {
                    mutableState.value = UiState.Error(inboxRequest.restError!!)
                } else if (postsRequest.hasRestError) {
                    mutableState.value = UiState.Error(postsRequest.restError!!)
                } else {
                    communityState.inbox.clear()
                    communityState.posts.clear()

                    communityState.posts.addAll(postsRequest.data.map { it.toUi(true) })

                    communityState.inbox.addAll(inboxRequest.data.map { it.toUi() })
                    updateUnreadCount()

                    mutableState.value = UiState.Success(
                        CommunityTabsWrapper(communityState)
                    )
                }
                // This also runs on both error branches.
                loading = false
            }
        }
    }

    fun removeCommunityItem(item: CommunityUi) {
        communityState.inbox.remove(item)
        updateUnreadCount()
    }

    fun removeQuestionItem(item: CommunityUi) {
        communityState.posts.remove(item)
    }

    fun markOpened(idsOpened: IntArray) {
        // These ids are kept across reloads and passed with every inbox fetch.
        openedIds.addAll(idsOpened.toSet())
        idsOpened.forEach { id ->
            communityState.inbox.find { it.questionId == id }?.let { inboxItem ->
                val index = communityState.inbox.indexOf(inboxItem)
                // Writing a copy back at the same index makes this a list update, which setting
                // the flag on the existing item would not be.
                val openedItem = inboxItem.copy()
                openedItem.isOpened = true
                communityState.inbox[index] = openedItem
            }
        }
    }
}
