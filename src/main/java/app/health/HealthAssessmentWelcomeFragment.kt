/*
 * Runs a health assessment screen whose presenter starts at most once between onStop calls,
 * guarded by started. The start comes from onResume when the hide flag argument is not true or the
 * user is logged out, or from onStatusReceived on the submitted status. showProgress logs an event
 * and opens the intro screen, and any result other than OK blocks the start and leaves the screen.
 * While the view exists, the decor view's padding is zeroed on each inset pass, and its saved
 * bottom padding is restored on teardown.
 */
package app.health

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import app.analytics.Analytics
import app.ui.checklist.ChecklistAdapterFactory
import app.viewholder.AdapterFactoryBase
import calendar.ids.ChecklistStrings
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import javax.inject.Inject

class HealthAssessmentWelcomeFragment : HiltBaseFragment<ScreenContract>(),
    LoadingView {

    @Inject
    lateinit var presenterFactory: AssessmentPresenter.Factory

    /**
     * Set when the presenter starts or the intro is abandoned, so no later callback starts it
     * again; cleared in onStop.
     */
    private var started: Boolean = false
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private val introLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleIntroResult(it)
    }

    override fun showProgress() {
        Analytics.logEvent(NATIVE_HEALTH_ASSESSMENT_WELCOME_SHOWN)
        val intent = BaseFragmentHolderActivity.createIntent(requireContext(), "HealthAssessmentIntro")
        introLauncher.launch(intent)
    }

    private fun handleIntroResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            started = true
            // Posted so the back press runs after the result callback returns; nothing runs if the
            // view is already gone.
            view?.post { goBack() }
        }
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    override fun onStatusReceived(status: Int, data: Intent?) {
        if (status == HEALTH_SCREENING_SUBMITTED && !started) {
            started = true
            presenter?.start()
        }
    }

    override fun createViewHolderFactory(): AdapterFactoryBase {
        return ChecklistAdapterFactory(this)
    }

    override fun createPresenter(): ScreenContract {
        return presenterFactory.create(this)
    }

    private var savedPaddingBottom: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView, null)
        // Removing the listener first keeps it from zeroing the restored padding; left, top and
        // right are set to 0.
        requireActivity().window.decorView.setPadding(0, 0, 0, savedPaddingBottom)
    }

    override fun onResume() {
        super.onResume()
        // True when the argument is missing or false.
        val inPregnancy = arguments?.getBoolean(HEALTH_HIDE_IN_PREGNANCY, false) != true
        if ((inPregnancy || !configuration.isUserLoggedIn) && !started) {
            started = true
            presenter?.start()
        }
    }

    override fun onStart() {
        super.onStart()
        requireActivity().setTitle(ChecklistStrings.STRING_HEALTH)
    }

   override fun onStop() {
       super.onStop()
       started = false
   }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedPaddingBottom = requireActivity().window.decorView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView) { view, insets ->
            view.setPadding(0, 0, 0, 0)
            insets
        }
    }

    companion object {
        private const val NATIVE_HEALTH_ASSESSMENT_WELCOME_SHOWN = "NativeHealthAssessmentWelcomeShown"
        private const val HEALTH_HIDE_IN_PREGNANCY = "is_future_parent"
        private const val HEALTH_SCREENING_SUBMITTED = 22
    }
}
