/*
 * Backs a coaching conversation screen. It reads the conversation id and sender from the saved
 * state, loads the conversation through the repository, maps it into the shared ConversationState,
 * and reports progress, errors and one-off results through mutableState. A successful load applies
 * the result and then starts a loop that refetches every five seconds and reapplies only when the
 * message count changes. Each new load first cancels a running loop. Sending, deleting and profile
 * picture changes each run in viewModelScope. They finish by reloading, by posting a
 * UiState.Success marker, or by calling onError.
 */
package com.dordevan.coaching.viewmodel

import app.analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.awssdkwrapper.AwsPhotoUpload
import com.dordevan.coaching.data.model.Conversation
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.data.repository.ConversationRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.FileStorageUtils
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import app.files.ImageFileNamer
import java.io.File
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.ConversationState

class ConversationViewModel(
    private val config: AppPreferences,
    private val repository: ConversationRepository,
    private val awsPhotoUpload: AwsPhotoUpload,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {
    private var pollingJob: Job? = null
    private var isPolling = false
    private var hasJoinedConversation = false
    /**
     * Falls back to -1 when no id was passed, and onSendMessage treats -1 as no conversation.
     */
    private val conversationId: Long = savedStateHandle[CONVERSATION_ARG_ID] ?: -1L
    private val sender: SenderUi? = savedStateHandle[CONVERSATION_ARG_SENDER]

    /**
     * The stored avatar URL is copied in only when it is a custom one, so the default user.png
     * path leaves avatarUrl unset.
     */
    val conversationState = ConversationState().apply {
        if (hasCustomAvatar(config.userAvatarUrl)) {
            avatarUrl = config.userAvatarUrl
        }
    }

    init {
        sender?.let { current ->
            conversationState.title = current.name
            // Availability is checked against the current UTC time here and again each time a
            // conversation is applied.
            val now = ZonedDateTime.now(ZoneOffset.UTC)
            conversationState.isAvailable = current.isAvailableAt(now)
            conversationState.senderInfo = current
        }
    }

    /**
     * Runs after a successful send. With coaching status active and no message shown yet, it
     * records an away message for this conversation and marks the user as joined, which
     * applyConversation requires before it shows that message. It then empties the draft and
     * reloads without the progress state.
     */
    private fun clearInputAndReload() {
        if (config.isCoachingStatusActive && !conversationState.messageShown) {
            config.addCoachingAwayMessage(conversationId)
            hasJoinedConversation = true
        }
        conversationState.draftMessage.value = ""
        loadConversation(false)
    }

    private fun hasCustomAvatar(url: String?): Boolean {
        // For example, null or a URL ending in /user.png gives false, and any other URL gives
        // true.
        return url != null && !url.endsWith("/user.png")
    }

    private fun startPollingForConversation() {
        isPolling = true
        pollingJob = viewModelScope.safeLaunch(onStart = null) {
            // isPolling is checked before every wait, so a loop started here runs until
            // cancelPolling clears the flag or cancels the job.
            while (isPolling) {
                // 5 seconds times 1000 gives a 5000 ms pause between fetches.
                delay(POLLING_INTERVAL_IN_SEC * 1000)
                repository
                    .fetchConversationFlow(conversationId)
                    .collect { (conversation, error) ->
                        if (conversation != null &&
                            conversation.messages.size != conversationState.messages.size
                        ) {
                            // Reached only when the fetched message count differs from the count
                            // shown, so changes that keep the count the same are not picked up by
                            // polling.
                            applyConversation(conversation)
                        } else if (error != null) {
                            mutableState.value = UiState.Error(error)
                        }
                    }
            }
        }
    }

    fun cancelPolling() {
        pollingJob?.cancel()
        isPolling = false
    }

    /**
     * An empty URL from the repository is ignored, leaving the stored avatar as it was.
     */
    private suspend fun updateAvatarUrl() {
        repository.getAvatarUrl()
            .takeIf { it.isNotEmpty() }
            ?.let { config.userAvatarUrl = it }
    }

    private fun applyConversation(conversation: Conversation) {
        val messages = conversation.messages.map { it.toMessageUi() }
        // The coach's messages carry the conversation's sender id; the user's carry another.
        val coachId = conversation.firstConversationDetails.senderId
        // A null nickname here leaves the existing senderInfo untouched below.
        val sender = messages.firstOrNull { it.senderId == coachId }?.nickname

        // Uses the sender passed in at navigation, not the local nickname; without one, the coach
        // counts as unavailable.
        val available = this@ConversationViewModel.sender?.let { current ->
            val now = ZonedDateTime.now(ZoneOffset.UTC)
            current.isAvailableAt(now)
        } ?: false

        if (config.isCoachingStatusActive && available) {
            // Once the coach is available again, the stored away message for this conversation is
            // dropped.
            config.removeCoachingAwayMessage(conversationId)
        }

        conversationState.apply {
            // A title set from the navigation sender is kept, and the conversation nickname only
            // fills an empty title.
            if (title.isEmpty()) {
                title = conversation.firstConversationDetails.nickname.displayName
            }
            sender?.let { senderInfo = it }
            this.messages = messages
            subtitle = conversation.firstConversationDetails.subject
            isAvailable = available
            // Needs all three conditions: a stored away flag, an availability window on the
            // sender, and a message sent from this screen.
            showAwayMessage =
                config.isCoachingAwayMessage(conversationId) &&
                        senderInfo?.isAvailabilityWindowSet == true &&
                        hasJoinedConversation
            if (hasCustomAvatar(config.userAvatarUrl)) {
                avatarUrl = config.userAvatarUrl
            }
        }

        mutableState.value = UiState.Success(LoadingComplete)
    }

    private fun createPhotoUploadName(imagePath: String, imageFile: File): String {
        // Only image media get the size suffix in the generated name.
        val isImage = FileStorageUtils.getMediaType(imagePath) == FileStorageUtils.MediaType.IMAGE
        return ImageFileNamer(imageFile, config.userCode, true)
            .setAddSizeSuffix(isImage)
            .filePath
    }

    fun loadConversation(showProgress: Boolean) {
        // Stops the current poller first, because a successful fetch below starts a new one.
        if (isPolling) cancelPolling()

        viewModelScope.safeLaunch(onStart = { if (showProgress) setLoadingState() }) {
            repository
                .fetchConversationFlow(conversationId)
                .collect { (conversation, error) ->
                    error?.let {
                        // An error takes precedence over a conversation in the same emission, and
                        // loading is cleared in both cases.
                        mutableState.value = UiState.Error(it)
                    } ?: conversation?.let {
                        applyConversation(it)
                        startPollingForConversation()
                    }
                    conversationState.loading = false
                }
        }
    }

    fun setDraftMessage(value: String) {
        // Input longer than 600 characters is rejected whole rather than trimmed, so the field
        // keeps its last accepted value.
        if (value.length <= MESSAGE_MAX_LENGTH) {
            conversationState.draftMessage.value = value
        }
    }

    fun refreshConversation() {
        // Sets the refresh flag, which loadConversation clears once the fetch emits.
        conversationState.loading = true
        loadConversation(false)
    }

    fun onSendMessage() {
        val messageText: String = conversationState.draftMessage.value
        // Whitespace-only drafts send nothing and log no event.
        if (messageText.isBlank()) return

        Analytics.logEvent(EVENT_CONVERSATION_SEND_TAPPED)

        viewModelScope.safeLaunch {
            if (conversationId == -1L) return@safeLaunch

            repository.sendMessage(
                conversationId,
                fromId = conversationState.senderInfo?.id ?: -1,
                message = messageText
            ).let { result ->
                if (result.isSuccess()) clearInputAndReload()
                else onError(Exception(result.getErrorMessage()))
            }
        }
    }

    fun removeConversation() {
        viewModelScope.safeLaunch {
            repository.deleteConversation(conversationId)
                .let { response ->
                    if (response.isSuccess()) mutableState.value = UiState.Success(
                        ConversationRemoved
                    )
                    else onError(Exception(response.getErrorMessage()))
                }
        }
    }

    fun removeProfilePicture() {
        viewModelScope.safeLaunch {
            // The profile picture lives in the message with id 212. Removing it deletes that
            // message, clears both copies of the avatar URL, and reloads.
            repository.deleteMessage(MESSAGE_ID_PROFILE_PICTURE).let { result ->
                if (result.isSuccess()) {
                    mutableState.value = UiState.Success(ProfileImageRemoved)
                    conversationState.avatarUrl = null
                    config.userAvatarUrl = null
                    loadConversation(false)
                } else {
                    onError(Exception(result.getErrorMessage()))
                }
            }
        }
    }

    fun setLoadingState() {
        mutableState.value = UiState.Empty
    }

    fun updateProfilePicture() {
        viewModelScope.safeLaunch {
            // This is the URL that uploadProfilePicture stored before starting the upload.
            val path: String = config.userAvatarUrl
            val result = repository.updateMessage(MESSAGE_ID_PROFILE_PICTURE, path)
            if (result.isSuccess()) {
                // Replaces the stored URL with the repository's copy when the repository returns a
                // non-empty one.
                updateAvatarUrl()
                mutableState.value = UiState.Success(ProfileImageUpdated)
                loadConversation(false)
            } else {
                onError(Exception(result.getErrorMessage()))
            }
        }
    }

    fun uploadProfilePicture(path: String) {
        setLoadingState()
        val imageFile = File(path)
        viewModelScope.launch {
            val objectKey = createPhotoUploadName(path, imageFile)
            // The URL is built from the object key before the upload finishes. If the upload
            // fails, config and conversationState keep this URL.
            val newUrl = "https://s3.amazonaws.com/example-bucket/user_images/${objectKey}"

            // Optimistically update the UI and persistent storage with the new URL.
            // This ensures the profile picture updates immediately in both places.
            withContext(Dispatchers.Main) {
                config.userAvatarUrl = newUrl   // persistent config
                conversationState.avatarUrl = newUrl    // Compose UI state
            }

            // On success, updateProfilePicture registers the URL with the repository. On failure,
            // UploadPhotoFailed is posted as a Success event and the optimistic URL stays in
            // place.
            awsPhotoUpload.uploadFile(
                objectKey,
                imageFile,
                onSuccess = {
                    updateProfilePicture()
                },
                onFailure = {
                    mutableState.value = UiState.Success(UploadPhotoFailed)
                }
            )
        }
    }

    override fun onCleared() {
        // Stops the polling loop and any upload still in flight, so neither can post state after
        // the view model is gone.
        cancelPolling()
        awsPhotoUpload.cancelPendingUploads()
    }

    companion object {
        const val CONVERSATION_ARG_ID = "conversation_id"
        const val CONVERSATION_ARG_SENDER = "sender"
        const val POLLING_INTERVAL_IN_SEC = 5L
        /**
         * Upper bound in characters enforced by setDraftMessage.
         */
        const val MESSAGE_MAX_LENGTH = 600
        const val EVENT_CONVERSATION_SEND_TAPPED = "ConversationSendMessageSendTapped"
        const val MESSAGE_ID_PROFILE_PICTURE = 212
    }
}
