/*
 * Shows a three-choice screen, sends the chosen choice to the server as a timestamped property
 * update, and closes the hosting activity once the update succeeds. Checking a radio button goes
 * through onOptionSelected, which stores the choice in pref and enables Continue. Continue logs
 * pref to analytics, sends the update through restService, pings the redirect URL when the first
 * property status carries a type-4 redirect, and then finishes the activity; a failed response or
 * a network error shows the error view instead. Pressing back while unchanged is true sends
 * OPT_OUT with the same key before leaving.
 */
package com.dordevan.pregnancy.ui.fragment

import app.analytics.Analytics
import app.spans.SpannableTextUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dordevan.pregnancy.R
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.UpdateStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.fragment.BaseFragment
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.view.EmptyContentHolderView
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.error.ErrorUtils
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.squareup.phrase.Phrase
import timber.log.Timber

internal class BabylistOptInFragment :
    BaseFragment(),
    NetworkingDelegate {

    /**
     * Each choice carries the string logged to analytics and the integer written as the property
     * value; for example, EXISTING_USER logs "existing_user" and sends 3.
     */
    private enum class BabylistPref(
        val analyticValue: String,
        val propertyValue: Int
    ) {
        OPT_IN("opt_in", 1),
        OPT_OUT("opt_out", 2),
        EXISTING_USER("existing_user", 3)
    }

    /**
     * With SupervisorJob, a failing child coroutine in this scope does not cancel its siblings or
     * the scope itself, and Dispatchers.Main runs their bodies on the UI thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    private lateinit var radioGroup: RadioGroup

    @Inject
    lateinit var restService: OviaRestService

    private lateinit var yesRadioButton: RadioButton
    private lateinit var noRadioButton: RadioButton
    private lateinit var alreadyHaveRadioButton: RadioButton
    private lateinit var continueBtn: Button

    private lateinit var progressView: LinearLayout
    private lateinit var errorView: EmptyContentHolderView
    /**
     * Only sent after a radio button is checked, because Continue stays disabled until then.
     */
    private var pref = BabylistPref.OPT_IN
    /**
     * Read by the back handler to decide whether the opt-out update is sent.
     */
    private var unchanged = true

    /**
     * Radio buttons report both check and uncheck events, so switching from yes to no fires yes
     * with false and no with true. Only the true event writes pref, so the uncheck cannot
     * overwrite the new choice. Continue is enabled on either event.
     */
    private fun onOptionSelected(isChecked: Boolean, pref: BabylistPref) {
        continueBtn.isEnabled = true
        continueBtn.alpha = 1.0f
        if (isChecked) {
            this.pref = pref
        }
    }

    /**
     * Progress is hidden first so that the spinner and the error content are never shown together.
     */
    private fun showErrorView() {
        progressView.isGone = true
        errorView.setError(ErrorUtils.createErrorContent(errorView.context))
        errorView.isVisible = true
    }

    /**
     * Network failures end up in the same error view as an unsuccessful response, and are also
     * logged and reported.
     */
    override fun onNetworkError(e: Exception) {
        showErrorView()
        Timber.d(e)
        CrashReporter.report(e)
    }

    override fun getScreenName() = "BabylistOptInFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as the lifecycle owner ties this callback to the fragment, so the
        // dispatcher drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    if (unchanged) {
                        // The opt-out is written only while unchanged is true. The request is
                        // launched and back proceeds right away without waiting for its result.
                        this@BabylistOptInFragment.runNetworkRequest {
                            // default to opt out for back
                            val update = UpdatableBuilder.Builder()
                                .addTimestampKeyValueProperty(
                                    "277",
                                    "1",
                                    BabylistPref.OPT_OUT.propertyValue,
                                    false
                                )
                                .build(true)
                            val response = restService.updateDataCoroutine(update)
                            // The redirect ping and the analytics event happen only on success, so
                            // a failed back-press write leaves no analytics record.
                            if (response.isSuccess()) {
                                val redirectActor = (
                                    response.propertiesStatus.first()
                                    ).redirect
                                if (redirectActor != null &&
                                    redirectActor.actorType == 4
                                ) {
                                    NetworkUtils.pingUrl(
                                        BaseApplication.getInstance().getHttpClient(),
                                        redirectActor.actorName
                                    )
                                }

                                // Unlike Continue, which logs before sending, this logs only after
                                // the server accepts the opt-out.
                                Analytics.logEventWithProperty(
                                    "BabylistDisplayed",
                                    "selection",
                                    BabylistPref.OPT_OUT.analyticValue
                                )
                            }
                        }
                    }
                    // The callback disables itself before re-dispatching back; otherwise
                    // onBackPressed would route straight into this handler again and loop.
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_babylist_opt_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assumes the host is a BaseActivity; the action bar is hidden so that the screen uses the
        // full window.
        val actionBar = (activity as BaseActivity).supportActionBar
        actionBar?.hide()

        continueBtn = view.findViewById(R.id.continue_btn)
        progressView = view.findViewById(R.id.progress_view)
        errorView = view.findViewById(R.id.error_view)
        radioGroup = view.findViewById(R.id.radio_group)

        // Continue stays disabled until onOptionSelected runs for the first checked button.
        continueBtn.isEnabled = false

        // The "[bold]" placeholder is filled in first, and then boldText puts boldText, bolded,
        // inside the formatted string in its place.
        val allText = Phrase
            .from(resources, R.string.babylist_opt_in_description)
            .put("bold_text", "[bold]")
            .format()
            .toString()
        // This must be the exact text that appears in allText, or boldText has nothing to bold.
        val boldText = getString(R.string.babylist_opt_in_bold_text)
        view.findViewById<TextView>(R.id.description).text = SpannableTextUtils.boldText(
            context, allText, boldText
        )

        yesRadioButton = view.findViewById(R.id.yes_radio_button)
        noRadioButton = view.findViewById(R.id.no_radio_button)
        alreadyHaveRadioButton = view.findViewById(R.id.already_have_radio_button)

        // Each button passes its own fixed choice, so pref reflects whichever button most recently
        // became checked.
        yesRadioButton.setOnCheckedChangeListener { _, isChecked: Boolean ->
            onOptionSelected(isChecked, BabylistPref.OPT_IN)
        }
        noRadioButton.setOnCheckedChangeListener { _, isChecked: Boolean ->
            onOptionSelected(isChecked, BabylistPref.OPT_OUT)
        }
        alreadyHaveRadioButton.setOnCheckedChangeListener { _, isChecked: Boolean ->
            onOptionSelected(isChecked, BabylistPref.EXISTING_USER)
        }

        continueBtn.setOnClickListener {
            // Logged before the request, so the selection is recorded even if the update later
            // fails.
            Analytics.logEventWithProperty(
                "BabylistDisplayed", "selection", pref.analyticValue
            )
            runNetworkRequest {
                // Same key and arguments as the back handler's write; only the value differs,
                // taken from the current pref.
                val update = UpdatableBuilder.Builder()
                    .addTimestampKeyValueProperty(
                        "277",
                        "1",
                        pref.propertyValue,
                        false
                    )
                    .build(true)
                val propertyResponse = restService.updateDataCoroutine(update)
                if (propertyResponse.isSuccess()) {
                    // Only the first property status is checked for a redirect, matching the
                    // single property in this update.
                    val redirectActor = (
                        propertyResponse.propertiesStatus.first()
                        ).redirect
                    if (redirectActor != null &&
                        redirectActor.actorType == 4
                    ) {
                        NetworkUtils.pingUrl(
                            BaseApplication.getInstance().getHttpClient(),
                            redirectActor.actorName
                        )
                    }
                    // Leaves the screen only after a successful write; activity is null if the
                    // fragment has already detached, in which case nothing happens.
                    activity?.finish()
                } else {
                    // A non-success response shows the same error view as onNetworkError, but
                    // without reporting a crash.
                    showErrorView()
                }
            }
        }
    }

    override fun setLoading(enabled: Boolean) {
        if (!enabled) {
            progressView.isVisible = true
        }
    }

    companion object
}
