/*
 * Shows a welcome screen with a paged slideshow and buttons that open follow-up screens, moving to
 * the next slide every three seconds until the user interacts with a slide or TalkBack is on.
 * onCreate inflates the binding, wires the buttons from the injected data, attaches the pager to
 * its tab indicator and starts a country-code request through runNetworkRequest. A non-empty code
 * is saved to config and region settings are reapplied. onStart registers the page callback and
 * restarts the timer, while onStop cancels it and unregisters the callback. The binding is cleared
 * in onDestroy, so every binding!! access relies on running between onCreate and onDestroy.
 */
package com.britezo.ovia.ui.activity

import app.analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.model.WelcomeActivityData
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.utils.ActivityHelpers
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.LaunchGuard
import com.britezo.ovia.utils.ThemeUtils
import com.squareup.phrase.Phrase
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityWelcomeBinding
import dialogs.ErrorDialogs
import insets.InsetsUtils
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.R
import screen.ScreenSetup
import styling.TextStyling
import timber.log.Timber

@AndroidEntryPoint
class WelcomeActivity : BaseActivity(), NetworkingDelegate {
    @Inject
    lateinit var restService: OviaRestService

    @Inject
    lateinit var config: AppConfig

    @Inject
    lateinit var data: WelcomeActivityData

    lateinit var adapter: WelcomeSlidesAdapter

    /**
     * Turned off by the TalkBack check in onStart or by stopAutoAdvance; no code here turns it
     * back on.
     */
    private var autoAdvance = true

    /**
     * The pending delayed page change; each page selection replaces it.
     */
    private var swipeJob: Job? = null

    private var binding: ActivityWelcomeBinding? = null

    /**
     * Kept so onStop can check whether the country-code request is still running.
     */
    private var countryCodeDeferred: Deferred<String?>? = null

    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenSetup.configure(this)
        config.onWelcomeScreenShown()
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        InsetsUtils.applySystemBarInsets(binding!!.root) { view: View, insets: Insets ->
            view.setPadding(0, insets.top, 0, insets.bottom)
        }
        setupButtons()
        setupViewPager()
        runNetworkRequest {
            val countryCodeRequest = lifecycleScope.async { restService.getCountryCode() }

            // Stored before awaiting so that onStop can see the request while it is in flight.
            countryCodeDeferred = countryCodeRequest

            val countryCode = countryCodeDeferred?.await()

            // A null or empty code leaves config and region settings untouched.
            if (countryCode?.isNotEmpty() == true) {
                config.setCountryCode(countryCode)
                BaseApplication.getInstance().setAdditionalProperties(null)
                ActivityHelpers.applyRegionSettings(applicationContext, config)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Checked before the callback is registered, so TalkBack users are never moved between
        // slides automatically.
        if (isTalkBackEnabled(this)) {
            autoAdvance = false
        }
        // A non-null job means a page was selected before the last onStop cancelled the timer, so
        // calling onPageSelected again schedules a fresh advance from the current page.
        if (autoAdvance && swipeJob != null) {
            pageChangeCallback.onPageSelected(binding!!.viewPager.currentItem)
        }
        binding!!.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onStop() {
        super.onStop()
        cancelSwipeJob()
        binding!!.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        // If the request has not finished, the success branch in onCreate has not run yet, so
        // region settings are applied with whatever config holds now.
        val countryCodeRequest = countryCodeDeferred
        if (countryCodeRequest?.isActive == true) {
            ActivityHelpers.applyRegionSettings(applicationContext, config)
        }
    }

    override fun onNetworkError(e: Exception) {
        Timber.d(e)
        CrashReporter.report(e)
        val fragmentManager = supportFragmentManager
        ErrorDialogs.show(this, fragmentManager)
    }

    private fun stopAutoAdvance() {
        cancelSwipeJob()
        autoAdvance = false
    }

    private fun launchNextScreen(intent: Intent) {
        // When launch is blocked, LaunchGuard handles it and no success event is logged.
        if (LaunchGuard.isLaunchBlocked(this)) {
            LaunchGuard.handleBlockedLaunch(this)
        } else {
            Analytics.logEvent("SuccessfulWelcomeScreen")
            startActivity(intent)
        }
    }

    private fun setupButtons() {
        binding!!.tryItNowButton.setOnClickListener {
            Analytics.logEvent("WelcomeTryItNowTapped")
            launchNextScreen(data.tryItIntent)
        }

        if (data.shouldDisplaySecondaryButton) {
            binding!!.invitationButton.visibility = View.VISIBLE
            // The data must supply invitationIntent whenever this button is shown; otherwise a tap
            // throws IllegalStateException.
            binding!!.invitationButton.setOnClickListener {
                launchNextScreen(
                    data.invitationIntent ?: throw IllegalStateException("Need an invitation intent")
                )
            }
        }

        if (data.shouldDisplayLoginButton) {
            binding!!.legalText.visibility = View.GONE
            binding!!.subtitleText.visibility = View.VISIBLE
            binding!!.loginButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    Analytics.logEvent("WelcomeLogInTapped")
                    launchNextScreen(data.loginIntent)
                }
            }
            // The same bold strings are inserted into the subtitle and then passed to applyBold,
            // which needs them to find the spans to bold.
            val boldBrand = getString(R.string.welcome_bold_brand)
            val boldPregnancy = getString(R.string.welcome_bold_pregnancy)
            val text = Phrase
                .from(resources, R.string.welcome_subtitle)
                .put("bold_ovia", boldBrand)
                .put("bold_pregnancy", boldPregnancy)
                .format()
                .toString()
            binding!!.subtitleText.text = TextStyling.applyBold(
                this@WelcomeActivity,
                text,
                listOf(boldBrand, boldPregnancy)
            )
        } else {
            // The legal text comes from a theme attribute, and its clickable_text placeholder is
            // filled with a literal marker before links are added.
            val legal = getText(ThemeUtils.resolveAttributeResId(this, R.attr.welcomeLegalText))
            val legalText = Phrase.from(legal)
                .put("clickable_text", "[click]")
                .format()
                .toString()

            // Only without the login button is the upper section's bottom tied to the lower
            // section's top.
            ConstraintSet().run {
                clone(binding!!.root)
                connect(
                    R.id.welcome_upper_section,
                    ConstraintSet.BOTTOM,
                    R.id.welcome_lower_section,
                    ConstraintSet.TOP
                )
                applyTo(binding!!.root)
            }

            binding!!.legalText.apply {
                // LinkMovementMethod is needed for the clickable span to receive taps.
                setMovementMethod(LinkMovementMethod.getInstance())
                text = ActivityHelpers.makeTextClickable(
                    this@WelcomeActivity,
                    legalText,
                    getText(R.string.welcome_log_in_link) as String,
                    {
                        Analytics.logEvent("WelcomeLogInTapped")
                        launchNextScreen(data.loginIntent)
                    },
                    false,
                    true
                )
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // Once scrolling settles, announces the slide's title and image description; indexing
            // welcomeSlides by currentItem assumes it has at least as many entries as the adapter
            // has items.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                val currentPage = binding!!.viewPager.currentItem
                binding!!.tabLayout.announceForAccessibility(
                    data.welcomeSlides[currentPage].title.toString() +
                        ". " + data.welcomeSlides[currentPage].imageDescription
                )
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Cancelling first keeps at most one advance pending. For example, with 4 slides on
            // index 3, nextPosition is 4, equals itemCount and wraps to 0.
            if (autoAdvance) {
                swipeJob?.cancel()
                lifecycleScope.launch {
                    delay(3000)

                    // After the delay, reads the current item rather than using position, so a
                    // manual swipe during the wait is respected.
                    val nextPosition = binding!!.viewPager.currentItem + 1
                    if (nextPosition == adapter.itemCount) {
                        binding!!.viewPager.setCurrentItem(0, true)
                    } else {
                        binding!!.viewPager.setCurrentItem(nextPosition, true)
                    }
                }.also { job: Job ->
                    swipeJob = job
                }
            }
        }
    }

    private fun setupViewPager() {
        // Any interaction the adapter reports stops auto advance for good.
        adapter = WelcomeSlidesAdapter(data.welcomeSlides) {
            stopAutoAdvance()
        }
        binding!!.viewPager.adapter = adapter

        // Descriptions are 1-based, so tab position 0 is described with 1.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.contentDescription = Phrase.from(resources, R.string.welcome_page_description)
                .put("position", position + 1)
                .format().toString()
        }.attach()
    }

    /**
     * Once autoAdvance is false, stopAutoAdvance has already cancelled the job, so only the active
     * case needs cancelling here.
     */
    private fun cancelSwipeJob() {
        if (autoAdvance && swipeJob != null) {
            swipeJob?.cancel()
        }
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    override fun onConnectivityChanged(enabled: Boolean) {
        // not interested
    }

    companion object
}
