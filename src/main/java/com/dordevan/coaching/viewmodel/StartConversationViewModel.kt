/*
 * Drives the start-conversation form. It reads the senders, a pre-selected category and an
 * optional pre-populated topic from SavedStateHandle, then builds the ConversationFormState. Field
 * edits write straight into the form state. onSendTapped validates both fields and calls the
 * repository only when neither field has an error. A successful send sets sending, may record an
 * away message and emits ConversationStarted. logPrePopulatedResult later reads sending to report
 * whether a pre-populated message was sent or dismissed.
 */
package com.dordevan.coaching.viewmodel

import app.analytics.Analytics
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.data.repository.ConversationRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import res.Strings
import uimodel.ConversationFormState

/** ViewModel for the `Start Conversation` screen. */
class StartConversationViewModel(
    private val repository: ConversationRepository,
    private val config: AppPreferences,
    savedStateHandle: SavedStateHandle
) : AbstractViewModel() {

  // Title resources of the topics a message can be pre-populated with.
  private val topicTitleRes: Map<String, Int> =
      mapOf(
          "intro-to-tracking" to Strings.ocms_message_topic_intro_to_tracking_title,
          "choosing-provider-preconception" to Strings.ocms_message_topic_choosing_provider_preconception_title,
          "choosing-provider-pregnancy" to Strings.ocms_message_topic_choosing_provider_pregnancy_title,
          "first-trimester" to Strings.ocms_message_topic_first_trimester_title,
          "second-trimester" to Strings.ocms_message_topic_second_trimester_title,
          "third-trimester" to Strings.ocms_message_topic_third_trimester_title,
          "birth-plan" to Strings.ocms_message_topic_birth_plan_title,
          "breastfeeding-prep" to Strings.ocms_message_topic_breastfeeding_prep_title,
          "postpartum-period" to Strings.ocms_message_topic_postpartum_period_title,
          "new-parenthood" to Strings.ocms_message_topic_new_parenthood_title,
          "baby-infant-sleep" to Strings.ocms_message_topic_baby_infant_sleep_title,
          "lactation" to Strings.ocms_message_topic_lactation_title,
          "return-to-work" to Strings.ocms_message_topic_return_to_work_title,
          "working-parenthood" to Strings.ocms_message_topic_working_parenthood_title,
          "working-parents-amid-covid" to Strings.ocms_message_topic_working_parents_amid_covid_title,
          "asking-for-provider-recommendations" to Strings.ocms_message_topic_provider_recommendations_title,
      )
  /**
   * A missing argument gives an empty list.
   */
  private val senders: ImmutableList<SenderUi> =
      savedStateHandle.get<ArrayList<SenderUi>>("arg.sender_ids")?.toImmutableList()
          ?: persistentListOf()
  /**
   * The string argument is matched against each SenderCategory's category value, defaulting to
   * COACH. The first sender of that category is then chosen, falling back to the first sender
   * overall. For example, an unknown argument with no coach in the list selects senders[0]. This
   * needs at least one sender, because first() throws on an empty list.
   */
  private val preSelectedSender: SenderUi =
      savedStateHandle
          .get<String>("arg.pre_selected_sender")
          .let { SenderCategory.entries.firstOrNull { s -> s.category == it } ?: SenderCategory.COACH }
          .let { senders.firstOrNull { s -> s.category == it } ?: senders.first() }
  /**
   * Each sender becomes a NamedValue labelled with its name, kept in argument order.
   */
  private val formState: ConversationFormState =
      senders
          .map { NamedValue(it.name, it) }
          .toPersistentList()
          .let { ConversationFormState(it, preSelectedSender) }
  /**
   * Holds the string resource ids collected by validateFields and starts empty.
   */
  private val sendersState: MutableState<ImmutableList<Int>> = mutableStateOf(persistentListOf())
  private val prePopulatedMessage: String? = savedStateHandle["arg.pre_populated_message"]
  private val prePopulatedSource: String? = savedStateHandle["arg.pre_populated_source"]
  /**
   * Only the provider-recommendations topic has its own message text. Any other topic uses the
   * generic message, and no topic gives null.
   */
  private val messageRes =
      prePopulatedMessage?.let {
        when (it) {
          "asking-for-provider-recommendations" -> Strings.ocms_message_topic_provider_recommendations_message
          else -> Strings.ocms_message_topic_message
        }
      }
  /**
   * Null when there is no topic or the topic key is missing from topicTitleRes.
   */
  private val titleRes = prePopulatedMessage?.let { topicTitleRes[it] }
  private val sending: MutableState<Boolean> = mutableStateOf(false)

  init {
    // Creation is logged only for a non-empty pre-populated message.
    if (!prePopulatedMessage.isNullOrEmpty()) {
      Analytics.logEventWithParams("TCMCreated", mapOf("source" to (prePopulatedSource ?: "")))
    }
  }

  fun selectSender(sender: SenderUi) = formState.selectSender(sender)

  fun onSubjectFieldTapped() = Analytics.logEvent("SendMessageTitleFieldTapped")

  fun onSubjectChanged(value: String) {
    formState.subject.value = value
    // Only a field that is already in error is re-validated. An error clears as the user corrects
    // it, and none appears before the first send.
    if (formState.subject.hasError()) {
      formState.subject.validate()
    }
  }

  fun prefillFields(subject: String, message: String) {
    val screenState = UiState.Success(ShowContent)
    // Fills only empty fields, so text the user has already typed is kept.
    if (formState.subject.value.isEmpty()) {
      formState.subject.value = subject
    }
    if (formState.message.value.isEmpty()) {
      formState.message.value = message
    }
    mutableState.value = screenState
  }

  fun showInfoDialog() {
    // Goes out as a ShowContentEvent through mutableProgress, leaving the screen state untouched.
    mutableProgress.value = ViewEvent.ShowContentEvent(ShowWhatsThis)
  }

  fun getTitleRes(): Int? = titleRes

  fun getMessageRes(): Int? = messageRes

  fun getFormState(): ConversationFormState = formState

  fun getSenders(): ImmutableList<Int> = sendersState.value

  fun logPrePopulatedResult() {
    if (!prePopulatedMessage.isNullOrEmpty()) {
      // sending becomes true only after a successful send, so leaving before that, or after a
      // failure, logs TCMDismissed.
      val analyticName = if (sending.value) "TCMSent" else "TCMDismissed"
      Analytics.logEventWithParams(analyticName, mapOf("source" to (prePopulatedSource ?: "")))
    }
  }

  fun onMessageFieldTapped() = Analytics.logEvent("SendMessageMessageFieldTapped")

  fun onMessageChanged(value: String) {
    formState.message.value = value
    // Same rule as onSubjectChanged.
    if (formState.message.hasError()) {
      formState.message.validate()
    }
  }

  fun onSendTapped() {
    Analytics.logEvent("SendMessageSendTapped")
    validateFields()
    // hasErrors was just set by validateFields and decides whether anything is sent.
    if (!formState.hasErrors) {
      startConversation(formState.sender, formState.subject.value, formState.message.value)
    }
  }

  private fun validateFields() {
    formState.subject.validate()
    formState.message.validate()
    formState.hasErrors = formState.subject.hasError() || formState.message.hasError()
    if (formState.hasErrors) {
      // Ids are collected subject first, then message, and are published only when at least one
      // field failed.
      val errorResources = mutableListOf<Int>()
      if (formState.subject.hasError()) {
        errorResources.add(formState.subject.errorMessageResId)
      }
      if (formState.message.hasError()) {
        errorResources.add(formState.message.errorMessageResId)
      }
      setSenders(errorResources.toImmutableList())
    }
  }

  private fun startConversation(sender: SenderUi, subject: String, message: String) =
      viewModelScope.safeLaunch {
        // On failure the response's error message is wrapped in an Exception and passed to
        // onError.
        val response = repository.updateConversation(sender.id.toLong(), subject, message)
        if (response.isSuccess()) {
          // Set before onMessageSent, so logPrePopulatedResult reports TCMSent.
          setSending(true)
          onMessageSent(sender, response)
        } else {
          onError(Exception(response.getErrorMessage()))
        }
      }

  private fun onMessageSent(sender: SenderUi, properties: PropertiesStatus) {
    // The new conversation's id comes from the "conv_id" extra and may be null.
    var conversationId: String? = properties.getExtraInfo("conv_id")
    // Conversations started outside the sender's availability window get an away message.
    if (sender.isAvailabilityWindowSet) {
      // Availability is checked against the current UTC time.
      val zonedDateTime = ZonedDateTime.now(ZoneOffset.UTC)
      var sentDuringAwayTime: Boolean = sender.isAvailableAt(zonedDateTime)
      // After negation the flag is true when the message was sent outside the sender's
      // availability window, and only then, with an id present, is the away message stored.
      sentDuringAwayTime = !sentDuringAwayTime
      if (sentDuringAwayTime && conversationId != null) {
        config.addCoachingAwayMessage(conversationId.toLong())
      }
    }
    // Emitted whether or not an away message was recorded.
    mutableState.value = UiState.Success(ConversationStarted)
  }

  private fun setSending(sending: Boolean) {
    this.sending.value = sending
  }

  fun setSenders(value: ImmutableList<Int>) {
    sendersState.value = value
  }

  companion object
}
