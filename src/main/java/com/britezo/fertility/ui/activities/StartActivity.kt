/*
 * Shows a welcome carousel of slides with a page indicator and two buttons that open
 * LoginActivity, and fetches a country code in the background. onCreate must read carouselHidden
 * from remote config before slideImageIds is read, because that getter returns four images or one
 * depending on the flag. Page selections move the indicator and update pageSelectCount and
 * lastSlideSeen, which the try-it-now button stores in config through setCarouselStats. Calls
 * started here wait in pendingCalls, and onStop cancels them and then saves config.
 */
package com.britezo.fertility.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fonts.Font
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.OviaCall
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.utils.CarouselAdapter
import com.britezo.ovia.ui.view.Button
import com.britezo.ovia.utils.ConfigUtils
import common.analytics.Analytics
import common.config.remote.RemoteConfig
import dagger.android.AndroidInjection
import java.util.LinkedList
import java.util.Queue

class StartActivity : BaseActivity() {

    lateinit var restService: OviaRestService
    lateinit var config: AppConfig
    lateinit var remoteConfig: RemoteConfig
    /**
     * Filled only in onCreate and drained in onStop, so a call added here can be cancelled if the
     * activity stops before it finishes.
     */
    private val pendingCalls: Queue<OviaCall<String>> = LinkedList()
    private var carouselHidden: Boolean = false
    private var pageSelectCount: Int = 0
    private var lastSlideSeen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, which is the order dagger-android expects for
        // activities.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_start)

        // This runs before carouselHidden is read and before any page is selected, so it stores
        // the field defaults false, 0 and false.
        config.setCarouselStats(carouselHidden, pageSelectCount, lastSlideSeen)

        // Must come before the adapter is built, since slideImageIds reads this flag. For example,
        // true gives one image against four titles.
        carouselHidden = remoteConfig.isCarouselHidden()

        // Captured once so the listener's accessibility announcement indexes the same title list
        // the adapter was given.
        val slideTitles = slideTitles
        val slideIndicator = findViewById<RadioGroup>(R.id.activity_start_slide_indicator)
        val slidesViewPager = findViewById<ViewPager>(R.id.activity_start_slides)
        slidesViewPager.adapter = CarouselAdapter(
            slideImageIds,
            slideTitles
        )

        slidesViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // Stays 0 for any position above 3, so the indicator is then checked with id 0.
                var resId = 0

                when (position) {
                    0 -> resId = R.id.activity_start_indicator_0
                    1 -> resId = R.id.activity_start_indicator_1
                    2 -> resId = R.id.activity_start_indicator_2
                    3 -> {
                        resId = R.id.activity_start_indicator_3
                        // Once set, this is never reset, so it records that the fourth slide was
                        // reached at least once.
                        lastSlideSeen = true
                    }
                }

                slideIndicator.check(resId)

                // Counts every selection, including going back to earlier slides. Swiping 0→1→0
                // adds 2.
                pageSelectCount++

                slidesViewPager.announceForAccessibility(getString(slideTitles[position]))
            }
        })

        val login = findViewById<Button>(R.id.login)
        login.typeface = Font.BOLD.getTypeface(this)
        login.transformationMethod = null
        login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(LoginActivity.newIntent(this@StartActivity, true))
            }
        })

        val tryItNow = findViewById<Button>(R.id.activity_start_tryItNow)
        tryItNow.transformationMethod = null
        tryItNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Stores the counters collected so far before leaving. The login button skips this
                // step and passes true instead of false.
                config.setCarouselStats(carouselHidden, pageSelectCount, lastSlideSeen)
                startActivity(LoginActivity.newIntent(this@StartActivity, false))
            }
        })

        pendingCalls.add(
            restService.getCountryCode(object : CallbackAdapter<String>() {
                override fun onResponseSucceeded(response: String?) {
                    config.setCountryCode(response)
                    // Saves at once rather than waiting for onStop, so the country code persists
                    // even if the activity is not stopped normally.
                    ConfigUtils.saveConfig(FertilityApplication.getInstance(), config)
                }
            })
        )

        // Only the indicator is hidden. The pager stays and, with the flag set, holds a single
        // image.
        if (carouselHidden) {
            slideIndicator.visibility = View.GONE
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return the newest one instead of the
        // launch intent.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, including returns from LoginActivity, not only on first display.
        Analytics.logEvent("WelcomeView", "carousel_hidden", carouselHidden.toString())
    }

    override fun onStop() {
        // Cancels and removes each queued call, leaving the queue empty. A restart without a new
        // onCreate queues nothing.
        while (!pendingCalls.isEmpty()) {
            pendingCalls.remove().cancel()
        }
        val application: FertilityApplication = FertilityApplication.getInstance()
        // Runs after cancelling, so the saved config holds whatever values were set before the
        // activity stopped.
        ConfigUtils.saveConfig(application, config)
        super.onStop()
    }

    private val slideTitles: List<Int>
        get() {
            return listOf(R.string.track_your_cycle_and_health,
                R.string.get_your_daily_fertility_score,
                R.string.know_when_to_plan_those_romantic_evenings,
                R.string.now_lets_make_a_baby)
        }

    private val slideImageIds: List<Int>
        get() {
            if (!carouselHidden) {
                return listOf(
                    R.drawable.walkthrough_carousel_1,
                    R.drawable.walkthrough_carousel_2,
                    R.drawable.walkthrough_carousel_3,
                    R.drawable.walkthrough_carousel_4
                )
            }
            return listOf(R.drawable.walkthrough_carousel_1)
        }
}
