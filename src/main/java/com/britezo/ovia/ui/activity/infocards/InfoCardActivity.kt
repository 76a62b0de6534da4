/*
 * Shows a swipeable series of info cards with a page indicator and Next and Skip buttons, and logs
 * analytics when the cards are shown, completed or skipped. Callers build the intent with
 * createIntent, which stores the cards and an analytics attribute map as extras. The extension
 * getters throw if either extra is missing. Finishing on the last card returns RESULT_OK, and
 * skipping returns RESULT_CANCELED.
 */
package com.britezo.ovia.ui.activity.infocards

import adapters.InfoCardPagerAdapter
import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.britezo.ovia.R
import com.britezo.ovia.model.benefit.InfoCard
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.view.Button
import com.britezo.ovia.ui.view.PagerIndicator

class InfoCardActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private lateinit var viewPager: ViewPager
    private lateinit var pagerIndicator: PagerIndicator
    private lateinit var nextButton: Button
    private lateinit var skipButton: Button
    /**
     * Zero-based index of the selected page, kept by onPageSelected; skipCards logs it one-based.
     */
    private var currentPage = 0

    private fun goToNextPage() {
        val numberOfPages = viewPager.adapter?.count ?: 0
        // Advances while not on the last page. For example, with 3 cards, pages 0 and 1 advance
        // and page 2 completes the flow. With no adapter the count is 0, so the flow completes at
        // once.
        if (viewPager.currentItem < numberOfPages - 1) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        } else {
            Analytics.logEventWithParams("CardsCompleted", intent.getAnalyticsAttributes())
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun skipCards() {
        // Adds the current card's one-based position to the attributes, so page index 1 logs
        // cardNumber "2".
        intent.getAnalyticsAttributes().let { attributes ->
            attributes["cardNumber"] = (currentPage + 1).toString()
            Analytics.logEventWithParams("CardsSkipped", attributes)
        }
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun initButtons(cardCount: Int) {
        nextButton = findViewById(R.id.next)
        skipButton = findViewById(R.id.skip)

        nextButton.setOnClickListener { goToNextPage() }
        skipButton.setOnClickListener { skipCards() }

        // With one card, the first page is already the last, so the button reads Done and Skip is
        // hidden from the start.
        if (cardCount == 1) {
            nextButton.setText(R.string.done)
            skipButton.visibility = View.INVISIBLE
        }
    }

    private fun initViews() {
        viewPager = findViewById(R.id.pager)
        pagerIndicator = findViewById(R.id.pager_indicator)

        // A single card needs no indicator; INVISIBLE keeps its layout space.
        if (intent.getCards().size == 1) {
            pagerIndicator.visibility = View.INVISIBLE
        } else {
            pagerIndicator.setCount(intent.getCards().size)
            pagerIndicator.requestLayout()
        }

        viewPager.adapter = InfoCardPagerAdapter(intent.getCards())
        viewPager.addOnPageChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_card)
        initViews()
        initButtons(intent.getCards().size)

        Analytics.logEventWithParams("CardsDisplayed", intent.getAnalyticsAttributes())
    }

    override fun onDestroy() {
        // Removes this activity as a page listener, so the pager no longer calls back into it
        // after destruction.
        viewPager.clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        pagerIndicator.setActiveIndex(position)

        val numberOfPages = viewPager.adapter?.count ?: 0
        // On the last page Next becomes Done and Skip is hidden; any earlier page, such as one
        // reached by swiping back, restores both.
        if (position == numberOfPages - 1) {
            nextButton.setText(R.string.done)
            skipButton.visibility = View.INVISIBLE
        } else {
            nextButton.setText(R.string.next)
            skipButton.visibility = View.VISIBLE
        }
    }

    companion object {
        fun createIntent(fragment: Fragment, cards: ArrayList<InfoCard>, analyticsAttributes: HashMap<String, String>): Intent {
            val intent = Intent(fragment.activity, InfoCardActivity::class.java)
            intent.putCards(cards)
            intent.putAnalyticsAttributes(analyticsAttributes)
            return intent
        }

        fun Intent.getCards(): ArrayList<InfoCard> {
            // Fails fast when the cards extra is absent, because the pager, indicator and buttons
            // all depend on the list.
            return getParcelableArrayListExtra<InfoCard>("com.britezo.ovia.benefit_cards")
                ?: throw IllegalStateException("Missing cards")
        }

        fun Intent.putAnalyticsAttributes(analyticsAttributes: HashMap<String, String>) {
            putExtra("com.ovuling.ovia.card_attributes", analyticsAttributes)
        }

        /**
         * The cast is unchecked, and a missing extra throws instead of returning null.
         */
        @Suppress("UNCHECKED_CAST")
        fun Intent.getAnalyticsAttributes(): HashMap<String, String> {
            return getSerializableExtra("com.ovuling.ovia.card_attributes") as HashMap<String, String>?
                ?: throw IllegalStateException("Missing analytics attributes")
        }

        fun Intent.putCards(cards: ArrayList<InfoCard>) {
            putParcelableArrayListExtra("com.britezo.ovia.benefit_cards", cards)
        }
    }
}
