/*
 * Shows a community question search screen. A search field in the host activity's app bar sends
 * keywords to CommunitySearchViewModel, and the Compose content draws whatever state that view
 * model exposes. SearchHome watches that state and switches between a blocking progress indicator,
 * an error screen whose action repeats the last keyword, and a result list. The list shows the
 * user's own questions and then other questions, each group under an uppercase heading. Matched
 * words in the other questions are set in bold, and tapping a row that has a question id opens
 * that question in a new activity.
 */
package com.dordevan.community.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import coverage.ErrorScreen
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.lazyListScrollbar
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.divider
import com.dordevan.community.data.model.BoldWord
import com.dordevan.community.ui.question.CommunityQuestionFragment
import com.dordevan.community.viewmodel.CommunitySearchViewModel
import com.dordevan.community.viewmodel.ViewState
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import java.util.Locale
import app.resources.CountryResources
import resources.IdResources
import resources.MenuResources
import app.state.QuestionLists

class CommunitySearchFragment : HiltCommunitySearchFragment() {
    companion object {}

    /**
     * viewModels() scopes the view model to this fragment, so the stored keyword and the search
     * state belong to this screen.
     */
    private val viewModel: CommunitySearchViewModel by viewModels()

    override fun getScreenName(): String = "CommunitySearchFragment"

    @Composable
    override fun ComposableContent() {
        SearchHome()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val activity =
            requireActivity()
        // The menu provider is tied to viewLifecycleOwner, which only exists once the view is
        // created, so the menu is installed here rather than in onCreate.
        installSearchMenu(activity)
    }

    /**
     * Appends the whole text once, then adds a bold span over each BoldWord range. For example,
     * "find a doctor" with a BoldWord at position 7 and length 6 bolds "doctor" (characters 7 to
     * 12).
     */
    private fun buildAnnotatedText(
        regularText: String,
        boldWords: List<BoldWord>,
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()

        // Add the regular text
        builder.append(regularText)

        // Apply bold formatting for each bold word position
        boldWords.forEach { boldWord ->
            val start = boldWord.position
            val end = boldWord.position + boldWord.length

            // Ensure the positions are within bounds
            if (start < regularText.length && end <= regularText.length) {
                builder.addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start,
                    end,
                )
            }
        }

        return builder.toAnnotatedString()
    }

    private fun installSearchMenu(activity: MenuHost) {
        activity.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                    menuInflater.inflate(MenuResources.searchMenu, menu)
                    // The action view is read as nullable, so if the item has no RelativeLayout
                    // action view, etKeyword is null and the listener and keyboard calls below
                    // receive null.
                    val actionWidget = menu.findItem(IdResources.searchItem).actionView as RelativeLayout?
                    val etKeyword = actionWidget?.findViewById<EditText>(IdResources.searchInput)

                    etKeyword?.setOnEditorActionListener(
                        TextView.OnEditorActionListener { v, actionId, _ ->
                            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                actionId == EditorInfo.IME_ACTION_DONE
                            ) {
                                val keyword = v?.text.toString()
                                // An empty keyword is consumed without a search. Whitespace such
                                // as " " is not empty and is still searched.
                                if (keyword.isEmpty()) {
                                    // ignore empty values
                                    return@OnEditorActionListener true
                                }
                                // The keyword is stored on the view model before searching, so the
                                // error screen's retry in SearchHome can rerun the same query.
                                viewModel.keyword = v?.text.toString()
                                viewModel.performSearch(viewModel.keyword)
                                return@OnEditorActionListener true
                            }
                            false
                        },
                    )
                    // Opens the keyboard on the search field each time the menu is created, so the
                    // user can type straight away.
                    AppUtils.showKeyboardDelayed(requireContext(), etKeyword)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                    when (menuItem.itemId) {
                        // Selecting the search item returns true, which marks the click as handled
                        // here. All other items return false.
                        IdResources.searchItem -> {
                            true
                        }

                        else -> false
                    }
            },
            viewLifecycleOwner,
        )
    }

    /**
     * Draws one result row with an optional divider below it. The default questionId of -1 makes a
     * tap do nothing, which the placeholder row relies on.
     */
    @Composable
    private fun SearchResult(
        text: AnnotatedString,
        showDivider: Boolean = true,
        questionId: Int = -1,
    ) {
        Text(
            text = text,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        enabled = true,
                        onClick = {
                            // open question id; -1 means there is no question to open
                            if (questionId != -1) {
                                // Builds an intent for the holder activity that names
                                // "QuestionFragment" and carries the question arguments, then
                                // starts it as a new activity.
                                val q =
                                    BaseFragmentHolderActivity.createIntentWithArguments(
                                        requireContext(),
                                        "QuestionFragment",
                                        CommunityQuestionFragment.buildQuestionArgs(questionId),
                                    )
                                requireActivity().startActivity(q)
                            }
                        },
                    ).padding(
                        vertical = ThemeDimens.dp9,
                        horizontal = ThemeDimens.dp12,
                    ),
            color = ThemeColors.color39,
            fontSize = ThemeDimens.sp6,
            fontFamily = AppTypography.fontFamily,
        )
        // The divider is left out only when showDivider is false, which here is just the "no user
        // questions" placeholder.
        if (showDivider) {
            divider()
        }
    }

    @Composable
    private fun Content(question: QuestionLists) {
        // One remembered state is shared by the column and its scrollbar, so both track the same
        // scroll position.
        val lazyListState = rememberLazyListState()
        // System bar insets are applied as content padding, so the first and last rows can scroll
        // clear of the status and navigation bars.
        val systemBarsPadding = WindowInsets.systemBars.asPaddingValues()

        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .lazyListScrollbar(lazyListState),
            state = lazyListState,
            contentPadding = systemBarsPadding,
        ) {
            item {
                val text = stringResource(id = CountryResources.userQuestionsHeader)
                QuestionsHeader(text)
            }
            // With no user questions, a single message row appears instead, with no divider and
            // questionId -1, so tapping it opens nothing.
            if (question.userQuestions.isEmpty()) {
                item {
                    val text = stringResource(id = CountryResources.noUserQuestions)
                    SearchResult(
                        AnnotatedString(text),
                        showDivider = false,
                    )
                }
            } else {
                // The user's own questions are shown as plain text. Only the other questions get
                // bold spans from buildAnnotatedText.
                items(question.userQuestions) {
                    SearchResult(
                        buildAnnotatedString { append(it.questionText) },
                        questionId = it.questionId,
                    )
                }
            }
            item {
                val text = stringResource(id = CountryResources.otherQuestionsHeader)
                QuestionsHeader(text)
            }
            // If otherQuestions is empty, items emits no rows, so only the heading is shown.
            items(question.otherQuestions) {
                val shouldShow = question.otherQuestions.isNotEmpty()
                if (shouldShow) {
                    SearchResult(
                        buildAnnotatedText(it.questionText, it.boldWords),
                        questionId = it.questionId,
                    )
                }
            }
        }
    }

    @Composable
    private fun QuestionsHeader(text: String) {
        // Locale.ROOT keeps uppercasing the same on every device locale. For example, "i" does not
        // become the dotted capital used in Turkish.
        val textUppercase = text.uppercase(Locale.ROOT)

        val headerModifier =
            Modifier
                .fillMaxWidth()
                .semantics {
                    // Marking the header as a heading lets accessibility services jump from one
                    // section to the next.
                    heading()
                }.background(ThemeColors.color29)
                .padding(
                    vertical = ThemeDimens.dp9,
                    horizontal = ThemeDimens.dp12,
                )

        Text(
            text = textUppercase,
            modifier = headerModifier,
            color = ThemeColors.color15,
            fontSize = ThemeDimens.sp2,
            fontWeight = FontWeight.Bold,
            fontFamily = AppTypography.fontFamily,
        )
    }

    @Composable
    private fun SearchHome() {
        // collectAsState recomposes SearchHome each time the view model emits a new UiState.
        val uiState = viewModel.state.collectAsState()
        when (val state = uiState.value) {
            is UiState.Empty, is UiState.Loading -> {
                // Empty is handled the same as Loading: the keyboard is hidden and a blocking
                // spinner covers the screen.
                AppUtils.hideKeyboard(requireActivity())
                BlockingProgressIndicator()
            }

            is UiState.Error -> {
                // handle error
                val error = ErrorUtils.createErrorContent(LocalContext.current)
                // The error action reruns performSearch with the keyword saved when the search was
                // submitted.
                ErrorScreen(error = error, onAction = {
                    viewModel.performSearch(viewModel.keyword)
                })
            }

            is UiState.Success<*> -> {
                val data = state.data
                // A Success payload that is a ViewState is cast to LoadingComplete and its
                // QuestionLists are drawn. Any other payload type draws nothing.
                when (data) {
                    is ViewState -> {
                        Content((data as ViewState.LoadingComplete).value)
                    }
                }
            }
        }
    }
}
