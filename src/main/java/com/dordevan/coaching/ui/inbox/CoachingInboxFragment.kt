package com.dordevan.coaching.ui.inbox

import android.content.Context
import android.os.Bundle
import navigation.MainRoute
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.config.RemoteConfig
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.error.ErrorUtils
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.ui.CoachingActivity
import com.dordevan.coaching.viewmodel.ConversationViewModel
import com.dordevan.coaching.viewmodel.InboxDataLoaded
import com.dordevan.coaching.viewmodel.InboxViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import coverage.ErrorScreen
import uimodel.ConversationUi
import uimodel.InboxUiModel

/**
 * The coaching inbox: the user's conversations with coaches, care managers and advocates, as
 * InboxViewModel loads them. A tap opens the conversation, the banner or the empty inbox starts a
 * new one (both in CoachingActivity). Arguments built by ARGS open one conversation or a new
 * message with a topic once the inbox has loaded, and only once.
 */
class CoachingInboxFragment : CoachingInboxFragmentBase() {

    // Written by CoachingInboxFragmentMembersInjector.
    lateinit var remoteConfig: RemoteConfig
    lateinit var configuration: AppPreferences

    private val viewModel: InboxViewModel by viewModels()

    // Coming back from a conversation or a new message reloads the inbox, so read state and new
    // conversations show at once.
    private val coachingScreen =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.loadData(onUserAction = true)
        }

    override fun getScreenName(): String = "CoachingInboxFragment"

    @Composable
    override fun ComposableContent() {
        val state by viewModel.uiState.collectAsState()
        when (val current = state) {
            is UiState.Success<*> -> {
                val data = current.data
                if (data is InboxDataLoaded) {
                    LaunchedEffect(data) { openFromArguments(data.model) }
                    Inbox(data.model)
                } else {
                    // A refresh the user asked for is running.
                    ProgressIndicator()
                }
            }

            is UiState.Error -> ErrorScreen(
                ErrorUtils.createErrorContent(LocalContext.current),
                onAction = { viewModel.loadData(onUserAction = true) },
            )

            else -> ProgressIndicator()
        }
    }

    @Composable
    private fun Inbox(model: InboxUiModel) {
        val response = model.response
        when {
            response.showContent -> LazyColumn {
                item {
                    Banner(model = null, onClick = { startConversation(model.senders) })
                }
                items(response.data, key = { it.id }) { conversation ->
                    Message(
                        senderName = conversation.sender.name,
                        senderCategory = conversation.sender.category,
                        subject = conversation.subject,
                        previewText = conversation.text,
                        date = displayDate(conversation.added),
                        isUnread = !conversation.opened,
                        isCoach = conversation.sender.category == SenderCategory.COACH,
                        isBold = !conversation.opened,
                        onClick = { openConversation(conversation.id, conversation.sender) },
                    )
                }
            }

            response.showEmpty -> InboxEmpty(onAction = { startConversation(model.senders) })

            else -> ErrorScreen(
                ErrorUtils.createErrorContent(LocalContext.current, message = response.displayMessage),
                onAction = { viewModel.loadData(onUserAction = true) },
            )
        }
    }

    /**
     * Arguments are removed once acted on, so coming back to the inbox shows the list.
     */
    private fun openFromArguments(model: InboxUiModel) {
        val args = arguments ?: return
        val conversationId = args.getLong(ARG_CONVERSATION_ID, -1L)
        when {
            conversationId > 0 -> {
                val sender = model.response.data.firstOrNull { it.id == conversationId }?.sender
                openConversation(conversationId, sender)
            }

            args.containsKey(ARG_PRE_POPULATED_MESSAGE) -> startConversation(model.senders, args)
            else -> return
        }
        args.clear()
    }

    private fun openConversation(conversationId: Long, sender: SenderUi?) {
        val args = bundleOf(
            ConversationViewModel.CONVERSATION_ARG_ID to conversationId,
            ConversationViewModel.CONVERSATION_ARG_SENDER to sender,
        )
        coachingScreen.launch(
            CoachingActivity.createIntent(requireContext(), "ConversationDetailsFragment", args)
        )
    }

    /**
     * StartConversationViewModel needs at least one sender, so without senders nothing opens.
     */
    private fun startConversation(senders: List<SenderUi>, messageArgs: Bundle? = null) {
        if (senders.isEmpty()) return
        val args = Bundle(messageArgs ?: Bundle()).apply {
            putParcelableArrayList(ARG_SENDERS, ArrayList(senders))
        }
        coachingScreen.launch(
            CoachingActivity.createIntent(requireContext(), "StartConversationFragment", args)
        )
    }

    /**
     * The server sends "yyyy-MM-dd HH:mm:ss"; it is shown as a short local date, or as sent when
     * it doesn't parse.
     */
    private fun displayDate(added: String): String =
        try {
            LocalDateTime.parse(added, SERVER_DATE_FORMAT)
                .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))
        } catch (e: DateTimeParseException) {
            added
        }

    /**
     * Builds the inbox arguments for deep links and the main navigation.
     */
    companion object ARGS {
        private const val ARG_CONVERSATION_ID = "arg.conversation_id"
        // The keys StartConversationViewModel reads; the inbox hands them on as they are.
        private const val ARG_SENDERS = "arg.sender_ids"
        private const val ARG_PRE_POPULATED_MESSAGE = "arg.pre_populated_message"
        private const val ARG_PRE_POPULATED_SOURCE = "arg.pre_populated_source"
        private const val ARG_PRE_SELECTED_SENDER = "arg.pre_selected_sender"

        private val SERVER_DATE_FORMAT: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /**
         * Opens the conversation with this id on top of the inbox.
         */
        fun fromId(context: Context, conversationId: Long): Bundle =
            bundleOf(ARG_CONVERSATION_ID to conversationId)

        /**
         * Opens a new message on top of the inbox: message is the topic (e.g.
         * "asking-for-provider-recommendations"), source where it came from, senderCategory the
         * sender to preselect (e.g. "care-manager").
         */
        fun fromMessage(context: Context, message: String?, source: String?, senderCategory: String?): Bundle =
            bundleOf(
                ARG_PRE_POPULATED_MESSAGE to message,
                ARG_PRE_POPULATED_SOURCE to source,
                ARG_PRE_SELECTED_SENDER to senderCategory,
            )

        /**
         * The main navigation's inbox route for arguments made by [fromId] or [fromMessage] (type 2,
         * a new message); no arguments give the bare inbox.
         */
        fun toRoute(args: Bundle?): MainRoute.Coaching = when {
            args == null -> MainRoute.Coaching()
            args.containsKey(ARG_CONVERSATION_ID) -> MainRoute.Coaching(conversationId = args.getLong(ARG_CONVERSATION_ID))
            else -> MainRoute.Coaching(
                type = 2,
                message = args.getString(ARG_PRE_POPULATED_MESSAGE),
                source = args.getString(ARG_PRE_POPULATED_SOURCE),
                senderCategory = args.getString(ARG_PRE_SELECTED_SENDER),
            )
        }
    }
}
