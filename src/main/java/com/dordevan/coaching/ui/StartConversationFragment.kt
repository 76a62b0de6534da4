/*
 * Shows a form for sending a first message to one sender picked from a list passed in the
 * arguments. It hands the sender, subject and question to the view model and finishes the activity
 * once the view model reports completion. Arguments are read in two places: onAttach turns a topic
 * key into a pre-filled question, a default subject and analytics parameters, and onViewCreated
 * reads the senders and picks the starting one. onViewCreated must bind the views and set
 * selectedSender before populateSenders runs, because that method reads both. View model states
 * drive the progress toggle, an error snackbar and the finish path, which sets messageSent so that
 * onDetach can report whether a pre-filled message was sent or dismissed.
 */
package com.dordevan.coaching.ui

import adapter.SenderAdapter
import app.analytics.Analytics
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding.ErrorViewsBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import com.dordevan.coaching.viewmodel.StartConversationViewModel
import com.britezo.ovia.ui.dialogs.InfoDialog
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.view.ValidatedTextInputLayout
import com.britezo.ovia.utils.OviaUtils
import com.britezo.ovia.utils.SimpleTextWatcher
import com.britezo.ovia.viewmodel.Completed
import com.britezo.ovia.viewmodel.ViewState
import errorviews.ErrorViewsUtils
import kotlinx.coroutines.launch
import res.Colors
import res.Ids
import res.Layouts
import res.Strings
import snackbar.SnackbarHelper
import spans.SpanUtils
import templates.TemplateFormatter
import validation.RequiredValidator

/**
 * Fragment that starts a conversation with one of the senders passed in [PAR_SENDER_IDS].
 * Subject and question can be pre-filled through [PAR_PRE_POPULATED_SUBJECT], which also makes the
 * screen report analytics with the source passed in [PAR_PRE_POPULATED_SOURCE].
 * The sender can be pre-selected through [PAR_PRE_SELECTED_SENDER]; otherwise the coach, or else
 * the first sender, is selected.
 */
class StartConversationFragment : CoachingBaseFragment() {

    companion object {
        /**
         * Public, unlike the other keys; the value stored under it is a parcelable list of
         * SenderUi, not plain ids.
         */
        const val PAR_SENDER_IDS = "arg.sender_ids"

        /**
         * Holds a topic key such as "third-trimester", which onAttach maps to a question string.
         */
        private const val PAR_PRE_POPULATED_SUBJECT = "arg.pre_populated_message"
        private const val PAR_PRE_POPULATED_SOURCE = "arg.pre_populated_source"

        /**
         * Holds a string that is compared with SenderCategory.category to choose the starting
         * sender.
         */
        private const val PAR_PRE_SELECTED_SENDER = "arg.pre_selected_sender"
    }

    private val viewModel by viewModels<StartConversationViewModel>()

    // "to" field
    private lateinit var messageSendersView: AutoCompleteTextView
    private lateinit var messageSendersLayout: ValidatedTextInputLayout
    /**
     * Set in onViewCreated and changed by the dropdown; populateSenders reads its id, so it must
     * be assigned before that call.
     */
    private lateinit var selectedSender: SenderUi
    /**
     * Kept in the same order as the adapter's names, so a dropdown position indexes straight into
     * this list.
     */
    private var senders: List<SenderUi> = emptyList()
    private lateinit var whatsThisInfoButton: MaterialButton

    // "Subject" field
    private lateinit var subjectViewLayout: ValidatedTextInputLayout
    /**
     * Stays empty unless a pre-populated topic is given, so the required-subject check fails until
     * the user types one.
     */
    private var defaultSubject = ""

    // "Question" field
    private lateinit var questionViewLayout: ValidatedTextInputLayout
    /**
     * Null when no topic is given; an unknown topic key gives an empty string instead.
     */
    private var prePopulatedQuestion: String? = null
    private lateinit var questionViewError: AppCompatImageView

    private lateinit var sendButton: MaterialButton
    private lateinit var progressToggle: ProgressShowToggle
    private lateinit var scrollView: ScrollView
    private lateinit var errorViewsHelper: ErrorViewsBinding

    /**
     * Filled only when a topic is given, and onDetach logs only when it is non-empty, so the sent
     * and dismissed events fire just for pre-filled screens.
     */
    private val analyticsParams = mutableMapOf<String, String>()
    /**
     * Set only on the Completed success state, so leaving the screen any other way counts as
     * dismissed.
     */
    private var messageSent = false

    override fun getScreenName(): String = "StartConversationFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs in onAttach rather than onCreateView, so the "TCMCreated" event is logged once per
        // attach and not on each view rebuild.
        val prePopulatedMessage = arguments?.getString(PAR_PRE_POPULATED_SUBJECT)
        val prePopulatedSource = arguments?.getString(PAR_PRE_POPULATED_SOURCE) ?: ""
        if (!prePopulatedMessage.isNullOrEmpty()) {
            // A key missing from this table still sets a default subject and logs analytics, but
            // leaves the question empty.
            prePopulatedQuestion = when (prePopulatedMessage) {
                "return-to-work" -> getString(Strings.coaching_tcm_pre_populated_question_return_to_work)
                "working-parenthood" -> getString(Strings.coaching_tcm_pre_populated_question_working_parents)
                "choosing-provider-pregnancy" -> getString(Strings.coaching_tcm_pre_populated_question_provider_pregnancy)
                "third-trimester" -> getString(Strings.coaching_tcm_pre_populated_question_third_trimester)
                "asking-for-provider-recommendations" -> getString(Strings.coaching_tcm_pre_populated_question_recommendations)
                "intro-to-tracking" -> getString(Strings.coaching_tcm_pre_populated_question_intro_track)
                "second-trimester" -> getString(Strings.coaching_tcm_pre_populated_question_second_trimester)
                "new-parenthood" -> getString(Strings.coaching_tcm_pre_populated_question_new_parenthood)
                "working-parents-amid-covid" -> getString(Strings.coaching_tcm_pre_populated_question_working_parents_amid_covid)
                "breastfeeding-prep" -> getString(Strings.coaching_tcm_pre_populated_question_breastfeeding_prep)
                "baby-infant-sleep" -> getString(Strings.coaching_tcm_pre_populated_question_sleep)
                "choosing-provider-preconception" -> getString(Strings.coaching_tcm_pre_populated_question_provider_preconception)
                "postpartum-period" -> getString(Strings.coaching_tcm_pre_populated_question_postpartum)
                "lactation" -> getString(Strings.coaching_tcm_pre_populated_question_breastfeeding)
                "birth-plan" -> getString(Strings.coaching_tcm_pre_populated_question_birth_plan)
                "first-trimester" -> getString(Strings.coaching_tcm_pre_populated_question_first_trimester)
                else -> ""
            }

            // Only the provider-recommendations topic gets its own subject; every other
            // pre-populated topic shares the default subject.
            defaultSubject = if (prePopulatedMessage == "asking-for-provider-recommendations") {
                getString(Strings.coaching_tcm_message_subject_recommendations)
            } else {
                getString(Strings.coaching_tcm_message_subject_default)
            }

            analyticsParams.put("source", prePopulatedSource)
            Analytics.logEventWithParams("TCMCreated", analyticsParams)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        Layouts.fragment_start_conversation,
        container, false
    )

    override fun onDetach() {
        super.onDetach()
        // For example, an unfilled screen has an empty map and logs nothing, while a "lactation"
        // screen that finished through Completed logs "TCMSent" with its source.
        if (!analyticsParams.isEmpty()) {
            val event = if (messageSent) {
                "TCMSent"
            } else {
                "TCMDismissed"
            }

            Analytics.logEventWithParams(event, analyticsParams)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(Strings.start_conversation_title)

        bindViews(view)

        // From API 33 the typed overload is used; the older untyped call covers earlier versions,
        // and a missing argument becomes an empty list.
        senders = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelableArrayList(PAR_SENDER_IDS, SenderUi::class.java)
        } else {
            arguments?.getParcelableArrayList<SenderUi>(PAR_SENDER_IDS)
        } ?: listOf()

        val category = arguments?.getString(PAR_PRE_SELECTED_SENDER)
        // An absent or unmatched category string falls back to COACH.
        val preSelectedSender =
            SenderCategory.entries.firstOrNull { it.category == category } ?: SenderCategory.COACH
        // If no sender has that category, the first sender is used, so the argument list must hold
        // at least one sender or first() throws.
        selectedSender = senders.firstOrNull { it.category == preSelectedSender } ?: senders.first()

        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below, so each restart renders the current state again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    renderState(it)
                }
            }
        }

        // Runs after selectedSender is set, because populateSenders looks up the default name by
        // its id.
        populateSenders()
    }

    private fun renderState(state: ViewState) {
        when (state) {
            ViewState.Loading -> progressToggle.setState(ProgressShowToggle.State.PROGRESS)

            is ViewState.Error -> {
                // Restores the form so the user can correct the input and try again after the
                // snackbar.
                progressToggle.setState(ProgressShowToggle.State.CONTENT)
                SnackbarHelper.make(view, state.message, Snackbar.LENGTH_SHORT).show()
            }

            is ViewState.Success -> if (state.data == Completed) {
                messageSent = true
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    private fun validateInputs(): Boolean {
        // Both fields are validated before either is checked, so each one shows its own error
        // instead of stopping at the first failure.
        subjectViewLayout.validate()
        questionViewLayout.validate()
        if (subjectViewLayout.isValid() && questionViewLayout.isValid()) {
            errorViewsHelper.root.isVisible = false
            return true
        } else {
            errorViewsHelper.root.isVisible = true
            // Only fields that have an error add text, so for an empty subject alone the list
            // holds a single message.
            val errors = listOfNotNull(
                subjectViewLayout.error?.toString(),
                questionViewLayout.error?.toString()
            )

            ErrorViewsUtils.showErrors(errorViewsHelper, errors, scrollView)
            return false
        }
    }

    private fun onSenderItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Works because populateSenders builds the adapter from senders in the same order; the
        // parent, view and id are not used.
        selectedSender = senders[position]
    }

    private fun onWhatsThisInfoClick(senderInfo: SpannableStringBuilder, view: View) {
        // The sender text arrives already styled, so isMessageAsIs keeps its spans, and the three
        // links are passed as label and address pairs.
        InfoDialog.Builder(
            title = Strings.whats_this_title,
            message = senderInfo,
            isMessageAsIs = true,
            links = listOf(
                Pair(
                    getString(Strings.link_health_coach),
                    "https://health-guides.example/guide/255416/"
                ),
                Pair(
                    getString(Strings.link_care_advocates),
                    "https://health-guides.example/guide/255420/"
                ),
                Pair(
                    getString(Strings.link_doctors_office),
                    "https://health-guides.example/guide/255418/"
                )
            ),
            layoutRes = Layouts.dialog_info
        ).build().show(childFragmentManager, "WhatsThisInfoDialog")
    }

    private fun onSendClick(view: View) {
        // Logged on every tap, before validation, so failed attempts are counted too.
        Analytics.logEvent("SendMessageSendTapped")
        if (validateInputs()) {
            OviaUtils.hideKeyboard(activity)
            // Reached only when both fields pass validation; the view model's state then comes
            // back through renderState.
            viewModel.startConversation(
                sender = selectedSender,
                subject = subjectViewLayout.editText?.text.toString(),
                question = questionViewLayout.editText?.text.toString()
            )
        }
    }

    private fun bindViews(inflatedView: View) {
        scrollView = inflatedView.findViewById(Ids.scroll_view)
        // The error container is wrapped in a binding so validateInputs can toggle its root and
        // fill its messages.
        errorViewsHelper = ErrorViewsBinding.bind(inflatedView.findViewById(Ids.error_views))
        errorViewsHelper.errorText.text = getString(Strings.there_was_an_error)
        messageSendersView = inflatedView.findViewById(Ids.message_senders)
        messageSendersLayout = inflatedView.findViewById(Ids.message_senders_layout)
        whatsThisInfoButton = inflatedView.findViewById(Ids.whats_this_info_button)
        subjectViewLayout = inflatedView.findViewById(Ids.subject_layout)
        questionViewLayout = inflatedView.findViewById(Ids.question_layout)
        questionViewError = inflatedView.findViewById(Ids.question_error)

        sendButton = inflatedView.findViewById(Ids.send_button)
        // Takes the inflated root along with the progress view so it can switch between progress
        // and content.
        progressToggle = ProgressShowToggle(
            activity,
            inflatedView.findViewById(Ids.progress_view),
            inflatedView
        )

        inflatedView.findViewById<TextView>(Ids.intro_text).text =
            getString(Strings.coaching_tcm_message_intro)
    }

    private fun populateSenders() {
        val senderNames = senders.map { it.name }
        val senderCategories = senders.map { it.category }
        val adapter = SenderAdapter(requireContext(), Layouts.sender_item, senderNames)

        messageSendersView.setAdapter(adapter)
        // Finds the sender again by id to show its name as the starting text of the dropdown.
        val defaultSender = senders.firstOrNull { it.id == selectedSender.id }
        messageSendersView.setText(defaultSender?.name)

        // With more than one sender the dropdown stays active and the info dialog explains each
        // sender type that is present.
        if (senderNames.size > 1) {
            val sendersInfo = SpannableStringBuilder()
            // Adds one description per sender, in list order, so two senders of the same category
            // add the same text twice.
            senderCategories.forEach { senderCategory ->
                val senderTypeDescription = when (senderCategory) {
                    SenderCategory.COACH -> Pair(
                        Strings.sender_info_coach,
                        getString(Strings.sender_info_coach_bold)
                    )

                    SenderCategory.CARE_ADVOCATE -> Pair(
                        Strings.sender_info_care_advocate,
                        getString(Strings.sender_info_care_advocate_bold)
                    )

                    SenderCategory.CARE_MANAGER -> Pair(
                        Strings.sender_info_care_manager,
                        getString(Strings.sender_info_care_manager_bold)
                    )
                }.let {
                    // The template gets the bold phrase put in for bold_pattern, then that same
                    // phrase is bolded inside the formatted text.
                    SpanUtils.applyBold(
                        context,
                        TemplateFormatter.from(resources, it.first).put("bold_pattern", it.second).format()
                            .toString(),
                        listOf(it.second)
                    )
                }
                sendersInfo.append(senderTypeDescription)
            }

            // Selection is only wired here; with a single sender the field is disabled and
            // selectedSender stays at that sender.
            messageSendersView.setOnItemClickListener { parent, view, position, id ->
                onSenderItemSelected(parent, view, position, id)
            }

            whatsThisInfoButton.setOnClickListener {
                onWhatsThisInfoClick(sendersInfo, it)
            }
        } else {
            // The disabled-hint color keeps the locked single-sender field from looking editable.
            whatsThisInfoButton.visibility = View.GONE
            messageSendersLayout.isEnabled = false
            messageSendersLayout.setDefaultHintTextColor(
                ContextCompat.getColorStateList(
                    messageSendersLayout.context,
                    Colors.hint_disabled
                )
            )
        }

        subjectViewLayout.addValidator(RequiredValidator(getString(Strings.subject_required_error)))
        // Only the touch handler and the text are set; any focus-change listener already on the
        // field is removed.
        subjectViewLayout.editText?.let {
            it.setOnTouchListener(this::onSubjectTouch)
            it.setText(defaultSubject)
            it.onFocusChangeListener = null
        }

        questionViewLayout.addValidator(RequiredValidator(getString(Strings.question_required_error)))
        questionViewLayout.editText?.let {
            it.setOnTouchListener(this::onQuestionTouch)
            // Hides the question error icon once the field has any text; the icon is not shown
            // again from this code.
            it.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    questionViewError.let {
                        if (it.visibility == View.VISIBLE && s.isNotEmpty()) {
                            questionViewError.visibility = View.GONE
                        }
                    }
                }
            })
            it.onFocusChangeListener = null
            // The text is set after the watcher is added, so a pre-filled question also runs the
            // watcher.
            it.setText(prePopulatedQuestion ?: "")
        }

        sendButton.setOnClickListener(this::onSendClick)
    }

    /**
     * Logs only on ACTION_UP, once per tap, and returns false so the field still takes focus and
     * places the cursor.
     */
    private fun onSubjectTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            Analytics.logEvent("SendMessageTitleFieldTapped")
        }
        return false
    }

    /**
     * Same pattern as onSubjectTouch, with a separate event name for the question field.
     */
    private fun onQuestionTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            Analytics.logEvent("SendMessageMessageFieldTapped")
        }
        return false
    }
}
