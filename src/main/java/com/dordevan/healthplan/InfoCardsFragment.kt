/*
 * Shows a carousel of info cards with a Next/Finish button and a Skip button, and logs analytics
 * when the cards are displayed, completed or skipped. newInstance packs the cards and an attribute
 * map into the fragment arguments, and onViewCreated unpacks them into fields. ComposableContent
 * renders those fields through Carousel, PagerItem and Buttons. The same attributes map is sent
 * with all three analytics events, and skipCards adds a cardNumber entry to it before logging. The
 * action bar is hidden from onStart until onStop.
 */
package com.dordevan.healthplan

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.analytics.Analytics
import coil.compose.AsyncImage
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PagerIndicators
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.model.benefit.InfoCard
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch

class InfoCardsFragment : InfoCardsFragmentBase() {

    /**
     * Called with the fragment's context on both the finish path and the skip path. It is lateinit
     * and newInstance does not set it, so the creator must assign it before either button is
     * pressed, or that access throws UninitializedPropertyAccessException.
     */
    lateinit var launchOviaPlus: (Context) -> Unit

    /**
     * Assigned only in onViewCreated. Both ComposableContent and Buttons read it.
     */
    private lateinit var cards: ArrayList<InfoCard>
    /**
     * Passed with every analytics event, and changed in place by skipCards.
     */
    private lateinit var attributes: HashMap<String, String>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        // API 33 and up use the typed overload, and older versions use the untyped one. A missing
        // bundle or key gives an empty list instead of null.
        cards = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelableArrayList("arg_benefit_cards", InfoCard::class.java)
        } else {
            bundle?.getParcelableArrayList("arg_benefit_cards")
        }) ?: arrayListOf()

        attributes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches fall back to an empty map when the bundle or entry is null. On older
            // versions the safe cast also turns a value of another type into an empty map.
            bundle?.getSerializable("arg_card_attributes", HashMap::class.java) as HashMap<String, String>?
        } else {
            (bundle?.getSerializable("arg_card_attributes"))
                as? HashMap<String, String>
        } ?: HashMap()

        // Logged on every view creation, so a fragment whose view is created again logs this event
        // again.
        Analytics.logEventWithParams("CardsDisplayed", attributes)
    }

    override fun getScreenName() = "InfoCardsFragment"

    @Composable
    override fun ComposableContent() {
        // Passing an ImmutableList lets Compose treat the parameter as stable, so Carousel can
        // skip recomposition when the list has not changed.
        Carousel(cards.toPersistentList())
    }

    @Composable
    private fun Carousel(cards: ImmutableList<InfoCard>) {
        // The page count comes from a lambda, so an empty card list gives a pager with zero pages.
        val pagerState = rememberPagerState(pageCount = {
            cards.size
        })
        // A single FocusRequester is attached to every PagerItem column and also passed to
        // PagerIndicators. This lets the indicators move focus to the displayed card.
        val focusRequester = remember { FocusRequester() }
        val bringIntoViewRequester = remember { BringIntoViewRequester() }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = ThemeDimens.carouselTopPadding)
        ) {
            // Read here because isTalkBackEnabled needs a Context.
            val context = LocalContext.current
            // Swiping is disabled while TalkBack is on; the indicators handle paging instead
            HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Top,
                userScrollEnabled = !isTalkBackEnabled(context)
            ) {
                // The lambda parameter is the page index, and it is always within 0 until
                // cards.size.
                PagerItem(cards[it], focusRequester)
            }

            PagerIndicators(
                count = cards.size,
                pagerState = pagerState,
                focusRequester = focusRequester,
                bringIntoViewRequester = bringIntoViewRequester,
                modifier = Modifier.padding(bottom = ThemeDimens.indicatorBottomPadding)
            )

            Buttons(pagerState)
        }
    }

    @Composable
    private fun PagerItem(card: InfoCard, focusRequester: FocusRequester) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.itemSpacing)
                .focusRequester(focusRequester)
                .fillMaxHeight(0.66f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image has no content description, so TalkBack skips it. The picture is cropped
            // into a 250dp circle.
            AsyncImage(
                model = card.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(250.dp),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier.fillMaxWidth(0.85f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null header is shown as empty text. Heading semantics let TalkBack users jump
                // between card titles.
                Text(
                    text = card.header ?: "",
                    modifier = Modifier
                        .padding(top = ThemeDimens.headerTopPadding, bottom = ThemeDimens.headerBottomPadding)
                        .semantics { heading() },
                    color = ThemeColors.headerTextColor,
                    fontSize = ThemeDimens.headerFontSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                Text(
                    text = card.body ?: "",
                    color = ThemeColors.bodyTextColor,
                    fontSize = ThemeDimens.bodyFontSize,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    @Composable
    private fun ColumnScope.Buttons(pagerState: PagerState) {
        // Tied to this composition, so a page animation started from the click handler is
        // cancelled if Buttons leaves the composition.
        val scope = rememberCoroutineScope()
        var isNextVisible by remember { mutableStateOf(true) }
        // Both values are rewritten from currentPage on every recomposition, so remember only
        // holds them between passes. Example with 3 cards (lastIndex 2): pages 0 and 1 show Next
        // and Skip, and page 2 shows Finish and hides Skip. With no cards, lastIndex is -1, so
        // Next and Skip stay visible.
        var buttonLabelRes by remember { mutableIntStateOf(R.string.text_button_next) }

        // On the last card the main button finishes and the skip button is hidden
        if (pagerState.currentPage == cards.lastIndex) {
            buttonLabelRes = R.string.text_button_finish
            isNextVisible = false
        } else {
            buttonLabelRes = R.string.text_button_next
            isNextVisible = true
        }

        val label = stringResource(id = buttonLabelRes)
        // Keyed on the label text, so the button crossfades only when the label switches between
        // Next and Finish.
        AnimatedContent(
            targetState = label,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "AnimatedButtons"
        ) { text: String ->
            PrimaryButton(
                text = text,
                modifier = Modifier
                    .padding(top = ThemeDimens.buttonTopPadding, bottom = ThemeDimens.buttonVerticalPadding)
                    .heightIn(max = ThemeDimens.itemSpacing),
                textStyle = TextStyle(
                    color = ThemeColors.buttonTextColor,
                    fontSize = ThemeDimens.buttonFontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTypography.fontFamily
                ),
                contentPadding = PaddingValues(horizontal = ThemeDimens.buttonHorizontalPadding)
            ) {
                // The page is read again at click time instead of trusting the label. With no
                // cards, 0 < -1 is false, so the first press takes the finish path.
                if (pagerState.currentPage < cards.lastIndex) {
                    scope.launch {
                        // Moves one page forward. This branch only runs when currentPage is below
                        // lastIndex, so currentPage + 1 is always a valid page.
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                } else {
                    // Logged before the callback and finish, so the event is recorded before this
                    // fragment's activity closes.
                    Analytics.logEventWithParams(
                        "CardsCompleted",
                        attributes
                    )
                    launchOviaPlus(requireContext())
                    // Here the callback runs first and the activity is finished afterwards.
                    requireActivity().finish()
                }
            }
        }

        // Shown on every page except the last. It slides in and out as the pager crosses onto or
        // off the final card.
        AnimatedVisibility(
            visible = isNextVisible,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Button(
                onClick = { skipCards(pagerState.currentPage) },
                shape = RoundedCornerShape(ThemeDimens.buttonCornerRadius),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.buttonContainerColor),
                contentPadding = PaddingValues(
                    horizontal = ThemeDimens.buttonHorizontalPadding,
                    vertical = ThemeDimens.buttonVerticalPadding
                )
            ) {
                Text(
                    text = stringResource(id = R.string.text_button_skip),
                    color = ThemeColors.buttonTextColor,
                    fontSize = ThemeDimens.buttonFontSize,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }

    /**
     * Receives the zero-based page that was showing when Skip was pressed.
     */
    private fun skipCards(position: Int) {
        // Stored one-based. For example, skipping on the first card records "1". The entry stays
        // in the shared map afterwards.
        attributes.put("cardNumber", "${position + 1}")
        Analytics.logEventWithParams("CardsSkipped", attributes)
        // The activity is finished before the callback runs, the reverse of the finish path in
        // Buttons.
        requireActivity().finish()
        launchOviaPlus(requireContext())
    }

    /**
     * Casts the host to AppCompatActivity, so this fragment needs that kind of host. The action
     * bar is hidden while the fragment is started.
     */
    override fun onStart() {
        super.onStart()

        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    /**
     * Shows the action bar again on stop, balancing the hide in onStart.
     */
    override fun onStop() {
        super.onStop()

        (activity as AppCompatActivity).supportActionBar?.show()
    }

    companion object {
        /**
         * Uses the same argument keys that onViewCreated reads back. launchOviaPlus is not set
         * here and must be assigned separately.
         */
        fun newInstance(
            cards: ArrayList<InfoCard>,
            analyticsMap: HashMap<String, String>
        ): InfoCardsFragment {
            val fragment = InfoCardsFragment()
            val arguments = Bundle().apply {
                putParcelableArrayList("arg_benefit_cards", cards)
                putSerializable("arg_card_attributes", analyticsMap)
            }
            fragment.arguments = arguments

            return fragment
        }
    }
}
