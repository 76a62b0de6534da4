/*
 * Runs the sign-up and login screens. A pager with a matching two-tab strip shows sign-up at page
 * 0 and login at page 1. Flags on the inner adapter decide whether page 0 shows an interstitial,
 * onboarding, health plan onboarding or the sign-up step, and each flag change is followed by
 * notifyDataSetChanged. The hosted fragments report back through the callback methods.
 * onLoginSuccess may first route through email verification, and both paths end in handleLogin,
 * which opens the main screen (plus any pending deeplink) and finishes. setNavigationEnabled locks
 * tabs and swiping during work and restores the tab selection afterwards.
 */
package com.britezo.fertility.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.dordevan.healthplan.HealthPlanFragment
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityConfig
import com.britezo.fertility.model.FertilityOnboardingData
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.fertility.ui.fragments.PregnancyNewUserInterstitialFragment
import com.britezo.fertility.ui.fragments.OnboardingFragment
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.utils.DisplayableMessage
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.fragment.LoginStepFragment
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.utils.ProgressToggleController
import com.britezo.ovia.ui.view.ViewPager
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.utils.OviaUtils
import com.britezo.ovia.utils.CrashReporter
import healthplan.HealthPlanOnboardingFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginCallbacks
import timber.log.Timber
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Implements LoginCallbacks so the step fragments can report registration, login and onboarding
 * results here.
 */
class LoginActivity : BaseLoginActivity(), LoginCallbacks, AppCompatCallback {

    @Inject
    lateinit var repository: FertilityRepository

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var pagerAdapter: LoginPagerAdapter
    private lateinit var progressToggle: ProgressToggleController
    
    /**
     * Tab index saved when setNavigationEnabled(false) removes the tabs, and reselected when they
     * are added back.
     */
    private var savedTabPosition: Int = 0
    /**
     * True while navigation is disabled; onTabSelected ignores selections then, so adding or
     * removing tabs cannot move the pager.
     */
    private var tabSelectionLocked: Boolean = false

    /**
     * Set in onLoginSuccess and read by handleLogin, which may run only after the verification
     * activity returns.
     */
    private var pendingDeeplink: Intent? = null
    /**
     * Stays -1 until onLoginSuccess sets it to 2 for new users or 3 otherwise;
     * MainActivity.createIntent receives it.
     */
    private var loginDestination: Int = -1
    private var isNewUser: Boolean = false
    private var hasExistingOviaAccount: Boolean = false

    @Inject
    lateinit var oviaConfig: AppConfig

    @Inject
    lateinit var config: FertilityConfig

    @Inject
    lateinit var restService: OviaRestService

    /**
     * Registered as a field initializer, since the Activity Result API needs registration before
     * the activity starts. Only RESULT_OK proceeds, so cancelling verification leaves the user
     * here.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleLogin()
            }
        }

    override fun getHealthPlanIntent(): Intent? {
        return HealthPlanFragment.createIntent(this, oviaConfig, "signup")
    }

    /**
     * Acts only on page 0, and only when its cached fragment is a LoginStepFragment; an uncached
     * page (null) or another fragment type is ignored.
     */
    override fun setVisibleToUser(isVisible: Boolean) {
        when (val fragment = pagerAdapter.getFragmentAt(0)) {
            is LoginStepFragment -> fragment.setVisibleToUser(isVisible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val actionBar = supportActionBar
        progressToggle = ProgressToggleController(this, findViewById<View>(R.id.progress_bar))
        pagerAdapter = LoginPagerAdapter(supportFragmentManager)
        val viewPager = findViewById<ViewPager>(R.id.view_pager).also { this.viewPager = it }
        viewPager.setOffscreenPageLimit(1)

        viewPager.setAdapter(pagerAdapter)
        viewPager.c(LoginPageChangeListener(actionBar, this))

        actionBar?.let {
            with(it) {
                p(false)
                s(false)
                o(false)
                w(false)
                q(false)
                r(false)
            }
        }

        tabLayout = findViewById(R.id.tabs)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // The pager follows the tab and the position is remembered, except while
            // tabSelectionLocked is set.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!tabSelectionLocked) {
                    viewPager.setCurrentItem(tab.position)
                    savedTabPosition = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // Tabs are added first; an intent from createIntent(context, true) then opens on page 1,
        // the login page.
        addTabs()
        if (intent.getBooleanExtra("is_login_mode", false)) {
            viewPager.currentItem = 1
        }
        // The device default units become both the default and the current units on each onCreate.
        val units = Units.getDefaultUnits(this).value
        config.setDefaultUnits(units)
        config.setUnits(units)
    }

    /**
     * Marks the user signed in only when page 0 is a LoginStepFragment; otherwise the call does
     * nothing.
     */
    override fun onRegistrationMethod(registrationMethod: String) {
        val fragment = pagerAdapter.getFragmentAt(0)
        if (fragment is LoginStepFragment) {
            FertilityApplication.getInstance().setUserSignedIn(true)
            fragment.onRegistrationMethod(registrationMethod)
        }
    }

    /**
     * Order matters: tabs are re-added while tabSelectionLocked is still true and it is cleared
     * only at the end. The auto-selection of the first added tab and the reselect of
     * savedTabPosition therefore change only the tab strip, not the pager. Tabs are removed only
     * if present, so repeated disabling keeps the first saved position.
     */
    override fun setNavigationEnabled(isEnabled: Boolean) {
        val fragment = pagerAdapter.getFragmentAt(viewPager.currentItem)
        if (fragment is LoginStepFragment) {
            fragment.setNavigationEnabled(isEnabled)
        }
        viewPager.setScrollEnabled(isEnabled)
        if (isEnabled) {
            if (tabLayout.tabCount == 0) {
                addTabs()
                tabLayout.getTabAt(savedTabPosition)?.select()
            }
        } else {
            if (tabLayout.tabCount > 0) {
                savedTabPosition = tabLayout.selectedTabPosition
                tabLayout.removeAllTabs()
            }
        }
        tabSelectionLocked = !isEnabled
    }

    override fun moveToSecondPage() {
        viewPager.setCurrentItem(1, true)
    }

    /**
     * Saves the flags, queues partner-data work and marks the user logged in before any network
     * call. It then reads latest value "313".
     */
    override fun onLoginSuccess(deeplinkIntent: Intent?, isNewUser: Boolean, hasExistingOviaAccount: Boolean) {
        pendingDeeplink = deeplinkIntent
        this.isNewUser = isNewUser
        this.hasExistingOviaAccount = hasExistingOviaAccount

        FetchPartnerDataWorker.enqueue(this)
        FertilityApplication.getInstance().onUserLoggedIn()
        FertilityApplication.getInstance().setUserSignedIn(true)

        // New users go to destination 2 and returning users to 3.
        loginDestination = if (isNewUser) 2 else 3

        lifecycleScope.launch {
            try {
                val response = restService.getLatestValueCoroutine("313")

                if (response.isSuccessful) {
                    val responseList = response.body()
                    // The ?. chain yields null for a missing body or missing fields, which leads
                    // to handleLogin. An empty list makes get(0) throw, and the catch below also
                    // calls handleLogin.
                    val networkStatus = responseList?.get(0)?.data?.get(0)?.intValue
                    if (networkStatus != null && networkStatus == 2) {
                        // The first argument reduces to !isNewUser || hasExistingOviaAccount. A
                        // returning user gets true, and a new user without an existing account
                        // gets false.
                        activityResultLauncher.launch(
                            BaseFragmentHolderActivity.createIntent(
                                this@LoginActivity,
                                "EmailIdentityVerificationFragment",
                                EmailIdentityVerificationFragment
                                    .createArguments(!isNewUser || isNewUser && hasExistingOviaAccount, 1)
                            )
                        )
                    } else {
                        handleLogin()
                    }
                } else {
                    handleLogin()
                }
            } catch (e: Exception) {
                Timber.e(e)
                CrashReporter.report(e)
                handleLogin()
            }
        }
    }

    /**
     * Navigation is disabled first so pages cannot change while the main screen is prepared.
     */
    private fun handleLogin() {
        setNavigationEnabled(false)
        val mainActivityIntent: Intent = MainActivity.createIntent(this, loginDestination)

        lifecycleScope.launch {
            try {
                if (isNewUser && !hasExistingOviaAccount) {
                    withContext(Dispatchers.b()) {
                        fetchHealthPlanStatus(this@LoginActivity)
                    }
                }
                // With a deeplink, both intents start as one stack with the deeplink target on
                // top, and the experience fetch is skipped. Without one, a non-null experience
                // from the server is stored in config before the main screen opens.
                if (pendingDeeplink != null) {
                    startActivities(arrayOf(mainActivityIntent, pendingDeeplink!!))
                } else {
                    repository.fetchSelectedExperience()?.let {
                        config.setSelectedExperience(it)
                    }
                    startActivity(mainActivityIntent)
                }
            } catch (e: Exception) {
                Timber.e(e)
                CrashReporter.report(e)
                startActivity(mainActivityIntent)
            }
            finish()
        }
    }

    private fun fetchHealthPlanStatus(activity: LoginActivity) {
    }

    /**
     * Shows progress with navigation locked, saves the experience to the server only for existing
     * accounts, then stores it locally. If OviaUtils.hasHealthPlan is true and onboarding is
     * complete, navigator takes over. Otherwise navigation returns and page 0 is rebuilt: with a
     * health plan, onboarding turns off and the sign-up step appears; without one, showHealthPlan
     * makes page 0 the health plan onboarding screen.
     */
    override fun onFinishedOnboarding(selectedExperience: Int) {
        setNavigationEnabled(false)
        progressToggle.update(ProgressShowToggle.State.PROGRESS)
        lifecycleScope.launch {
            try {
                // The cast throws for any other type, and the catch restores navigation and
                // content.
                val onboardingData = onboardingData as FertilityOnboardingData

                if (onboardingData.hasExistingOviaAccount) {
                    //save selected experience to server
                    repository.updateSelectedExperience(selectedExperience)
                }
                config.setSelectedExperience(selectedExperience)

                if (OviaUtils.hasHealthPlan(oviaConfig) &&
                    FertilityApplication.getInstance().getConfig().isOnboardingComplete()
                ) {
                    navigator.navigateNext()
                } else {
                    setNavigationEnabled(true)
                    progressToggle.update(ProgressShowToggle.State.CONTENT)

                    if (OviaUtils.hasHealthPlan(oviaConfig)) {
                        pagerAdapter.setOnboardingEnabled(false)
                    } else {
                        pagerAdapter.setHealthPlanEnabled(true)
                    }
                    pagerAdapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                setNavigationEnabled(true)
                progressToggle.update(ProgressShowToggle.State.CONTENT)
                Timber.e(e)
                CrashReporter.report(e)
            }
        }
    }

    /**
     * Collapses to one page with the interstitial at page 0. No adapter method sets singleTab back
     * to false, so the login page stays gone.
     */
    fun resetToLoginPage() {
        supportActionBar?.f()
        viewPager.setCurrentItem(0)
        pagerAdapter.setInterstitialEnabled(true)
        pagerAdapter.enableSingleTab()
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * Collapses to one page like resetToLoginPage, but with the interstitial off and onboarding
     * on. Page 0 then shows OnboardingFragment, or the health plan screen if showHealthPlan is
     * set.
     */
    override fun startOnboarding() {
        supportActionBar?.f()
        viewPager.setCurrentItem(0)
        pagerAdapter.setInterstitialEnabled(false)
        pagerAdapter.enableSingleTab()
        pagerAdapter.setOnboardingEnabled(true)
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * Removes every "Bad Request: " from the message, then routes it to the current page. Text
     * containing the dupe_email string (case-insensitive) goes to the email field, anything else
     * to the general error. Pages that are not LoginStepFragment use the base handler.
     */
    override fun showErrorMessage(message: DisplayableMessage) {
        val fragment = pagerAdapter.getFragmentAt(viewPager.currentItem)
        val errorMessage = message.getDisplayMessage(this).replace("Bad Request: ", "")
        if (fragment is LoginStepFragment) {
            val existingEmailErrorMessage = getString(
                R.string.dupe_email
            )
            if (errorMessage.contains(existingEmailErrorMessage, true)) {
                fragment.showEmailError(errorMessage)
            } else {
                fragment.showError(errorMessage)
            }
        } else {
            super.showErrorMessage(message)
        }
    }

    /**
     * Tab order must match the adapter, with sign-up at index 0 and login at 1.
     */
    private fun addTabs() {
        val signupTab = tabLayout.newTab().setText(R.string.signup).setCustomView(R.layout.login_tab)
        tabLayout.addTab(signupTab)

        val loginTab = tabLayout.newTab().setText(R.string.login).setCustomView(R.layout.login_tab)
        tabLayout.addTab(loginTab)
    }

    // behavior 1: only the current fragment is resumed
    private inner class LoginPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
        fm, 1
    ) {
        /**
         * Maps positions to live fragments: filled in instantiateItem and cleared in destroyItem,
         * so getFragmentAt returns null for pages not currently instantiated.
         */
        private val fragmentCache = SparseArray<Any>()
        private var showOnboarding = true
        private var showInterstitial = false
        private var showHealthPlan = false
        private var singleTab = false

        fun enableSingleTab() {
            singleTab = true
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            super.destroyItem(container, position, item)
            fragmentCache.remove(position)
        }

        /**
         * POSITION_NONE makes each notifyDataSetChanged destroy and re-create the pages, which
         * lets the flag setters swap the page-0 fragment.
         */
        override fun getItemPosition(item: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return if (singleTab) 1 else 2
        }

        /**
         * super may return a restored fragment without calling getItem, so caching here covers
         * both fresh and restored pages.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (item is Fragment) {
                fragmentCache.put(position, item)
            }
            return item
        }

        /**
         * Page 0 checks the interstitial first, then onboarding (the health plan variant if
         * showHealthPlan), then the sign-up step. Page 1 is the login step in every case. The
         * initial flags give OnboardingFragment at page 0.
         */
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment = if (position == 0) {
                when {
                    showInterstitial -> {
                        PregnancyNewUserInterstitialFragment()
                    }
                    showOnboarding -> {
                        if (showHealthPlan) {
                            val hpFragment = HealthPlanOnboardingFragment()
                            hpFragment.setOnBackAction {
                                onHealthPlanBack(this@LoginActivity)
                            }
                            hpFragment
                        } else {
                            OnboardingFragment()
                        }
                    }
                    else -> {
                        // signup flow
                        LoginStepFragment.newInstance(1)
                    }
                }
            } else {
                // login flow
                LoginStepFragment.newInstance(0)
            }
            return fragment
        }

        fun getFragmentAt(position: Int): Fragment? {
            return fragmentCache.get(position) as Fragment?
        }

        fun setHealthPlanEnabled(healthPlanEnabled: Boolean) {
            showHealthPlan = healthPlanEnabled
        }

        fun setOnboardingEnabled(enabled: Boolean) {
            showOnboarding = enabled
        }

        fun setInterstitialEnabled(enabled: Boolean) {
            showInterstitial = enabled
        }

        /**
         * Once onboarding is complete, navigator continues. Otherwise onboarding is switched off
         * and the pages rebuilt, so page 0 becomes the sign-up step.
         */
        private fun onHealthPlanBack(activity: LoginActivity) {
            if (FertilityApplication.getInstance()
                    .getConfig().isOnboardingComplete()
            ) {
                activity.navigator.navigateNext()
            } else {
                activity.pagerAdapter.setOnboardingEnabled(false)
                activity.pagerAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The extra key must match the one onCreate reads.
     */
    companion object LoginIntents {
        fun createIntent(context: Context, isLoginFlow: Boolean): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("is_login_mode", isLoginFlow)
            return intent
        }
    }
}
