/*
 * Tests StartConversationViewModel with two possible senders, a coach (id 11) and a care manager
 * (id 12), passed in through SavedStateHandle. The form must start on the preselected sender. It
 * must refuse to send while the message is empty, and then send to that sender once both subject
 * and message are filled. Each outcome is checked by reading the stored server record back.
 */
package com.dordevan.coaching.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.data.repository.ConversationRepository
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
class StartConversationViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val coach = SenderUi(11, "Coach", category = SenderCategory.COACH)
    private val careManager = SenderUi(12, "Care manager", category = SenderCategory.CARE_MANAGER)

    @After
    fun stop() = app.stop()

    @Test
    fun aMessageGoesToThePreselectedSenderOnceSubjectAndMessageAreFilled() {
        app.signUp()
        // The sender list and the preselection arrive as saved-state arguments. The preselection
        // is the key "care-manager", and the form must resolve it to the CARE_MANAGER entry of the
        // list.
        val viewModel = StartConversationViewModel(
            ConversationRepository(OviaNetworkCommonModule.provideMoshiBuilder().build(), app.rest), app.prefs,
            SavedStateHandle(mapOf("arg.sender_ids" to arrayListOf(coach, careManager), "arg.pre_selected_sender" to "care-manager")),
        )
        assertEquals(careManager, viewModel.getFormState().sender)

        viewModel.onSubjectChanged("Naps")
        // With a subject but no message, nothing may reach the server, so the record read back
        // must not contain the subject.
        viewModel.onSendTapped()
        assertEquals(listOf(viewModel.getFormState().message.errorMessageResId), viewModel.getSenders())
        assertFalse(app.call("latest_value/3802"), app.call("latest_value/3802").contains("Naps"))

        viewModel.onMessageChanged("How long should naps be?")
        viewModel.onSendTapped()
        // Once both fields are filled, sending runs asynchronously and ends in
        // ConversationStarted. The record must then hold sender_id 12, the preselected sender's
        // id, along with the message text.
        app.idleUntil { viewModel.state.value == UiState.Success(ConversationStarted) }
        assertEquals(UiState.Success(ConversationStarted), viewModel.state.value)
        val sent = app.call("latest_value/3802")
        assertTrue(sent, sent.contains("\"sender_id\":12") && sent.contains("How long should naps be?"))
    }
}
