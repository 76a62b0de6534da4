/*
 * Shows insight questions in three views, chosen by a filter: questions grouped under collapsible
 * categories, a flat list of all questions, and a single-question view where the user picks an
 * answer and steps through the list. The toolbar's filter choice goes to the view model, which
 * publishes a state whose filterIndex picks the view to draw. A second view-model stream,
 * progress, decides whether the about dialog is shown. The title is Compose state shared by
 * onViewCreated, which seeds it with the pinned-question count, and by the composition, which
 * overwrites it for the current view. Row taps, answer choices and arrow taps go to the view
 * model, and answers are saved whenever the fragment stops.
 */
package com.britezo.ovia.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ExpandableSection
import com.dordevan.branding.theme.views.FilterToolbarScreen
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.RadioButtonWithPercentage
import com.dordevan.branding.theme.views.ViewsDivider
import com.britezo.ovia.model.InsightQuestionUi
import com.britezo.ovia.model.InsightsDataUi
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.viewmodel.InsightsContent
import com.britezo.ovia.viewmodel.MyQViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.squareup.phrase.Phrase
import dialogs.ErrorDialog
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import kotlinx.collections.immutable.toImmutableList
import res.R

/**
 * Builds its UI by overriding ComposableContent, and relies on a MyQViewModel scoped to this
 * fragment for all data and user actions.
 */
class MyQFragment : BaseMyQFragment() {

    /**
     * Returns a fixed name for the screen, whichever filter is selected.
     */
    override fun getScreenName(): String {
        return "MyQFragment"
    }

    /**
     * Created lazily on first access and scoped to this fragment, so the composables,
     * onViewCreated and onStop all work with the same instance.
     */
    private val viewModel: MyQViewModel by viewModels()

    /**
     * Backed by Compose state, so any write, from onViewCreated or from RenderContent during
     * composition, recomposes the toolbar that reads it.
     */
    private var title: String by mutableStateOf("")

    @Composable
    override fun ComposableContent() {
        // The Int on each label is the filterIndex that RenderContent switches on: 2 for my
        // questions, 1 for all questions and 0 for by category. Changing a value here needs the
        // matching branch changed there.
        val options = buildList {
            add(NamedValue(getString(R.string.my_questions), 2))
            add(NamedValue(getString(R.string.all_questions), 1))
            add(NamedValue(getString(R.string.by_category), 0))
        }.toImmutableList()

        // Arguments are positional: the title, the options, a selection callback that unwraps the
        // option's Int for selectMenu, a callback that calls showError, a back callback that does
        // nothing once the fragment has no activity (the safe calls), and the body.
        FilterToolbarScreen(
            title,
            options,
            { filter -> viewModel.selectMenu(filter.value as Int) },
            { viewModel.showError() },
            { activity?.onBackPressedDispatcher?.onBackPressed() },
            {
                // Content and dialogs observe separate view-model streams, so the about dialog can
                // appear over any of the three views or over the error and loading screens.
                RenderContent()
                RenderDialogs()
            }
        )
    }

    @Composable
    private fun RenderContent() {
        // collectAsState subscribes to the view model's state stream and recomposes this function
        // each time a new UiState is emitted.
        val state = viewModel.state.collectAsState()
        when (val uiState = state.value) {
            is UiState.Success<*> -> {

                val insights = uiState.data
                // A Success whose data is not InsightsContent draws nothing and leaves the title
                // unchanged. A filterIndex outside 0 to 2 does the same.
                if (insights is InsightsContent) {
                    when (insights.filterIndex) {
                        0 -> {
                            // The title is written during composition, so the toolbar heading
                            // follows whichever view the current state selects.
                            title = stringResource(id = R.string.by_category)
                            RenderByCategory(insights.questions)
                        }

                        1 -> {
                            title = stringResource(id = R.string.all_questions)
                            // RenderAllQuestions ignores this state's questions and reads its list
                            // straight from the view model.
                            RenderAllQuestions()
                        }

                        2 -> {
                            // The title counts getPinnedQuestions(), not the questions passed to
                            // RenderMyQuestions. The "question_count" key must match the
                            // placeholder in R.string.my_questions_count.
                            title = viewModel.getPinnedQuestions().size.let { count ->
                                Phrase.from(context, R.string.my_questions_count)
                                    .put("question_count", count)
                                    .format().toString()
                            }
                            // currentQuestionIndex is passed on unchanged and turned into a
                            // question by the view model's findQuestion.
                            RenderMyQuestions(
                                questions = insights.questions,
                                currentQuestionIndex = insights.currentQuestionIndex
                            )
                        }
                    }
                }
            }

            is UiState.Error -> {
                // The error content is rebuilt from the current context on each composition. The
                // retry action asks the view model to fetch the data again.
                val alert = ErrorUtils.createErrorContent(LocalContext.current)
                ErrorScreen(error = alert, onAction = {
                    viewModel.fetchData()
                })
            }

            else -> {
                // Empty and Loading show the spinner until Success or Error arrives.
                ProgressIndicator()
            }
        }
    }

    @Composable
    private fun RenderDialogs() {
        // progress is a stream separate from state, and it is used here only to decide whether the
        // about dialog is on screen.
        val viewEvent = viewModel.progress
        val state = viewEvent.collectAsState()
        // Any event other than ShowContentEvent composes nothing, so the dialog leaves the screen
        // as soon as progress stops holding that event.
        when (state.value) {
            is ViewEvent.ShowContentEvent<*> -> {
                RenderAboutDialog()
            }

            else -> {
            }
        }
    }

    @Composable
    private fun RenderAboutDialog() {
        // The button's only action is to reset the view model's progress event.
        ErrorDialog(
            title = stringResource(R.string.about_title),
            message = stringResource(id = R.string.about_message),
            onDismissed = viewModel::resetProgress
        )
    }

    @Composable
    private fun RenderAllQuestions() {
        // The system-bar insets become the list's content padding, so the first and last rows can
        // scroll clear of the status and navigation bars.
        val paddingValues = WindowInsets.systemBars.asPaddingValues()
        LazyColumn(contentPadding = paddingValues) {
            // If getAllQuestions returns null, the column stays empty. Otherwise each question
            // becomes its own lazy item.
            viewModel.getAllQuestions()?.let { questions ->
                questions.forEach { question ->
                    item {
                        // isLastElement is always false here, so every row, the final one
                        // included, gets the inset divider, and isAllQuestion makes that inset dp1
                        // instead of dp12.
                        RenderQuestionRow(
                            question = question,
                            isLastElement = false,
                            isAllQuestion = true
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun RenderByCategory(questions: InsightsDataUi) {
        // Holds one collapsed flag per name in questions.categories, each starting from
        // questions.isCollapsed. The flags are rebuilt only when the names change, and they are
        // read by the position of each name.
        val categoriesState = remember(questions.categories) {
            mutableStateListOf<Boolean>().apply {
                questions.categories.forEach {
                    add(questions.isCollapsed)
                }
            }
        }
        val paddingValues = WindowInsets.systemBars.asPaddingValues()
        LazyColumn(contentPadding = paddingValues) {

            // Each category adds two lazy items, its header row and its expandable body, so three
            // categories give six items.
            questions.categories
                .forEachIndexed { index, categoryName ->
                    val categoryCards =
                        questions.getCategoriesForId(questions.getIdFromName(categoryName))
                    val collapsed = if (categoriesState.isNotEmpty()) {
                        categoriesState[index]
                    } else {
                        true
                    }

                    item {
                        RenderCategoryRow(
                            categoryName,
                            collapsed
                        ) {
                            // The click stores the opposite of the flag captured when this item
                            // was composed. Writing to the state list recomposes the screen, so
                            // the header and its section both read the new flag.
                            categoriesState[index] = !collapsed
                        }
                    }
                    item {
                        // The section gets the same collapsed flag as its header, so the header's
                        // icon and the body's visibility change together.
                        ExpandableSection(collapsed) {
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The full-width divider goes on the category's last row.
                                categoryCards.sortedWith(AnsweredLastComparator())
                                    .forEachIndexed { idx, q ->
                                        RenderQuestionRow(
                                            q,
                                            idx + 1 == categoryCards.size,
                                            false
                                        )
                                    }
                            }
                        }
                    }
                }
        }
    }

    @Composable
    private fun RenderQuestionRow(
        question: InsightQuestionUi,
        isLastElement: Boolean,
        isAllQuestion: Boolean
    ) {
        // The inset applies only to dividers on rows that are not last: dp1 in the all-questions
        // list and dp12 inside category sections. A last row gets the full-width divider.
        val dividerWidth = if (isAllQuestion) ThemeDimens.dp1 else ThemeDimens.dp12
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth()
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the child Text and Icon from the accessibility
                    // tree, so the whole row is announced once with this formatted string. The
                    // "description" key must match the placeholder in
                    // R.string.question_row_description.
                    contentDescription = Phrase.from(resources, R.string.question_row_description)
                        .put("description", question.questionText)
                        .format().toString()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(ThemeDimens.dp12)
                    .clickable {
                        // Only the inner Row takes taps, so the divider below it does not respond.
                        // The view model receives only the question id.
                        viewModel.showQuestion(question.questionId)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text the width the icon leaves, and the end padding keeps
                // long text clear of the arrow.
                Text(
                    text = question.questionText,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = ThemeDimens.dp53),

                    fontSize = ThemeDimens.questionTextSize
                )
                // The empty description adds nothing to the row, which the parent's description
                // already covers.
                Icon(
                    painter = painterResource(id = R.drawable.ic_nav_next),
                    contentDescription = "",
                    modifier = Modifier.size(ThemeDimens.iconSize),
                    tint = ThemeColors.iconTint
                )
            }
            if (isLastElement) {
                ViewsDivider()
            } else {
                ViewsDivider(
                    modifier = Modifier.padding(start = dividerWidth),
                    color = ThemeColors.divider
                )
            }
        }
    }

    @Composable
    private fun RenderCategoryRow(
        categoryName: String,
        isCollapsed: Boolean,
        onClick: () -> Unit
    ) {
        val painter = painterResource(
            id = if (isCollapsed) {
                R.drawable.icon_chevron_down
            } else {
                R.drawable.icon_chevron_right
            }
        )
        Column(
            modifier = Modifier
                .background(ThemeColors.color21)
                .fillMaxWidth()
                .clickable { onClick() }
                .clearAndSetSemantics {
                    // Replacing the children's semantics makes the header a single node with the
                    // dropdown-list role. Its description is the category name followed by a state
                    // string, joined by joinToString's default ", " separator.
                    role = Role.DropdownList
                    contentDescription = buildList {
                        add(categoryName)
                        if (isCollapsed) {
                            add(getString(R.string.state_expanded))
                        } else {
                            add(getString(R.string.state_collapsed))
                        }
                    }.joinToString()
                }
        ) {
            Row(
                modifier = Modifier.padding(ThemeDimens.dp12),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = categoryName,
                    fontSize = ThemeDimens.sp4
                )
                // The weighted spacer pushes the chevron to the end of the row, however long the
                // name is.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = ThemeDimens.iconTopPadding)
                        .size(ThemeDimens.iconSize),
                    tint = ThemeColors.chevron
                )
            }
            // Every header ends with a full-width divider, whether or not its section is open.
            ViewsDivider()
        }
    }

    @Composable
    private fun RenderMyQuestions(questions: InsightsDataUi, currentQuestionIndex: Int) {
        // The question shown comes from the view model by index. The questions argument is used
        // only by the navigation bar.
        val insightQuestion = viewModel.findQuestion(currentQuestionIndex)
        // testTagsAsResourceId exposes the test tags set below as resource ids, so UI tests
        // outside Compose can find the explanation and answer nodes.
        Column(modifier = Modifier.semantics { testTagsAsResourceId = true }) {
            RenderQuestionNav(
                questions = questions,
                currentQuestion = insightQuestion
            )

            val paddingValues = WindowInsets.systemBars.asPaddingValues()
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp12),
                contentPadding = paddingValues
            ) {
                item {
                    // heading() marks the question text as a heading, so screen-reader users can
                    // jump straight to it.
                    Text(
                        text = insightQuestion.questionText,
                        modifier = Modifier
                            .semantics { heading() }
                            .padding(top = ThemeDimens.dp12),
                        fontSize = ThemeDimens.sp4,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppTypography.brandFontFamily
                    )
                }
                item {
                    // Resolves to the ColumnScope variant of the enclosing Column
                    AnimatedVisibility(insightQuestion.isAnswered) {
                        // With no chosen answer this gives an empty string. The text is visible
                        // only while the question is answered.
                        val explanation = insightQuestion.chosenAnswer?.explanation.orEmpty()
                        Text(
                            text = explanation,
                            modifier = Modifier
                                .padding(
                                    top = ThemeDimens.dp14,
                                    bottom = ThemeDimens.explanationBottomPadding
                                )
                                .semantics {
                                    testTag = "textExplanation"
                                    testTagsAsResourceId = true
                                },
                            color = ThemeColors.accent,
                            fontSize = ThemeDimens.sp4
                        )
                    }
                }
                item {
                    Column(
                        modifier = Modifier
                            .selectableGroup()
                            .padding(top = ThemeDimens.dp14),
                        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12)
                    ) {
                        // An option is marked selected when it equals chosenAnswer, so selection
                        // depends on the options' equality.
                        insightQuestion.options.forEach { option ->
                            val isSelected = insightQuestion.chosenAnswer == option
                            // stat is read as a percent: a stat of 45 becomes 0.45f, and the Float
                            // division keeps fractions that Int division would drop. Options are
                            // drawn disabled whenever isLoading() is true at composition. On
                            // click, the answer is set on the question first, then the question is
                            // pinned, and then the answer id is sent, in that order.
                            RadioButtonWithPercentage(
                                label = option.optionText,
                                percentage = option.stat.toFloat() / 100,
                                isSelected = isSelected,
                                isPrimary = true,
                                hasVoted = insightQuestion.isAnswered,
                                isEnabled = !viewModel.isLoading(),
                                modifier = Modifier.semantics {
                                    // Tests tell the chosen option from the others by these two
                                    // tags.
                                    testTag = if (isSelected) {
                                        "selectedAnswer"
                                    } else {
                                        "answer"
                                    }
                                    testTagsAsResourceId = true
                                },
                                onClick = {
                                    insightQuestion.setChosenAnswer(option)
                                    viewModel.pinQuestion(insightQuestion.questionId)
                                    viewModel.sendUpdate(option.answerId)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun RenderQuestionNav(
        questions: InsightsDataUi,
        currentQuestion: InsightQuestionUi
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeColors.color22)
                .height(height = ThemeDimens.dp262)
                .padding(vertical = ThemeDimens.dp12),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The position is found by equality in insightsUiList. With five questions, index 0
            // hides the previous arrow and index 4 hides the next arrow (4 + 1 == 5). If the
            // question is missing, indexOf gives -1, and in a non-empty list both arrows show.
            val questionIndex = questions.insightsUiList.indexOf(currentQuestion)
            val isFirst = questionIndex == 0
            val isLast = questionIndex + 1 == questions.insightsUiList.size
            if (isFirst) {
                // The spacer keeps an arrow-sized slot, so SpaceBetween still centres the title
                // when an arrow is absent.
                Spacer(modifier = Modifier.minimumInteractiveComponentSize())
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_nav_previous),
                    contentDescription = stringResource(id = R.string.previous_question),
                    tint = ThemeColors.accent,
                    // 1 steps back to the previous question
                    modifier = Modifier
                        .clickable {
                            viewModel.navigateQuestion(questions, currentQuestion, 1)
                        }
                        .minimumInteractiveComponentSize()
                )
            }

            // The centred label is always the all-questions string, whichever question is shown.
            Text(
                text = stringResource(id = R.string.all_questions),
                modifier = Modifier.semantics {
                    heading()
                },
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.brandFontFamily,
                fontSize = ThemeDimens.sp4,
                textAlign = TextAlign.Center
            )
            if (isLast) {
                // Same placeholder as for the first question, keeping the row's three slots
                // balanced.
                Spacer(modifier = Modifier.minimumInteractiveComponentSize())
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_nav_next),
                    contentDescription = stringResource(id = R.string.next_question),
                    tint = ThemeColors.accent,
                    // 0 moves on to the next question
                    modifier = Modifier
                        .clickable {
                            viewModel.navigateQuestion(questions, currentQuestion, 0)
                        }
                        .minimumInteractiveComponentSize()
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // After the base setup, the host's action bar is hidden because the screen draws its own
        // toolbar. The cast requires the host to be a BaseActivity and throws if it is not.
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).supportActionBar?.hide()
        // Seeds the title before any state arrives, using the same pinned-count format as the
        // my-questions branch, so the toolbar has text while loading.
        title = viewModel.getPinnedQuestions().size.let { count ->
            Phrase.from(context, R.string.my_questions_count)
                .put("question_count", count)
                .format().toString()
        }
    }

    override fun onStop() {
        super.onStop()
        // saveAnswers runs after the base class handles the stop, each time the fragment leaves
        // the started state.
        viewModel.saveAnswers()
    }

    /**
     * Puts unanswered questions before answered ones. With o1 unanswered and o2 answered,
     * compareValues(false, true) is negative, so o1 comes first. Two questions with the same flag
     * compare as 0, and because sortedWith is stable they keep their list order.
     */
    private class AnsweredLastComparator : Comparator<InsightQuestionUi> {
        override fun compare(o1: InsightQuestionUi, o2: InsightQuestionUi): Int {
            return compareValues(!o2.isAnswered, !o1.isAnswered)
        }
    }

    companion object
}
