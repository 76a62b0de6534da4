/*
 * Routes an incoming link intent to a single destination. onCreate calls handleIntent, which
 * chooses one of three paths from the uri and the stored access token: invite-token handling,
 * forwarding to sign-in with the link kept, or AppsFlyer and plain link handling. Plain links
 * first check email verification in a lifecycle coroutine, then handleDeepLink dispatches on the
 * uri host through handleUri, which subclasses can override and complete through the abstract
 * intents and checklist opener. When the verification screen is shown, its activity result reruns
 * the flow. Health data update and delete links set updatePending, so the activity stays open for
 * the request callback, which may then follow a redirect link.
 */
package com.britezo.ovia.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.lifecycleScope

import com.appsflyer.AppsFlyerLib
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.network.update.SourceUpdate
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.timeline.ui.TimelineFragment
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.UriUtils
import app.analytics.Analytics
import app.browser.CustomTabsHelper
import app.browser.WebViewFragment
import resources.R
import app.ui.applyDefaultSystemBars
import snackbar.SnackbarHelper

import timber.log.Timber

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Handles intents coming from deep link uris, e.g. from push notifications.
 */
abstract class BaseIntentFilterActivity : BaseActivity() {

    /**
     * Set to true only in handleUpdateData, after the request is sent; while true, handleDeepLink
     * does not finish the activity, so the callback can still show a snackbar or follow the
     * redirect.
     */
    private var updatePending: Boolean = false

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Non-OK results do nothing. On OK, a source extra of 5 resumes
     * the invite path from the saved token; any other value, including -1 when the extra is
     * absent, reruns handleIntent on the current intent.
     */
    private val emailVerificationLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val source = result.data?.getIntExtra("source", -1)
            if (source == SOURCE_INVITE_ENTERPRISE) {
                openTimelineWithInvite()
            } else {
                handleIntent()
            }
        }
    }

    /**
     * Read for the access token, login state, coaching and health-product flags, and the saved
     * enterprise invite token.
     */
    @Inject
    lateinit var configuration: AppPreferences

    /**
     * Used here only for the email verification lookup; update, delete and gear requests go
     * through the application's restService instead.
     */
    @Inject
    lateinit var restService: OviaRestService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyDefaultSystemBars()

        setContent { }

        // Dispatch happens only here; onNewIntent just replaces the intent, so a link delivered to
        // a running instance is not handled until handleIntent runs again, for example after email
        // verification.
        handleIntent()

        // The callback passes itself so handleBackPress can disable it before re-dispatching.
        onBackPressedDispatcher.addCallback(this) { handleBackPress(this) }
    }

    /**
     * If the parent must be recreated or this is the task root, the parent's back stack is built
     * and started, so back from a cold-opened link lands in the app. Otherwise the callback is
     * disabled and back is re-dispatched, so the default behaviour runs; the callback stays
     * disabled afterwards. A parent activity must be declared because of the non-null assertion.
     */
    private fun handleBackPress(callback: OnBackPressedCallback) {
        val upIntent: Intent = supportParentActivityIntent!!
        if (NavUtils.shouldUpRecreateTask(
                this,
                upIntent
            ) || isTaskRoot
        ) {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities()
        } else {
            callback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Null data only logs an event and leaves the activity open. Invite-token links are tested
     * before the access token, so they are handled even when signed out; any other link goes to
     * sign-in when there is no access token.
     */
    protected fun handleIntent() {
        val intent = intent
        val data = intent.data

        if (data == null) {
            Analytics.logEvent("DebugNotificationNullDeeplink")
        } else {
            when {
                hasInviteToken(data) -> handleInviteTokenLink(data)
                !configuration.hasAccessToken() -> forwardToAuthActivity(data)
                else -> handleAppsFlyerLink(data)
            }
        }
    }

    private fun openHomeScreen() {
        val intent: Intent = OviaApplication.getInstance().mainIntent
        startActivity(intent)
        finish()
    }

    /**
     * hasInviteToken already required a non-empty token, so the empty case simply does nothing.
     */
    private fun handleInviteTokenLink(uri: Uri) {
        val token: String? = uri.getQueryParameter("inviteToken")
        if (token?.isNotEmpty() == true) {
            saveEnterpriseTokenAndOpenNextScreen(token)
        }
    }

    /**
     * AppsFlyer is initialised before use; OneLink uris are handed to it together with the whole
     * intent, and other uris take the email-verification path.
     */
    private fun handleAppsFlyerLink(uri: Uri) {
        OviaApplication.getInstance().initAppsFlyer()
        if (UriUtils.isOneLinkUri(uri)) {
            AppsFlyerLib.getInstance().performOnDeepLinking(getIntent(), this)
        } else {
            handleNonAppsFlyerLink()
        }
    }

    private fun handleNonAppsFlyerLink() {
        // Status 2 shows the verification screen with source 3; any other status, including -1
        // from a failed response, handles the link. Exceptions are logged and reported, and the
        // link is still handled.
        lifecycleScope.launch {
            try {
                val emailVerificationStatus = fetchEmailVerificationStatus()
                if (emailVerificationStatus == EMAIL_VERIFICATION_NOT_VERIFIED) {
                    showEmailVerificationFragment(SOURCE_DEEP_LINK)
                } else {
                    handleDeepLink(getIntent())
                }
            } catch (error: Exception) {
                Timber.e(error)
                CrashReporter.report(error)
                handleDeepLink(getIntent())
            }
        }
    }

    /**
     * The original intent and the code are attached only when the "c" parameter is non-empty;
     * otherwise sign-in starts without the link. The activity finishes in both cases.
     */
    private fun forwardToAuthActivity(uri: Uri) {
        val signInIntent = authIntent
        val code: String? = uri.getQueryParameter("c")

        // Keep the deep link so it can be handled after signing in
        if (code?.isNotEmpty() == true) {
            signInIntent.putExtra(EXTRA_DEEP_LINK_INTENT, intent)
            signInIntent.putExtra(EXTRA_DEEP_LINK_AUTH_CODE, code)
        }
        startActivity(signInIntent)
        finish()
    }

    /**
     * True when the task was relaunched from recents; trackAppLaunch then skips analytics so a
     * replayed intent is not counted again.
     */
    private val isLaunchedFromHistory: Boolean
        get() = (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0

    /**
     * An ACTION_SEND intent with a MIME type goes to onSendIntent, and the activity stays open.
     * Otherwise, when a uri exists, handleUri dispatches it; a false result starts the sign-in
     * intent in a new cleared task as the fallback. The activity finishes unless an update request
     * is pending.
     */
    protected open fun handleDeepLink(deepLinkIntent: Intent) {
        val action = deepLinkIntent.action
        val isSendIntent = Intent.ACTION_SEND == action
        if (isSendIntent && deepLinkIntent.type != null) {
            onSendIntent(deepLinkIntent)
        } else {
            val uri: Uri? = intent.data
            if (uri != null) {
                if (!handleUri(uri = deepLinkIntent.data)) {
                    val timelineIntent = OviaApplication.getInstance().getSignInIntent(this)
                    timelineIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(timelineIntent)
                }
                if (updatePending.not()) {
                    finish()
                }
            }
        }
    }

    /**
     * Hook for subclasses; by default shared content is ignored.
     */
    protected open fun onSendIntent(intent: Intent) {
        // no-op
    }

    protected open fun handleUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val pid: String? = uri.getQueryParameter("pid")
        if (pid?.isNotEmpty() == true) {
            val pid2: String? = uri.getQueryParameter("pid2")
            val value = uri.getQueryParameter("value") ?: "1"
            sendGearUpdate(pid, pid2, value)
        }
        val host = uri.host
        if (host.isNullOrEmpty()) {
            return false
        }

        trackAppLaunch(host, uri)

        when (host) {
            // At the task root the sign-in intent is started first, so the app sits behind the
            // custom tab.
            BROWSER_PATH -> {
                val url = UriUtils.getUrlParameter(uri)
                if (url?.isNotEmpty() == true) {
                    if (isTaskRoot) {
                        startActivity(OviaApplication.getInstance().getSignInIntent(this))
                    }
                    CustomTabsHelper.openUrl(this, url)
                    return true
                }
            }

            WEBVIEW_PATH -> return onWebView(uri)

            // Update and delete share one handler; handleUpdateData picks the request from the
            // host.
            HEALTH_DATA_UPDATE -> return handleUpdateData(uri)

            HEALTH_DATA_DELETE -> return handleUpdateData(uri)

            MESSAGING_PATH -> return onMessaging(uri)

            // native-health/coaching-messages is rewritten to the app scheme's messaging/inbox and
            // handled recursively, so handleUri runs again and logs a second launch event with
            // host "messaging".
            NATIVE_HEALTH_PATH -> {
                // coaching message tile quick action button
                if (NATIVE_COACHING_MESSAGES_PATH == uri.lastPathSegment) {
                    val messagingUriWithPrefix = getString(R.string.deep_link_scheme) + "://" + MESSAGING_PATH + "/inbox"
                    val messagingUri = Uri.parse(messagingUriWithPrefix).buildUpon().build()
                    return handleUri(messagingUri)
                }
            }

            APP_FERT_PATH -> {
                openOviaFertility()
                return true
            }

            APP_PREG_PATH -> {
                openOviaPregnancy()
                return true
            }

            APP_PARENT_PATH -> {
                openOviaParenting()
                return true
            }

            CALL_PATH -> {
                callNumber(uri)
                return true
            }

            CHECKLIST_PATH -> {
                openChecklist(uri)
                return true
            }

            // This host and the next both open the store page for this app's own package.
            RATE_APP_PATH -> {
                AppUtils.openMarketPage(this, packageName)
                return true
            }

            APP_RATE_PATH -> {
                AppUtils.openMarketPage(this, packageName)
                return true
            }
        }
        return false
    }

    /**
     * May be null; onMessaging places it beneath the message screen when coaching is not active.
     */
    protected abstract val homeIntent: Intent?

    protected abstract val authIntent: Intent

    // Returns whether the URI was canonically handled, just like handleUri().
    private fun onWebView(uri: Uri): Boolean {
        // A missing url returns false, which leads to the sign-in fallback. Non-external urls open
        // in the web view; at the task root, sign-in and the web view start together as a stack so
        // back returns to the app. External urls go to the system ACTION_VIEW handler, with
        // sign-in started first at the task root.
        val url = UriUtils.getUrlParameter(uri)
        if (url.isNullOrEmpty()) {
            return false
        }
        if (!UriUtils.isExternalWebUrl(url)) {
            // opened on top of the timeline when this is the task root
            startActivitiesOrRun(
                arrayOf(
                    OviaApplication.getInstance().getSignInIntent(this),
                    WebViewFragment.createIntentForUrl(
                        this,
                        url,
                    ),
                )
            ) {
                startActivity(
                    WebViewFragment.createIntentForUrl(
                        this,
                        url,
                    )
                )
            }
        } else {
            if (isTaskRoot) {
                startActivity(OviaApplication.getInstance().getSignInIntent(this))
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        return true
    }

    // Returns whether the Uri was canonically handled, just like handleUri().
    private fun onMessaging(uriFromIntent: Uri): Boolean {
        // Without a health product version, messaging links return false, so handleDeepLink opens
        // the sign-in intent instead.
        if (!configuration.hasHealthProductVersion()) {
            return false
        }

        // The last path segment picks the screen; any other segment yields null and the method
        // returns false.
        val intentToStart: Intent? = when (uriFromIntent.lastPathSegment) {
            "inbox" -> {
                getInboxIntent(null)
            }

            "message" -> {
                val conversationId = uriFromIntent.getQueryParameter("conv_id")
                getMessageIntent(conversationId)
            }

            "compose-new-message" -> {
                var messageText: String? = null
                var source: String? = null
                var senderCategory: String? = null

                // Only names present in the uri are read; "telephonic" and "message" both write
                // messageText, so whichever is iterated last wins.
                for (parameter in uriFromIntent.queryParameterNames) {
                    when (parameter) {
                        "message" -> messageText = uriFromIntent.getQueryParameter("message")
                        "source" -> source = uriFromIntent.getQueryParameter("source")
                        "sender_category" -> senderCategory = uriFromIntent.getQueryParameter("sender_category")
                        "telephonic" -> messageText = uriFromIntent.getQueryParameter("telephonic")
                    }
                }

                getComposeMessageIntent(messageText, source, senderCategory)
            }

            else -> null
        }

        intentToStart ?: return false

        // With coaching active, only the message screen starts; otherwise, at the task root, the
        // home intent is placed beneath it.
        if (configuration.isCoachingStatusActive) {
            startActivity(intentToStart)
        } else {
            startActivitiesOrRun(arrayOf(homeIntent, intentToStart)) { startActivity(intentToStart) }
        }

        return true
    }

    // Handles both health data update and delete links.
    private fun handleUpdateData(uri: Uri): Boolean {
        // Returns true on every path, so bad or incomplete data never triggers the sign-in
        // fallback. data64 is Base64-decoded into a SourceUpdate; entries failing isSafe are
        // logged and dropped. A request is sent only when a decodable, non-empty redirect
        // parameter is also present.
        val data: String? = uri.getQueryParameter(HD_PARAM_DATA64)
        if (data == null || data.isEmpty()) {
            return true
        }

        val decoded = try {
            Base64.decode(data, Base64.DEFAULT)
        } catch (error: IllegalArgumentException) {
            Timber.e(error)
            return true
        }
        val decodedString = String(decoded, Charsets.UTF_8)
        val sourceUpdate = SourceUpdate(decodedString)

        val isUnsafeEntry = !sourceUpdate.isSafe()
        if (isUnsafeEntry) {
            Analytics.logEvent("AttemptedToUpdateEmailViaDeepLink")
            return true
        }

        val redirectData: String? = uri.getQueryParameter("redirect")
        if (redirectData == null || redirectData.isEmpty()) {
            return true
        }

        val redirectDecoded = try {
            Base64.decode(redirectData, Base64.DEFAULT)
        } catch (error: IllegalArgumentException) {
            Timber.e(error)
            return true
        }
        val redirectDecodedString = String(redirectDecoded, Charsets.UTF_8)

        // On failure a snackbar is shown and the redirect is still followed; on success the
        // redirect is followed; cancellation does nothing. The redirect goes back through
        // handleUri, so it is dispatched like any other link.
        val callback: CallbackAdapter<PropertiesStatus> = object : CallbackAdapter<PropertiesStatus>() {
            private fun openRedirect() {
                if (redirectDecodedString.isNotEmpty()) {
                    this@BaseIntentFilterActivity.handleUri(Uri.parse(redirectDecodedString))
                }
            }

            override fun onRequestCanceled() {
                //no-op
            }

            override fun onResponseFailed(restError: RestError) {
                // -1 is Snackbar.LENGTH_SHORT
                SnackbarHelper.make(this@BaseIntentFilterActivity, restError, -1).show()
                openRedirect()
            }

            override fun onResponseSucceeded(response: PropertiesStatus) {
                openRedirect()
            }
        }
        // Host "update" sends updateData; any other host reaching here, which is "delete", sends
        // deleteData.
        val request = if (UPDATE_DATA == uri.host) {
            OviaApplication.getInstance().restService.updateData(sourceUpdate, callback)
        } else {
            OviaApplication.getInstance().restService.deleteData(sourceUpdate, callback)
        }
        trackCall(request)
        // Keeps handleDeepLink from finishing the activity while the callback is outstanding.
        updatePending = true
        return true
    }

    /**
     * The call's result is not observed here.
     */
    private fun sendGearUpdate(pid: String, pid2: String?, value: String) {
        val restService = OviaApplication.getInstance().restService
        restService.gearUpdate(pid, pid2, value)
    }

    // Returns whether the Uri was canonically handled, just like handleUri().
    private fun openChecklist(uri: Uri): Boolean {
        // A missing title becomes "", and a missing or non-numeric id becomes -1; for example
        // id=abc opens checklist -1 with the given title.
        var title = uri.getQueryParameter("title")
        if (title == null) {
            title = ""
        }
        val id: String? = uri.getQueryParameter("id")
        val checkListId: Int = id?.toIntOrNull() ?: -1

        openChecklist(checkListId, title)

        return true
    }

    protected abstract fun openChecklist(id: Int, title: String?)

    // Returns whether the Uri was canonically handled, just like handleUri().
    private fun openOviaParenting(): Boolean {
        // This and the next two openers each pass a fixed package name to
        // AppUtils.openInstalledApp.
        AppUtils.openInstalledApp(this, "com.britezo.parenting")
        return true
    }

    // Returns whether the Uri was canonically handled, just like handleUri().
    private fun openOviaPregnancy(): Boolean {
        AppUtils.openInstalledApp(this, "com.britezo.pregnancy")
        return true
    }

    // Returns whether the Uri was canonically handled, just like handleUri().
    private fun openOviaFertility(): Boolean {
        AppUtils.openInstalledApp(this, "com.britezo.fertility")
        return true
    }

    // Returns whether the Uri was canonically handled, just like handleUri().
    private fun callNumber(uri: Uri): Boolean {
        // A missing or empty number is still reported as handled. ACTION_DIAL only pre-fills the
        // dialer with the trimmed number; it does not place the call.
        val number: String? = uri.getQueryParameter("number")
        if (number.isNullOrEmpty()) {
            return true
        }

        val telNumber = number.trim()

        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$telNumber")
        startActivity(intent)
        return true
    }

    protected abstract fun getInboxIntent(notificationId: Bundle?): Intent?

    protected abstract fun getMessageIntent(conversationId: String?): Intent?

    protected abstract fun getComposeMessageIntent(message: String?, source: String?, senderCategory: String?): Intent?

    protected fun startActivitiesOrRun(intents: Array<out Intent?>?, directlyRunnable: Runnable) {
        // At the task root, all intents start as one back stack with the last on top; otherwise
        // only the fallback runs.
        if (isTaskRoot) {
            startActivities(intents)
        } else {
            directlyRunnable.run()
        }
    }

    /**
     * Reads the first value of the first element. A non-successful response gives -1; an empty or
     * missing body throws instead, and both callers catch that and continue as if verified.
     */
    private suspend fun fetchEmailVerificationStatus(): Int {
        val response = restService.getLatestValueCoroutine(EMAIL_VERIFIED_PROPERTY)
        return if (response.isSuccessful) {
            response.body()?.get(0)?.data?.get(0)?.intValue!!
        } else {
            -1
        }
    }

    /**
     * Only OneLink uris are checked; an inviteToken on any other uri is ignored here.
     */
    private fun hasInviteToken(uri: Uri): Boolean {
        val inviteToken: String?
        if (UriUtils.isOneLinkUri(uri)) {
            inviteToken = uri.getQueryParameter("inviteToken")
            return inviteToken.isNullOrEmpty().not()
        }
        return false
    }

    /**
     * The token is saved first so openTimelineWithInvite, including after the verification result,
     * can read it back. Logged-in users go through the verification check; otherwise the home
     * screen opens and this activity finishes.
     */
    private fun saveEnterpriseTokenAndOpenNextScreen(token: String) {
        configuration.setEnterpriseInviteToken(token)
        if (configuration.isUserLoggedIn) {
            lifecycleScope.launch {
                try {
                    val emailVerificationStatus = fetchEmailVerificationStatus()
                    if (emailVerificationStatus == EMAIL_VERIFICATION_NOT_VERIFIED) {
                        showEmailVerificationFragment(SOURCE_INVITE_ENTERPRISE)
                    } else {
                        openTimelineWithInvite()
                    }
                } catch (error: Exception) {
                    Timber.e(error)
                    CrashReporter.report(error)
                    openTimelineWithInvite()
                }
            }
        } else {
            openHomeScreen()
        }
    }

    /**
     * The result returns to emailVerificationLauncher, which compares its source extra with the
     * invite source to choose how to resume.
     */
    private fun showEmailVerificationFragment(source: Int) {
        val arguments = EmailVerificationFragment.createArguments(true, source)
        val launchIntent = BaseFragmentHolderActivity.createIntentWithArguments(
            this@BaseIntentFilterActivity,
            "EmailVerificationFragment",
            arguments,
        )

        emailVerificationLauncher.launch(launchIntent)
    }

    /**
     * Nothing happens when no token is saved; otherwise the timeline starts in a new cleared task
     * carrying the invite arguments built from the same token.
     */
    private fun openTimelineWithInvite() {
        val token = configuration.getEnterpriseInviteToken()
        if (token.isEmpty()) {
            return
        }

        val timelineIntent = OviaApplication.getInstance().getSignInIntent(this)
        val extras = TimelineFragment.createInviteArgs(configuration.getEnterpriseInviteToken(), -1)
        timelineIntent.putExtra("extraParam", extras)
        timelineIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(timelineIntent)
    }

    /**
     * Skipped for relaunches from history. Intents carrying the push-notification flag log
     * campaign fields, which may be null. Other links log the host, plus the id for the checklist
     * host when present.
     */
    private fun trackAppLaunch(host: String, uri: Uri) {
        if (!isLaunchedFromHistory) {
            val notificationIntentExtra = "com.britezo.ovia.is_gcm_notification_intent"
            if (intent.getBooleanExtra(notificationIntentExtra, false)) {
                val params = mutableMapOf(
                    "host" to host,
                    "campaignID" to intent.getStringExtra("campaignID"),
                    "campaignName" to intent.getStringExtra("campaignName"),
                    "text" to intent.getStringExtra("text"),
                    "origin" to intent.getStringExtra("origin")
                )
                Analytics.logEventWithParams("AppLaunchedFromPushNotification", params)
            } else {
                val params = mutableMapOf("host" to host)
                if ("checklist".equals(host, ignoreCase = true) && uri.getQueryParameter("id") != null) {
                    params["id"] = uri.getQueryParameter("id")!!
                }
                Analytics.logEventWithParams("AppLaunchedFromDeepLink", params)
            }
        }
    }

    /**
     * Host values are compared with uri.host in handleUri; UPDATE_DATA and HEALTH_DATA_UPDATE hold
     * the same value, so update links take the updateData branch.
     */
    companion object {
        private const val BROWSER_PATH = "custom-tab"
        private const val WEBVIEW_PATH = "webview"
        private const val MESSAGING_PATH = "messaging"
        private const val CHECKLIST_PATH = "checklist"
        private const val CALL_PATH = "call"
        private const val APP_FERT_PATH = "fert-app"
        private const val APP_PREG_PATH = "preg-app"
        private const val APP_PARENT_PATH = "parenting-app"
        private const val HEALTH_DATA_UPDATE = "update"
        private const val HEALTH_DATA_DELETE = "delete"
        private const val APP_RATE_PATH = "rate-app"
        private const val RATE_APP_PATH = "timeline-rate-app"
        private const val HD_PARAM_DATA64 = "data64"
        private const val NATIVE_HEALTH_PATH = "native-health"
        private const val NATIVE_COACHING_MESSAGES_PATH = "coaching-messages"
        private const val EXTRA_DEEP_LINK_INTENT = "deep_link_intent"
        private const val EXTRA_DEEP_LINK_AUTH_CODE = "deep_link_auth_code"

        private const val UPDATE_DATA = "update"

        /**
         * The property key is passed to getLatestValueCoroutine. Status 2 means not verified;
         * sources 3 and 5 are given to the verification screen and compared when its result
         * returns.
         */
        private const val EMAIL_VERIFIED_PROPERTY = "313"
        private const val EMAIL_VERIFICATION_NOT_VERIFIED = 2
        private const val SOURCE_DEEP_LINK = 3
        private const val SOURCE_INVITE_ENTERPRISE = 5
    }
}
