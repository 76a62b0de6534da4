/*
 * Runs a step-by-step health questionnaire as a Compose screen driven by the view model's UI
 * state. A loaded question shows a header, its answer options and a footer with Next, Skip and a
 * progress bar; an error shows a dialog; completion leaves for the main screen; any other state
 * shows a spinner. Option taps and footer buttons go to the view model, whose next state
 * recomposes the screen. The current question's position and points are kept in fields so the
 * back-press callback registered in onAttach can log them on exit. A retake flag, read from
 * arguments in onViewCreated, hides the progress bar.
 */
package com.dordevan.healthassessment.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.branding.theme.views.PrimaryRadioButton
import com.dordevan.healthassessment.model.enums.QuestionType
import com.dordevan.healthassessment.viewmodel.AssessmentComplete
import com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModel
import com.dordevan.healthassessment.viewmodel.ShowQuestion
import com.britezo.fertility.ui.activities.MainActivity
import com.dordevan.healthassessment.model.ResponseOption
import com.britezo.ovia.viewmodel.UiState
import dagger.hilt.android.AndroidEntryPoint
import com.britezo.ovia.utils.error.ErrorUtils
import modifiers.scrollContainer
import app.quiz.QuizQuestion
import strings.HealthAssessmentStrings

@AndroidEntryPoint
class HealthAssessmentFragment : HealthAssessmentFragmentBase() {

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives configuration
     * changes for as long as the fragment exists.
     */
    private val viewModel: HealthAssessmentViewModel by viewModels()

    /**
     * Stays false until onViewCreated reads the argument; it only decides whether the footer draws
     * the progress bar.
     */
    private var isRetake = false

    override fun getScreenName() = "HealthAssessmentFragment"

    companion object {
        /**
         * Key written by newInstance and read by onViewCreated; both must use the same constant or
         * every screen reads as not a retake.
         */
        private const val IS_RETAKE_KEY = "IsRetake"

        /**
         * Arguments go in a Bundle so the framework restores them when it recreates the fragment.
         * childId is stored only when non-null, so a null leaves the "childId" key absent instead
         * of storing a placeholder value.
         */
        fun newInstance(isRetake: Boolean, childId: Int?): HealthAssessmentFragment {
            val fragment = HealthAssessmentFragment()
            val args = Bundle().apply {
                putBoolean(IS_RETAKE_KEY, isRetake)
                childId?.let { putInt("childId", it) }
            }
            fragment.arguments = args
            return fragment
        }
    }

    @Composable
    override fun ComposableContent() {
        HealthAssessmentScreen(viewModel)
    }

    /**
     * These two hold the shown question's position and points for the escape log sent from the
     * back-press callback.
     */
    private var assessmentId: Int? = null
    private var progress: Int? = null

    @Composable
    private fun HealthAssessmentScreen(viewModel: HealthAssessmentViewModel) {
        // Clearing both at the start of each composition means only the ShowQuestion branch leaves
        // values set; loading, error and completion states log nulls.
        assessmentId = null
        progress = null
        // collectAsState recomposes this function every time the view model emits a new state.
        val uiState by viewModel.state.collectAsState()
        when (val state = uiState) {
            is UiState.Success<*> -> {
                when (val successState = state.data) {
                    is ShowQuestion -> {
                        assessmentId = successState.question.position
                        progress = successState.question.points
                        // With snap() the alpha jumps straight between 0 and 1, so the question
                        // area is hidden, not faded, while isQuestionLoaded is false, yet it keeps
                        // its layout space.
                        val alpha by animateFloatAsState(
                            label = "alphaAnimation for HA",
                            targetValue = if (viewModel.isQuestionLoaded) 1f else 0f,
                            animationSpec = snap()
                        )
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                        ) {
                            // weight(1f) gives the question area all the height the footer leaves,
                            // so the footer stays at the bottom and a long option list scrolls
                            // inside this column.
                            Column(
                                modifier = Modifier
                                    .alpha(alpha)
                                    .weight(1f, fill = true)
                            ) {
                                QuestionHeader(successState.question)
                                Question(
                                    question = successState.question,
                                    modifier = Modifier
                                        .verticalScroll(rememberScrollState())
                                        .scrollContainer()
                                )
                            }
                            // The footer sits outside the alpha column, so Next and Skip stay
                            // visible and clickable even while the question is hidden.
                            QuestionFooter(successState.question)
                        }
                    }

                    is AssessmentComplete -> {
                        // Completion opens the main screen, reports RESULT_OK to the caller,
                        // and then finishes the host activity.
                        LaunchedEffect(Unit) {
                            // Keyed on Unit, so the navigation runs once when this branch enters
                            // composition; further recompositions in the completed state don't
                            // repeat it.
                            startActivity(MainActivity.createIntent(requireContext(), "MyOviaPlusFragment"))
                            val activity = requireActivity()
                            // The result is set before finish so the calling activity receives
                            // RESULT_OK.
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                    }
                }
            }

            is UiState.Error -> LaunchedEffect(state) {
                // Dismissing the dialog goes through dispatchBackPress, so the onAttach callback
                // logs the escape, with null id and progress because this state cleared them,
                // before normal back handling.
                ErrorUtils.showErrorDialog(
                    requireContext(),
                    childFragmentManager
                ) {
                    dispatchBackPress()
                }
            }

            else -> {
                // Covers every state that is neither Success nor Error; a Success whose data is
                // neither ShowQuestion nor AssessmentComplete draws nothing at all.
                ProgressIndicator()
            }
        }
    }

    @Composable
    private fun QuestionHeader(question: QuizQuestion) {
        // Moves focus to the inline error text once it is shown
        val inlineErrorFocusRequester = remember { FocusRequester() }

        // Moves focus to the question text once it is shown
        val questionFocusRequester = remember { FocusRequester() }

        Column {
            // The inline error and its focus effect exist only while the flag is true; if the flag
            // drops and returns, the text re-enters composition and the effect runs again, moving
            // focus back to it.
            if (viewModel.hasValidationError) {
                Text(
                    text = stringResource(HealthAssessmentStrings.inlineError),
                    color = ThemeColors.errorText,
                    fontSize = ThemeDimens.errorTextSize,
                    lineHeight = ThemeDimens.errorLineHeight,
                    modifier = Modifier
                        .padding(start = ThemeDimens.dp14, end = ThemeDimens.dp14, top = ThemeDimens.dp14)
                        .focusRequester(
                            inlineErrorFocusRequester
                        )
                        .focusable()
                )
                LaunchedEffect(Unit) {
                    // Request focus as soon as the text is composed
                    inlineErrorFocusRequester.requestFocus()
                }
            }

            // The question text enters composition only once loaded, which is when its
            // LaunchedEffect fires and moves focus to it.
            if (viewModel.isQuestionLoaded) {
                Text(
                    text = question.questionText,
                    color = ThemeColors.color42,
                    fontSize = ThemeDimens.questionTextSize,
                    lineHeight = ThemeDimens.questionLineHeight,
                    modifier = Modifier
                        .padding(
                            start = ThemeDimens.dp14,
                            end = ThemeDimens.dp14,
                            top = ThemeDimens.dp14,
                            bottom = ThemeDimens.questionBottomPadding
                        )
                        .focusRequester(
                            questionFocusRequester
                        )
                        .focusable()
                )
                LaunchedEffect(Unit) {
                    // Request focus as soon as the text is composed
                    questionFocusRequester.requestFocus()
                }
            }
            // Clipping before padding rounds the divider's own bounds; the padding then insets the
            // drawn line from both sides and below.
            HorizontalDivider(
                modifier = Modifier
                    .clip(RoundedCornerShape(ThemeDimens.dividerThickness))
                    .padding(
                        start = ThemeDimens.dp14,
                        end = ThemeDimens.dp14,
                        bottom = ThemeDimens.dividerBottomPadding
                    ),
                thickness = ThemeDimens.dividerThickness,
                color = ThemeColors.color28
            )
        }
    }

    @Composable
    private fun Question(question: QuizQuestion, modifier: Modifier = Modifier) {
        if (viewModel.isQuestionLoaded) {
            Column(
                modifier = modifier
            ) {
                // Iterates the view model's selectedOptions, not question.options, so the two
                // lists must match index for index; a shorter options list throws, and an element
                // that isn't a ResponseOption fails the cast.
                for (index in viewModel.selectedOptions.indices) {
                    // The control type comes from question.position via QuestionType.fromInt; only
                    // SINGLE_ANSWER and MULTI_ANSWER draw a control for an index.
                    when (QuestionType.fromInt(question.position)) {
                        QuestionType.SINGLE_ANSWER -> {
                            // The checked state is read from viewModel.selectedOptions[index]; a
                            // tap only forwards the index to selectSingleAnswer.
                            PrimaryRadioButton(
                                label = (question.options[index] as ResponseOption).optionText,
                                checked = viewModel.selectedOptions[index],
                                onValueChange = { selectSingleAnswer(index) },
                                modifier = Modifier
                                    .padding(horizontal = ThemeDimens.dp14),
                                dotColor = ThemeColors.color42,
                                outlineColor = ThemeColors.color49
                            )
                        }

                        QuestionType.MULTI_ANSWER -> {
                            // The checkbox reports the new checked value and the index;
                            // toggleMultiAnswer receives both along with the question.
                            PrimaryCheckbox(
                                label = (question.options[index] as ResponseOption).optionText,
                                checked = viewModel.selectedOptions[index],
                                modifier = Modifier
                                    .padding(horizontal = ThemeDimens.dp14),
                                checkmarkColor = ThemeColors.color42,
                                onValueChange = { isChecked ->
                                    toggleMultiAnswer(question, index, isChecked)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun QuestionFooter(question: QuizQuestion) {
        Column(
            verticalArrangement = Arrangement.Bottom
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Next passes the whole question to submitSelections; what follows arrives as a
                // new value of viewModel.state.
                Button(
                    onClick = { submitSelections(question) },
                    modifier = Modifier
                        .padding(top = ThemeDimens.dp14, end = ThemeDimens.dp14),
                    shape = RoundedCornerShape(ThemeDimens.buttonCornerRadius),
                    colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.color42),
                    contentPadding = PaddingValues(
                        horizontal = ThemeDimens.buttonHorizontalPadding,
                        vertical = ThemeDimens.buttonVerticalPadding
                    )
                ) {
                    Text(text = stringResource(HealthAssessmentStrings.next))
                }
            }

            TextButton(
                onClick = { skipQuestion(question) },
                shape = RoundedCornerShape(ThemeDimens.buttonCornerRadius),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.secondaryButtonColor)
            ) {
                Text(text = stringResource(HealthAssessmentStrings.skip))
            }
            // Retakes draw no progress bar.
            if (!isRetake) {
                val primaryColor = ThemeColors.color42
                LinearProgressIndicator(
                    progress = { question.points / 100f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = ThemeDimens.dp14, end = ThemeDimens.dp14, bottom = ThemeDimens.dp14)
                        .height(ThemeDimens.progressBarHeight)
                        .clip(RoundedCornerShape(ThemeDimens.progressBarHeight)),
                    color = primaryColor,
                    trackColor = ThemeColors.color28,
                    drawStopIndicator = {}
                )
            }
        }
    }

    /**
     * Each of the four handlers below passes its arguments on to the view model method of matching
     * purpose and keeps no state of its own.
     */
    private fun selectSingleAnswer(index: Int) {
        viewModel.selectExclusiveOption(index)
    }

    private fun toggleMultiAnswer(question: QuizQuestion, index: Int, isChecked: Boolean) {
        viewModel.toggleOption(question, index)
    }

    private fun submitSelections(question: QuizQuestion) {
        viewModel.submitSelections(question)
    }

    private fun skipQuestion(question: QuizQuestion) {
        viewModel.skipQuestion(question)
    }

    /**
     * Going through the dispatcher, not finishing directly, lets the enabled callback from
     * onAttach log the escape first; a null activity makes this a no-op.
     */
    private fun dispatchBackPress() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback logs the escape, disables itself, then dispatches back again; disabling
        // first makes the second dispatch skip this callback and reach the next handler instead of
        // looping here.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.logEscape(assessmentId, progress)
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.setTitle(HealthAssessmentStrings.title)
        // getBoolean's default covers a missing key and the elvis covers missing arguments, so
        // both cases read as not a retake.
        isRetake = arguments?.getBoolean(IS_RETAKE_KEY, false) ?: false
    }
}
