/*
 * Tests ConversationViewModel against the backend that StandInApp serves. Each test first opens a
 * conversation through ConversationRepository, then builds the view model with that conversation's
 * id and a coach sender in SavedStateHandle, and loads it. One test sends a reply and waits for
 * the reloaded message list. The other sets and then removes the member's profile picture,
 * checking the view state, the prefs and the server record each time. Every step after an action
 * waits through app.idleUntil, because the view model works asynchronously.
 */
package com.dordevan.coaching.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewModelState
import com.dordevan.awssdkwrapper.AwsPhotoUpload
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.data.repository.ConversationRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationViewModelTest {
    /**
     * JUnit builds a fresh instance for each test, so each test signs up its own member here, and
     * stop shuts StandInApp down afterwards.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }
    private val repository = ConversationRepository(OviaNetworkCommonModule.provideMoshiBuilder().build(), app.rest)
    private val coach = SenderUi(11, "Coach", category = SenderCategory.COACH)

    @After
    fun stop() = app.stop()

    private fun open(): ConversationViewModel {
        // Starting a conversation with sender 11 returns a response whose conv_id extra names the
        // new conversation. The !! makes a missing id fail here instead of later inside the view
        // model.
        val id = runBlocking { repository.updateConversation(11, "Naps", "How long should naps be?") }
            .getExtraInfo("conv_id")!!.toLong()
        // The id and sender go into SavedStateHandle under the view model's own argument keys, the
        // way navigation hands them over. loadConversation(true) then starts the first load.
        return ConversationViewModel(app.prefs, repository, AwsPhotoUpload.get(context), SavedStateHandle(
            mapOf(ConversationViewModel.CONVERSATION_ARG_ID to id, ConversationViewModel.CONVERSATION_ARG_SENDER to coach)))
            .also { it.loadConversation(true) }
    }

    /**
     * Waits until state is Success of the given event. If the state ended as Error instead, the
     * stored exception is rethrown as the cause so the real error shows. The closing assertEquals
     * fails with both values if the wait ran out.
     */
    private fun ConversationViewModel.waitFor(event: ViewModelState) {
        app.idleUntil { state.value == UiState.Success(event) }
        (state.value as? UiState.Error)?.let { throw AssertionError(it.error?.exception.toString(), it.error?.exception) }
        assertEquals(UiState.Success(event), state.value)
    }

    @Test
    fun aReplyIsSentAndTheConversationReloadsWithIt() {
        val viewModel = open()
        viewModel.waitFor(LoadingComplete)
        // The title comes from the sender's name and the subtitle from the conversation's subject;
        // the one message is the opening text.
        assertEquals("Coach", viewModel.conversationState.title)
        assertEquals("Naps", viewModel.conversationState.subtitle)
        assertEquals(listOf("How long should naps be?"), viewModel.conversationState.messages.map { it.text })

        viewModel.setDraftMessage("And at night?")
        viewModel.onSendMessage()
        // Sending runs asynchronously, so the wait holds until the reloaded list has two messages.
        // The list must hold the opening message and then the reply, and the draft must be empty
        // afterwards.
        app.idleUntil { viewModel.conversationState.messages.size == 2 }
        assertEquals(listOf("How long should naps be?", "And at night?"), viewModel.conversationState.messages.map { it.text })
        assertEquals("", viewModel.conversationState.draftMessage.value)
    }

    @Test
    fun theProfilePictureIsStoredUnderItsMessageIdAndRemoved() {
        val viewModel = open()
        viewModel.waitFor(LoadingComplete)
        val url = "https://example.com/user_images/me.jpg"
        // The URL is set in prefs before updateProfilePicture, and the same URL is expected in the
        // conversation state. The call therefore takes the picture from there, and the server
        // record read back must name the file.
        app.prefs.userAvatarUrl = url
        viewModel.updateProfilePicture()
        app.idleUntil { viewModel.conversationState.avatarUrl == url }
        assertEquals(url, viewModel.conversationState.avatarUrl)
        assertTrue(app.call("latest_value/212").contains("me.jpg"))

        // Removal must clear all three places: the conversation state, prefs.userAvatarUrl and the
        // server record.
        viewModel.removeProfilePicture()
        app.idleUntil { viewModel.conversationState.avatarUrl == null }
        assertEquals(null, viewModel.conversationState.avatarUrl)
        assertEquals(null, app.prefs.userAvatarUrl)
        assertFalse(app.call("latest_value/212").contains("me.jpg"))
    }
}
