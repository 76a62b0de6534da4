/*
 * Shows a yes/no opt-in screen and sends the user's answer to the server as one timestamped
 * property update. The continue button stays disabled until a radio option is checked, and
 * pressing it submits whether "yes" is checked. A back press submits a decline instead. Every
 * submission ends by leaving the screen, on success or failure, through navigateBack. navigateBack
 * turns the back callback off first, so the forwarded press goes to the activity and does not call
 * submit again.
 */
package com.britezo.ovia.ui.fragment

import res.Attrs
import res.Ids
import res.Layouts
import res.Strings
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.StringResources
import com.britezo.ovia.utils.LinkifiedText
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.analytics.Analytics
import spans.SpanUtils
import com.squareup.phrase.Phrase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import kotlinx.coroutines.SupervisorJob

class EnfamilFragment : BaseFragment(), NetworkingDelegate {

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    private lateinit var continueBtn: Button
    private lateinit var progressView: LinearLayout
    private lateinit var noCheckbox: RadioButton
    private lateinit var yesCheckbox: RadioButton
    private lateinit var contentViews: Group
    private lateinit var radioGroup: RadioGroup

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private fun navigateBack() {
        // disable the callback so the back press is handled by the activity
        onBackPressedCallback.isEnabled = false
        requireActivity().onBackPressed()
    }

    /**
     * Runs inside runNetworkRequest from NetworkingDelegate. The answer is encoded as 1 for opt-in
     * and 2 for decline, so a back press, which passes false, sends 2.
     */
    private fun submit(isOptIn: Boolean) {
        runNetworkRequest {
            val optValue = (if (isOptIn) 1 else 2)
            val dataView = UpdatableBuilder.Builder()
                    .addTimestampKeyValueProperty("277", "2", optValue, true)
                    .build(true)

            val response = BaseApplication.getInstance().getRestService().updateDataCoroutine(dataView)
            if (response.isSuccess()) {
                Analytics.logEventWithProperty("EnfamilDisplayed", "did_opt_in", isOptIn.toString())

                // Only the redirect of the first property status is read. Its actorName is pinged
                // only when actorType is 4, and navigateBack runs whether or not the ping
                // happened.
                val redirect = response.propertiesStatus.first().redirect
                if (redirect != null && redirect.actorType == 4) {
                    NetworkUtils.pingUrl(BaseApplication.getInstance().getHttpClient(), redirect.actorName)
                }
                navigateBack()
            } else {
                // onNetworkError also navigates back, so a failed request still closes the screen.
                onNetworkError(Exception(response.getErrorMessage()))
            }
        }
    }

    /**
     * Reports and logs the failure, then leaves the screen like a successful submit does, so an
     * error never keeps the user here.
     */
    override fun onNetworkError(exception: Exception) {
        CrashReporter.report(exception)
        Timber.d(exception)
        navigateBack()
    }

    override fun setLoading(enabled: Boolean) {
        if (!enabled) {
            contentViews.visibility = View.INVISIBLE
            progressView.visibility = View.VISIBLE
        }
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is enabled from creation, so any back press while this fragment is active
        // becomes a decline. Registering it with the fragment as owner ties it to the fragment's
        // lifecycle.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // decline by clicking on the back button
                submit(false)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(Layouts.fragment_opt_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host is cast to BaseActivity so its action bar can be hidden while this screen is
        // up.
        val activity = getActivity() as BaseActivity
        activity.supportActionBar?.hide()

        // The screen is marked as shown as soon as its view is created, before the user has
        // answered.
        BaseApplication.getInstance().getSettings().markOptInShown()

        contentViews = view.findViewById(Ids.content_views)
        progressView = view.findViewById(Ids.progress_view)

        continueBtn = view.findViewById(Ids.continue_button)
        radioGroup = view.findViewById(Ids.radio_group)
        // Any change of the checked option enables continue. It is disabled just below, so the
        // user must pick an option before submitting.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            continueBtn.isEnabled = true
        }

        continueBtn.isEnabled = false
        // The lambda reads yesCheckbox only when clicked, so it is not read until the assignment
        // further down in this method has run.
        continueBtn.setOnClickListener { submit(yesCheckbox.isChecked) }
        view.findViewById<TextView>(Ids.title)
            .setText(StringResources.resolveResId(context, Attrs.optInTitle))

        // The two bold strings are resolved once and used both as placeholder values and as the
        // substrings to bold. This way they match the text that ends up in the formatted message.
        val boldOne = getString(StringResources.resolveResId(context, Attrs.optInBoldOne))
        val boldTwo = getString(StringResources.resolveResId(context, Attrs.optInBoldTwo))
        val message = Phrase
            .from(
                resources,
                StringResources.resolveResId(context, Attrs.optInMessage)
            )
            .put("bold_one", boldOne)
            .put("bold_two", boldTwo)
            .format()
            .toString()
        val textWithSpans = SpanUtils.boldSubstrings(
            context,
            message,
            listOf(boldOne, boldTwo)
        )

        view.findViewById<TextView>(Ids.description)
            .text = textWithSpans

        yesCheckbox = view.findViewById(Ids.yes_option)
        noCheckbox = view.findViewById(Ids.no_option)

        // Fills the privacy notice view from its string resource and attaches the privacy link to
        // the part named "link".
        LinkifiedText
            .fromResource(view.findViewById(Ids.privacy_notice), Strings.privacy_notice_text)
            .addLink("link", Strings.privacy_notice_link, "https://www.partner.example/privacy-policy/")
            .applyLinks()
    }

    companion object {
        private const val TAG = "EnfamilFragment"
    }
}
