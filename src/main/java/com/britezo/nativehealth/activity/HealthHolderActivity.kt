/*
 * Hosts the health deeplink flow. onCreate reads the deeplink Uri and the assessment flag from the
 * intent, picks the status bar style from the Uri path, builds a presenter through the injected
 * factory and hands it the Uri. The presenter then drives the screen through the HealthHolderView
 * callbacks, which swap a single fragment into view_id_second, switch the progress and error
 * controller over view_id_first, finish the activity or launch the assessment intro for a result.
 * The presenter starts on resume and when the controller requests content, and stops on pause.
 */
package com.britezo.nativehealth.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.graphics.Color
import androidx.activity.SystemBarStyle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.health.HealthAssessmentWelcomeFragment
import app.module.ModuleFragment
import app.ui.configureSystemBars
import com.dordevan.pathways.HealthPathwaysFragment
import com.britezo.nativehealth.R
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import fragment.ScreenFragment

class HealthHolderActivity :
        HealthHolderBaseActivity(), HealthHolderView {

    private var presenter: HealthHolderLoader? = null
    private var progressShowToggle: ProgressContentController? = null

    /**
     * Must be assigned before onCreate runs, because onCreate calls create on it and an unset
     * lateinit throws there.
     */
    lateinit var presenterFactory: HealthHolderPresenter.PresenterFactory

    /**
     * Registered in a property initializer so the registration exists before the activity starts,
     * as the Activity Result API requires.
     */
    private val intentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { handleActivityResult(it) }

    /**
     * RESULT_OK from the intro makes the presenter route the deeplink again through its showError.
     * Any other code, cancel included, calls onRetry, which goes back through refresh.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            presenter?.showError()
        } else {
            presenter?.onRetry()
        }
    }

    private fun setActivityContent() {
        setContentView(R.layout.main)
    }

    private fun startPresenter() {
        presenter?.start()
    }

    private fun handleBackPressed(callback: OnBackPressedCallback) {
        // The non-null assertion requires a parent activity to resolve for this activity.
        val upIntent = supportParentActivityIntent!!
        if (NavUtils.shouldUpRecreateTask(this, upIntent)
                        || isTaskRoot) {

            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities()
        } else {
            // This activity is part of this app's task, so simply
            // finish it when it's the up activity.
            callback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Uses replace, so the container holds at most one presenter-chosen fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.view_id_second, fragment)
                .commit()
    }

    override fun showContent() {
        showFragment(
                HealthAssessmentWelcomeFragment()
        )
    }

    override fun showError() {
        showErrorMessage(NetworkUtils.getGeneralizedErrorMessage(this))
    }

    override fun setProgressState(state: ProgressShowToggle.State) {
        progressShowToggle?.setState(state)
    }

    fun showErrorMessage(msg: String) {
        // The message is set before the state switches to ERROR, so the error view shows the new
        // text.
        progressShowToggle?.setErrorMessage(msg)
        progressShowToggle?.setState(ProgressShowToggle.State.ERROR)
    }

    override fun hideContent() {
        this.finish()
    }

    /**
     * Goes through the back dispatcher, so while the callback is enabled this runs
     * handleBackPressed.
     */
    override fun refresh() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun showCount(moduleId: Int) {
        showFragment(ModuleFragment.newInstance(moduleId))
    }

    override fun showLoading() {
        showFragment(ScreenFragment())
    }

    override fun showMessage(source: String?) {
        showFragment(
                HealthPathwaysFragment.newInstance(source ?: ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            uri = intent.getParcelableExtra("deeplink_uri", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            uri = intent.getParcelableExtra<Parcelable>("deeplink_uri") as? Uri
        }

        // A null Uri or path makes the comparison null == false, which is false. For example,
        // "/about" gives a light bar, while "/program-detail/12" or no Uri gives a dark one.
        val isLightStatusBar = uri?.path?.contains("program-detail") == false

        configureSystemBars(
            statusBarStyle = if (isLightStatusBar) {
                SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
            } else {
                SystemBarStyle.dark(Color.TRANSPARENT)
            }
        ) { setActivityContent() }

        val activityPresenter = presenterFactory.create(this)
        presenter = activityPresenter
        // Defaults to true, so a missing extra makes start load the assessment before routing.
        activityPresenter.assessmentCheck = intent.getBooleanExtra("assessment_check", true)
        activityPresenter.showImage(uri)
        // Retrying from the progress controller restarts the presenter, which reloads or reroutes.
        progressShowToggle = ProgressContentController(this, findViewById(R.id.view_id_first))
                .apply {
                    setOnRequestContentListener { startPresenter() }
                }
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = ::handleBackPressed)
    }

    override fun onPause() {
        super.onPause()
        // Paired with start in onResume, so the repository, subscription and requests are released
        // while the activity is in the background.
        presenter?.stop()
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    /**
     * Launches the intro with IsRetake, and its result comes back to handleActivityResult.
     */
    override fun setEnabled(isRetake: Boolean) {
        Analytics.logEvent("NativeHealthAssessmentWelcomeShown")
        var args = Bundle()
        args.putBoolean("IsRetake", isRetake)
        val intent = BaseFragmentHolderActivity.createIntentWithArguments(
            this, "HealthAssessmentIntro", args
        )
        intentLauncher.launch(intent!!)
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate.
         */
        fun createIntent(context: Context, deeplinkUri: Uri, assessmentCheck: Boolean): Intent {
            val intent = Intent(context, HealthHolderActivity::class.java)
            intent.putExtra("deeplink_uri", deeplinkUri)
            intent.putExtra("assessment_check", assessmentCheck)
            return intent
        }

        fun start(context: Context, deeplinkUri: Uri, assessmentCheck: Boolean = true) {
            context.startActivity(createIntent(context, deeplinkUri, assessmentCheck))
        }
    }

}
