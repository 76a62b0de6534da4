/*
 * Hosts a WebView that loads a URL taken from the fragment arguments. Known deep links are first
 * rewritten into access URLs using the injected preferences and network info. The companion's
 * builders write the arguments, and onCreate copies them into fields that later drive the share
 * menu, the title and ClientHandler's routing of each navigation. ClientHandler can send a link to
 * a custom tab, hand it to UriUtils.openUrlIfSupported, or load it in place, and it finishes the
 * activity on certain request URLs. When a tab class is in the arguments, WebView history is kept
 * in the injected TabState across view recreation instead of reloading.
 */
package app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.INetworkInfoProvider
import navigation.TabKey
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils

import extensions.toUrlString

import com.squareup.phrase.Phrase

import javax.inject.Inject

import kotlin.reflect.KClass

import navigation.TabState

import app.resources.LayoutIds
import app.resources.Menus
import res.StringRes
import app.resources.ViewIds

import timber.log.Timber

/**
 * Displays a webview with the specified URL.
 */
open class WebViewFragment : InjectableFragment() {

    /**
     * Set from KEY_SHARE; the share menu is inflated only when this is true and url is non-empty.
     */
    private var showShareOption: Boolean = false
    /**
     * Holds the localized fallback title; onPageFinished lets the page's own title replace the
     * activity title only while title still equals this value.
     */
    private var defaultTitle: String? = null
    /**
     * False only when the resolved title is empty, for example when an empty string was passed
     * under KEY_TITLE; in that case the activity title is left unchanged in onCreateView.
     */
    private var hasTitle: Boolean = false
    /**
     * Makes the partner-lab WebView setup in shouldOverrideUrlLoading run at most once per
     * fragment instance.
     */
    private var chromeClientSet: Boolean = false
    @Inject
    lateinit var config: AppPreferences
    @Inject
    lateinit var appInfo: INetworkInfoProvider
    @Inject
    lateinit var navigator: TabState
    /**
     * Assigned in onViewCreated and cleared in onDestroyView and onDestroy, so every use goes
     * through a safe call.
     */
    private var webView: WebView? = null
    private var progressToggle: ProgressContentController? = null
    /**
     * When true, the next onPageFinished clears the WebView history and resets this to false.
     */
    private var firstPageLoad = false
    /**
     * Stores the result of resolveUrl rather than the raw argument, so loadPage and shareUrl both
     * see the rewritten form.
     */
    private var url: String? = null
    /**
     * Bundle.getString with a default returns defaultTitle when the key is absent or its value is
     * null, so a null title from buildBundle becomes the default title.
     */
    private lateinit var title: String
    /**
     * Defaults to true when the key is missing. buildBundle alone never writes it, so intents from
     * createIntent redirect to custom tabs, while buildArgs writes false unless told otherwise.
     */
    private var customTabsRedirect = true
    /**
     * Uses the same missing-key default of true, so createIntent callers close the screen after a
     * custom-tab redirect.
     */
    private var closeAfterRedirect = true

    override fun getScreenName() = "WebViewFragment"

    protected fun finishActivity() {
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // requireArguments throws when no arguments were set, so this fragment must always be
        // created with a bundle.
        val arguments = requireArguments()
        // Must be assigned before the title lookup below, which uses it as the fallback.
        defaultTitle = getString(StringRes.webview_default_title)
        url = resolveUrl(arguments.getString(KEY_URL))
        title = arguments.getString(KEY_TITLE, defaultTitle)
        showShareOption = arguments.getBoolean(KEY_SHARE)
        customTabsRedirect = arguments.getBoolean(KEY_CUSTOM_TABS, true)
        closeAfterRedirect = arguments.getBoolean(KEY_CLOSE_WEBVIEW, true)
        hasTitle = title.isNotEmpty()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // only show option if we pass the share option and a URL is provided
        if (showShareOption && !url.isNullOrEmpty()) {
            inflater.inflate(Menus.menu_share, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        if (hasTitle) {
            requireActivity().title = title
        }
        return inflater.inflate(LayoutIds.fragment_web_view, container, false)
    }

    /**
     * webView is also cleared in onDestroyView, after onDestroyView has saved its state.
     */
    override fun onDestroy() {
        webView = null
        super.onDestroy()
    }

    /**
     * The state is saved first because webView is set to null below; once it is null there is
     * nothing left to save.
     */
    override fun onDestroyView() {
        // Save WebView state to the navigator, keyed by the hosting tab.
        val tabClass = getTabClass()
        if (tabClass != null) {
            webView?.let { wv ->
                val state = Bundle()
                // The Bundle is filled by the WebView and stored under the tab class, so
                // onViewCreated can restore history for the same tab.
                wv.saveState(state)
                navigator.saveState(tabClass, state)
            }
        }
        // Dropping the view references here stops the fragment from holding onto a destroyed view
        // while the fragment itself may live on.
        webView = null
        progressToggle = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.action_share) {
            shareUrl()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller starts in PROGRESS and stays there until ClientHandler.onPageFinished
        // switches it to CONTENT.
        progressToggle = ProgressContentController(
            activity, view, ViewIds.web_view, ProgressShowToggle.State.PROGRESS
        )
        webView = view.findViewById(ViewIds.web_view)
        webView?.apply {
            webViewClient = ClientHandler()
            // JavaScript is enabled for every page, not only for the partner-lab pages that get
            // the extra setup later.
            settings.javaScriptEnabled = true
        }

        // The callback is tied to viewLifecycleOwner, so it is removed with the view and added
        // again each time the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            handleBackPress(this)
        }

        // Attempt to restore WebView state from the navigator.
        val tabClass = getTabClass()
        // True only when TabState has a bundle for this tab and restoreState returns a non-null
        // history list. Every other case, including no tab class, falls through to loadPage.
        val restored = tabClass?.let {
            navigator.getSavedState(it)?.let { state ->
                webView?.restoreState(state) != null
            }
        } ?: false

        if (!restored) {
            loadPage()
        }
    }

    /**
     * Shares the content of the webview.
     */
    private fun shareUrl() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        // The shared text is the formatted share message plus a newline, followed by the page URL.
        val sharingText = StringBuilder(
            Phrase.from(resources, StringRes.share_app_message)
                .put("share_app_url", "https://www.app.example/join/?utm_channel=inapp&utm_adset=usershare")
                .format().toString() + "\n"
        )

        url?.let {
            // strip the query parameters from the shared URL
            it.takeIf { it.contains("?") }?.let { url ->
                val shrinkedUrl = url.substring(0, url.indexOf("?"))
                sharingText.append(shrinkedUrl)
            } ?: sharingText.append(it)
        }
        intent.putExtra(Intent.EXTRA_TEXT, sharingText.toString())
        // The same text is also put under "sms_body" for apps that read that extra instead of
        // EXTRA_TEXT.
        intent.putExtra("sms_body", sharingText.toString())
        startActivity(Intent.createChooser(intent, getString(StringRes.share_with)))
    }

    /**
     * Does nothing when url is null or empty; protected so subclasses can trigger a reload.
     */
    protected fun loadPage() {
        Timber.d("Loading URL $url")
        url?.let {
            if (it.isNotEmpty()) webView?.loadUrl(it)
        }
    }

    /**
     * Gets [KClass] of the tab hosting this fragment.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getTabClass(): KClass<out TabKey>? =
        requireArguments().getString(KEY_TAB_CLASS)?.let { className ->
            Class.forName(className).kotlin as KClass<out TabKey>
        }

    /**
     * Handles back press navigation: go back in WebView history if possible,
     * otherwise let the activity handle it.
     */
    private fun handleBackPress(callback: OnBackPressedCallback) {
        val wv = webView
        // WebView history is used first, so back moves between pages before it ever leaves the
        // screen.
        if (wv != null && wv.canGoBack()) {
            wv.goBack()
        } else {
            // Disable this callback and re-dispatch the back press.
            callback.isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * A null or empty normalized URL is returned as is; only URLs that isKnownDeepLink accepts are
     * rebuilt with the user code, app mode and user type.
     */
    private fun resolveUrl(pUrl: String?): String? {
        var normalizedUrl: String? = CustomTabsHelper.normalizeUrl(pUrl)
        if (normalizedUrl != null
            && normalizedUrl.isNotEmpty()
            && UriUtils.isKnownDeepLink(normalizedUrl)
        ) {
            normalizedUrl = UriUtils.buildAccessUrl(
                normalizedUrl, config.userCode,
                config.appMode.mode.toString(), appInfo.userType
            )
        }
        return normalizedUrl
    }

    private inner class ClientHandler : WebViewClient() {
        override fun onPageFinished(webView: WebView?, url: String?) {
            // Clearing history once the first page finishes means back cannot return to pages
            // visited before that point.
            if (firstPageLoad) {
                firstPageLoad = false
                this@WebViewFragment.webView?.clearHistory()
            }
            // The activity check avoids touching the progress views after the fragment has been
            // detached.
            if (activity != null) {
                progressToggle?.setState(ProgressShowToggle.State.CONTENT)
            }
            // Here webView and url are the callback parameters, not the fragment fields. When the
            // page title equals the loaded URL, the activity title is set to null so the URL is
            // not shown as a title.
            val pageTitle = webView?.title
            if (title == defaultTitle && !pageTitle.isNullOrEmpty()) {
                activity?.title = if (pageTitle == url) null else pageTitle
            }
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Always returns null, so every resource loads normally; the check exists only for its
            // side effect of setting RESULT_OK and finishing the activity.
            val requestUrl = request?.url?.toString()
            Timber.d("Determining if we should intercept request $requestUrl")
            // Matches either an exact prefix of the device-auth success URL or "close-webview"
            // anywhere in the URL.
            if ((requestUrl?.startsWith(
                    "https://user.app.example/device-auth?status=success"
                ) == true) ||
                requestUrl?.contains("close-webview") == true
            ) {
                // close activity on device auth success or an explicit close request
                activity?.setResult(Activity.RESULT_OK)
                finishActivity()
            }
            return null
        }

        /**
         * Returns true when the URL is handled outside this WebView. In every other case,
         * including a null request or URL, it returns false, and in the else branch it also loads
         * the URL explicitly.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                val requestUrl = it.toUrlString()
                Timber.d("Determining if we should override url $requestUrl")
                val isExternalWebUrl = UriUtils.isExternalWebUrl(requestUrl)
                // A custom tab is used only when the argument allows it, the device supports
                // custom tabs, and UriUtils classifies the URL as external.
                val openInsideCustomTab = customTabsRedirect &&
                        CustomTabsHelper.supportsCustomTabs(context) &&
                        isExternalWebUrl

                // enable chrome client features once for these pages
                if (UriUtils.isPartnerLabUrl(requestUrl) && chromeClientSet.not()) {
                    this@WebViewFragment.webView?.let { webView ->
                        webView.webChromeClient = WebChromeClient()
                        webView.settings.javaScriptCanOpenWindowsAutomatically = true
                        webView.isFocusable = true
                        webView.isFocusableInTouchMode = true
                        webView.settings.domStorageEnabled = true
                        chromeClientSet = true
                    }
                }

                when {
                    openInsideCustomTab -> {
                        CustomTabsHelper.openUrl(context, requestUrl)
                        // With closeAfterRedirect the activity finishes right after the custom tab
                        // opens, so the user returns past this screen.
                        if (closeAfterRedirect) {
                            finishActivity()
                        }
                        return true
                    }

                    // This branch is taken only when a context exists and openUrlIfSupported
                    // reports true; a null context falls through to loading in place.
                    context?.let { ctx -> UriUtils.openUrlIfSupported(ctx, requestUrl) } == true -> {
                        // Check for scheme and return
                        return true
                    }

                    else -> webView?.loadUrl(requestUrl)
                }
            }
            return false
        }
    }

    /**
     * The keys are shared by the builders below and by onCreate, so renaming one breaks the round
     * trip of the arguments.
     */
    companion object FACTORY {
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        const val KEY_SHARE = "is_share"
        const val KEY_CUSTOM_TABS = "custom_tabs_redirect"
        const val KEY_CLOSE_WEBVIEW = "close_webview_after_redirect"
        const val KEY_TAB_CLASS = "tab_class"

        /**
         * Creates an [Intent] with the specified title.
         * @param pContext The context used for creating the intent.
         * @param pUrl The URL to be loaded.
         * @param pTitle The title of the screen.
         * @return The created [Intent] to be started.
         */
        @JvmStatic
        fun createIntentWithTitle(
            pContext: Context?,
            pUrl: String?,
            pTitle: String?,
        ): Intent = createIntent(
            pContext, pUrl, pTitle, false
        )

        /**
         * Creates an [Intent] that redirects external links to custom tabs
         * and closes the screen after a redirect.
         */
        @JvmStatic
        fun createRedirectIntent(context: Context?, url: String?, title: String?, isShare: Boolean): Intent {
            // Delegates with the default autoRedirect, so both custom-tab redirect and
            // close-after-redirect are on.
            return createLaunchIntent(context, url, title, isShare)
        }

        /**
         * Always sets customTabsRedirect to true; autoRedirect only controls whether the screen
         * closes after a redirect. No tab class is written, so state is not saved to TabState.
         */
        fun createLaunchIntent(context: Context?, url: String?, title: String?, isShare: Boolean, autoRedirect: Boolean = true): Intent {
            val bundle = buildArgs(url, title, isShare = isShare, customTabsRedirect = true, closeAfterRedirect = autoRedirect)
            return BaseFragmentHolderActivity.createIntentWithArguments(
                context, "WebViewFragment", bundle
            )
        }

        /**
         * Creates an [Intent] with the specified URL and title.
         * @param pContext The context used for creating the intent.
         * @param pUrl The URL to be loaded.
         * @param pTitle The title of the screen.
         * @param isShare The flag indicating whether the link should be shared.
         * @return The created [Intent] to be started.
         */
        @JvmStatic
        fun createIntent(
            pContext: Context?,
            pUrl: String?,
            pTitle: String?,
            isShare: Boolean,
        ): Intent {
            // Writes only the URL, title and share flag, so onCreate's missing-key defaults turn
            // both redirect flags on.
            return BaseFragmentHolderActivity
                .createIntentWithArguments(
                    pContext,
                    "WebViewFragment",
                    buildBundle(pUrl, pTitle, isShare)
                )
        }

        /**
         * This is the only builder that can write KEY_TAB_CLASS. Its customTabsRedirect default is
         * false, unlike onCreate's default of true when the key is absent.
         */
        fun buildArgs(
            url: String?,
            title: String? = null,
            isShare: Boolean = false,
            customTabsRedirect: Boolean = false,
            closeAfterRedirect: Boolean = true,
            tabClass: KClass<out TabKey>? = null,
        ): Bundle {
            return buildBundle(url, title, isShare).apply {
                putBoolean(KEY_CUSTOM_TABS, customTabsRedirect)
                putBoolean(KEY_CLOSE_WEBVIEW, closeAfterRedirect)
                tabClass?.java?.name?.let { tabClassName ->
                    putString(KEY_TAB_CLASS, tabClassName)
                }
            }
        }

        fun buildBundle(url: String?, title: String?, isShare: Boolean): Bundle {
            return Bundle().apply {
                // A null URL is stored as null; resolveUrl then passes it on and loadPage loads
                // nothing.
                putString(KEY_URL, url)
                putString(KEY_TITLE, title)
                putBoolean(KEY_SHARE, isShare)
            }
        }

        /**
         * Goes through createIntentWithTitle with a null title, so the default title is shown and
         * sharing is off.
         */
        fun createIntentForUrl(context: Context?, url: String?): Intent =
            createIntentWithTitle(context, url, null)

        fun createIntentFromResource(context: Context?, url: String?, resId: Int, isShare: Boolean, autoRedirect: Boolean): Intent {
            // A null context gives a null title, which onCreate replaces with the default title.
            val title = context?.getString(resId)
            return createLaunchIntent(context, url, title, isShare, autoRedirect)
        }
    }
}
