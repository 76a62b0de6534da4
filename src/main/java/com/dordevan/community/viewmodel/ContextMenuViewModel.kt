/*
 * Turns context-menu choices on a community item into events on the inherited progress channel,
 * and sends the chosen change to the repository. Each show method wraps the item and its optional
 * callback in a CommunityEntry and emits a ShowContentEvent with a different state class. The view
 * then passes that entry to removeFromInbox or removeFromPosts. Each of these builds an update
 * keyed by the item's question_id and calls the entry's callback when the submit reports success.
 */
package com.dordevan.community.viewmodel

import androidx.lifecycle.viewModelScope
import app.state.CommunityEntry
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.data.repository.CommunityRepository
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.BaseErrorType
import kotlinx.coroutines.launch

class ContextMenuViewModel(
    private val repository: CommunityRepository,
) : AbstractViewModel() {

    /**
     * Any failure here, whatever its typeOfError, surfaces as a plain ErrorEvent on the progress
     * channel.
     */
    override fun onError(e: Exception, typeOfError: BaseErrorType?) {
        mutableProgress.value = ViewEvent.ErrorEvent
    }

    fun showRemoveOption(community: CommunityUi, onRemove: (() -> Unit)?) {
        val model = CommunityEntry(community, onRemove)
        // showRemoveOption emits PostsDeleteState, while the two methods below emit inbox states.
        mutableProgress.value = ViewEvent.ShowContentEvent(PostsDeleteState(model))
    }

    fun showDeleteOption(community: CommunityUi, onRemove: (() -> Unit)?) {
        val model = CommunityEntry(community, onRemove)
        mutableProgress.value = ViewEvent.ShowContentEvent(InboxFlagState(model))
    }

    fun showLeaveOption(community: CommunityUi, onRemove: (() -> Unit)?) {
        val model = CommunityEntry(community, onRemove)
        mutableProgress.value = ViewEvent.ShowContentEvent(InboxHideState(model))
    }

    /**
     * The caller supplies the property name, so this single method serves any inbox change that
     * needs only the question id.
     */
    fun removeFromInbox(model: CommunityEntry, property: String) {
        viewModelScope.launch {
            safeNetworkCall {
                val update = UpdatableBuilder.Builder()
                    .addBasicProperty(property, "question_id", model.community.questionId)
                    .build(true)
                // The callback runs only when the submit reports success.
                if (repository.submitUpdate(update).isSuccess()) {
                    model.onClick?.invoke()
                }
            }
        }
    }

    fun removeFromPosts(model: CommunityEntry, newStatus: Int) {
        // Notified right away and again once the server accepts the change
        model.onClick?.invoke()
        viewModelScope.launch {
            safeNetworkCall {
                // Both question_id and the new status go in one mapped property under a fixed key.
                val update = UpdatableBuilder.Builder()
                    .addBasicMappedProperty(
                        "3507",
                        mapOf(
                            "question_id" to model.community.questionId,
                            "status" to newStatus
                        )
                    ).build(true)
                // On success the callback fires a second time, so any callback passed in must
                // tolerate being run twice.
                if (repository.submitUpdate(update).isSuccess()) {
                    model.onClick?.invoke()
                }
            }
        }
    }
}
