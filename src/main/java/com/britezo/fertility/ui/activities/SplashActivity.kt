/*
 * Splash screen that fills in the hooks of SplashActivityBase. It copies the repository's selected
 * experience into the prefs' app mode in the background, builds the main intent that opens
 * MainActivity on the timeline, and sends the user to the welcome screen for onboarding or as the
 * next screen.
 */
package com.britezo.fertility.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.applyDefaultSystemBars
import com.dordevan.welcome.ui.NewWelcomeActivity
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.services.network.FertilityRepository
import com.britezo.ovia.timeline.ui.TimelineFragment
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : SplashActivityBase() {

    /**
     * Must be assigned before prepareMainFlow's coroutine reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: FertilityRepository

    lateinit var config: FertilityPrefs

    override fun prepareMainFlow() {
        lifecycleScope.launch {
            // A null result leaves the stored app mode unchanged; lifecycleScope cancels the call
            // if the activity is destroyed first.
            repository.getSelectedExperience()?.let(config::setAppMode)
        }
    }

    override val createMainIntent: Intent
        get() = MainActivity.createIntent(
            this,
            "TimelineFragment",
            TimelineFragment.createEntryPointArgs(1)
        )

    override fun triggerOnboarding() {
        startActivity(NewWelcomeActivity.createIntent(this, true))
    }

    override fun navigateToNextScreen() {
        // Unlike triggerOnboarding, this finishes the splash, so Back does not return to it.
        startActivity(Intent(this, NewWelcomeActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDefaultSystemBars()
        setContentView(R.layout.activity_splash)
    }
}
