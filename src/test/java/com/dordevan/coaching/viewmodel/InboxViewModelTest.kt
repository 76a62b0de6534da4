/*
 * Tests InboxViewModel against the backend that StandInApp serves. A new member's inbox is loaded
 * first; it has no conversations yet but already lists senders, and a care advocate is taken from
 * that list. A conversation with the advocate is opened and answered through
 * ConversationRepository. A second, freshly built view model must then show exactly that
 * conversation, with its subject, latest text and sender.
 */
package com.dordevan.coaching.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.repository.ConversationRepository
import com.dordevan.coaching.data.repository.InboxRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InboxViewModelTest {
    /**
     * StandInApp is built without signing up; the test signs up before the first load.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val moshi = OviaNetworkCommonModule.provideMoshiBuilder().build()

    @After
    fun stop() = app.stop()

    /**
     * Each call builds a new InboxViewModel, which starts loading without being asked, so calling
     * inbox() again after changes shows the server's current state. An Error state is rethrown
     * with its exception, and the cast fails if the success data is not InboxDataLoaded.
     */
    private fun inbox(): InboxDataLoaded {
        val viewModel = InboxViewModel(InboxRepository(moshi, app.rest))
        app.idleUntil { viewModel.state.value is UiState.Success<*> }
        (viewModel.state.value as? UiState.Error)?.let { throw AssertionError(it.error?.exception.toString(), it.error?.exception) }
        return (viewModel.state.value as UiState.Success<*>).data as InboxDataLoaded
    }

    @Test
    fun aStartedConversationAndItsRepliesShowInTheInbox() {
        app.signUp()
        val empty = inbox().model
        // The response list is empty but the sender list is not, and the advocate must already
        // have an availability window set.
        assertTrue(empty.response.isEmpty)
        val advocate = empty.senders.first { it.category == SenderCategory.CARE_ADVOCATE }
        assertTrue(advocate.isAvailabilityWindowSet)

        val conversations = ConversationRepository(moshi, app.rest)
        // Opening a conversation takes the advocate's id as a Long, while sendMessage takes it as
        // it stands. The conv_id extra from the first call names the conversation that the reply
        // goes to.
        val started = runBlocking { conversations.updateConversation(advocate.id.toLong(), "Naps", "How long should naps be?") }
        val id = started.getExtraInfo("conv_id")!!.toLong()
        assertTrue(runBlocking { conversations.sendMessage(id, advocate.id, "And at night?") }.isSuccess())

        // single() fails unless the inbox holds exactly one entry. That entry's text must be the
        // latest reply, not the opening message.
        val shown = inbox().model.response.data.single()
        assertEquals(id, shown.id)
        assertEquals("Naps", shown.subject)
        assertEquals("And at night?", shown.text)
        assertEquals(advocate.name, shown.sender.name)
        assertEquals(SenderCategory.CARE_ADVOCATE, shown.sender.category)
        // The sender's icon comes as an escaped code point and shows as its glyph.
        assertEquals("\u2665", shown.sender.icon)
    }
}
