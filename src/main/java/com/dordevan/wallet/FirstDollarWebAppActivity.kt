/*
 * Hosts a web app in a WebView inside a Compose screen with a toolbar. Launcher.start passes the
 * page address as an intent extra, and onCreate reads it before building the UI. The OviaWebView
 * composable creates the view once, attaches PageClient for navigation and FileChooserChromeClient
 * for file inputs, and then loads the stored address. PageClient writes the shared progressState
 * to hide the spinner drawn by Content, and decides for each link whether it goes to a custom tab,
 * another in-app screen, a system handler or this view. Back presses walk the WebView history
 * before the activity closes.
 */
package com.dordevan.wallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView

import app.browser.CustomTabsHelper
import app.browser.WebViewFragment

import com.dordevan.branding.theme.AppTypography.fontFamily as bodyFontFamily
import com.dordevan.branding.theme.spacingSmall
import com.dordevan.branding.theme.AppTypography.titleFontFamily
import com.dordevan.branding.theme.toolbarBackgroundColor
import com.dordevan.branding.theme.toolbarContentColor
import com.dordevan.branding.theme.toolbarHeight
import com.dordevan.branding.theme.toolbarTitleTextSize
import com.dordevan.branding.theme.views.ProgressIndicator
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.fragment.webview.OviaWebView
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.UriUtils

import extensions.toUrlString

import java.io.File

import resources.R

import timber.log.Timber

import com.britezo.ovia.theme.AppTheme

class FirstDollarWebAppActivity : BaseActivity() {
    /**
     * Set each time the page opens a file chooser; the pick handlers answer through their own
     * captured callback, and onDestroy drops this reference.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Address from the launching intent; if it is null or empty the view is created but nothing is
     * loaded. Its host also marks which links belong to the web app.
     */
    private var initialUrl:String? = null
    /**
     * Compose state held on the activity, so Content recomposes when PageClient writes it from a
     * WebView callback.
     */
    private val progressState = mutableStateOf(ProgressShowToggle.State.PROGRESS)

    /**
     * Created in onCreate before setContent, because the chrome client and onDestroy both use it.
     */
    private lateinit var mediaContentPicker:PicturesHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialUrl = intent.getStringExtra(EXTRA_URL)
        mediaContentPicker = PicturesHandler(this)
        setContent {
            AppTheme {
                FirstDollarPageWithToolbar { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // The Scaffold padding keeps the web content below the top bar.
                        Content()
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes temporary files the picker created for uploads.
        mediaContentPicker.clearTempFiles()
        fileCallback = null
    }

    @Composable
    private fun Content() {
        Box {
            OviaWebView()
            // Only PageClient.onPageFinished moves this to CONTENT, and nothing here sets it back,
            // so the spinner covers just the first load.
            if (progressState.value == ProgressShowToggle.State.PROGRESS) {
                ProgressIndicator()
            }
        }
    }


    @OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
    @Composable
    private fun FirstDollarPageWithToolbar(
        content: @Composable (PaddingValues) -> Unit
    ) {
        // The page root exposes test tags as resource ids.
        val pageModifier = Modifier
            .semantics {
                testTagsAsResourceId = true
            }
        Scaffold(
            modifier = pageModifier,
            content = content,
            topBar = {
                TopAppBar(
                    title = {
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(toolbarHeight)
                        ) {
                            // The visible back control on the left; tapping it closes the
                            // activity.
                            OviaUpButton()

                            val title = stringResource(
                                R.string.wallet_title
                            )
                            Text(
                                modifier = Modifier
                                    .weight(1f)
                                    .clearAndSetSemantics {
                                        // clearAndSetSemantics drops the Text's own semantics, so
                                        // screen readers get a heading with the title as its
                                        // description, and tests find it by the header tag.
                                        heading()
                                        contentDescription = title
                                        testTag = "header"
                                        testTagsAsResourceId = true
                                    },
                                text = title,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TextStyle(
                                    color = toolbarContentColor,
                                    fontSize = toolbarTitleTextSize,
                                    fontFamily = titleFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                            // A copy of the back button tinted with the toolbar background and
                            // with its semantics cleared, so it cannot be seen and screen readers
                            // skip it. It balances SpaceBetween so the weighted title sits
                            // centred. A tap on its area still calls finish.
                            OviaUpButton(false)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = toolbarBackgroundColor
                    )
                )
            }
        )
    }


    @Composable
    private fun OviaUpButton(
        clearButton: Boolean = true
    ) {
        // The default true gives the real button; false gives the hidden mirror.
        val modifier = if (clearButton) {
            Modifier
        } else {
            Modifier.clearAndSetSemantics { }
        }
        val tint = if (clearButton) toolbarContentColor else toolbarBackgroundColor
        IconButton(
            onClick = {
                finish()
            },
            modifier = modifier,
            content = {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back),
                        contentDescription = stringResource(R.string.back_content_description),
                        tint = tint
                    )
                    Text(
                        text = stringResource(R.string.back),
                        color = tint,
                        fontFamily = bodyFontFamily,
                        modifier = Modifier
                            .padding(
                                start = spacingSmall
                            )
                    )
                }
            }
        )
    }
    /**
     * Sends the page's file inputs to the media picker. Returning true tells WebView the app owns
     * the request, so the callback must get one answer: an array with one file URI on a pick, or
     * null on cancel.
     */
    private inner class FileChooserChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            view: WebView?, callback: ValueCallback<Array<Uri>>?,
            params: FileChooserParams?
        ): Boolean {
            fileCallback = callback
            mediaContentPicker.pickMedia(onFilePicked = {
                val uri = Uri.fromFile(File(it))
                callback?.onReceiveValue(arrayOf(uri))
            }, onPickerCancelled = {
                callback?.onReceiveValue(null)
            })

            return true
        }
    }

    private inner class PageClient : WebViewClient() {
        /**
         * Runs for each finished page load, including later navigations; here it only hides the
         * spinner.
         */
        override fun onPageFinished(view: WebView?, s: String?) {
            super.onPageFinished(view, s)
            progressState.value = ProgressShowToggle.State.CONTENT
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // With no request or URL there is nothing to route, and false lets the WebView load it
            // as normal.
            if (request == null || request.url == null) {
                return false
            }
            val context = this@FirstDollarWebAppActivity
            val url = request.url.toUrlString()
            Timber.d("Determining if we should override url $url")

            //see if we should load in an external browser, an in-app browser, or just an in-app webview
            val hasShownDialog =
                !UriUtils.isHttpUrl(url) || request.url.host == initialUrl?.let { Uri.parse(it).host }
            // hasShownDialog, set just above, is true for any URL that UriUtils.isHttpUrl rejects
            // and for a link on the same host as initialUrl; such links never go to either browser
            // branch.
            val isSSOScheme =
                UriUtils.isExternalWebUrl(url)
            // Routing, by case, as UriUtils.openUrl routes web links: a web URL of the app's own
            // hosts opens in BrowserActivity, any other web URL in a custom tab when custom tabs
            // are available. A page of the web app itself (the host it was opened on) and a
            // non-web scheme fall through to UriUtils.openUrlIfSupported, else load here.
            val shouldOpenInBrowserStandard = !isSSOScheme && !hasShownDialog
            // Example: the initial host is A and a link points to web host B, so hasShownDialog is
            // false. If isExternalWebUrl is true, the standard flag is false and this is true when
            // custom tabs exist. If isExternalWebUrl is false, the standard flag is true and an
            // in-app screen opens.
            val shouldOpenInBrowserCustomTab =
                CustomTabsHelper.supportsCustomTabs(context) && !hasShownDialog && !shouldOpenInBrowserStandard



            // Order matters: both hand-off cases return before openUrlIfSupported is asked, so a
            // URL that also has a system handler still goes to a tab or screen.
            when {

                shouldOpenInBrowserCustomTab -> {
                    CustomTabsHelper.openUrl(context, url)
                    return true
                }

                shouldOpenInBrowserStandard -> {
                    context.startActivity(WebViewFragment.createIntentForUrl(context, url))
                    return true
                }

                // This branch is reached only for the web app's own pages, a non-web scheme, or an
                // external web URL with no custom tab support.
                UriUtils.openUrlIfSupported(context, url) -> {
                    return true
                }

                else -> {
                    // The fallback loads the link in this view. Returning true stops WebView from
                    // loading it a second time; with no view, false lets WebView go on.
                    view?.loadUrl(url)
                    return view != null
                }
            }
            return false
        }
    }

    @Composable
    private fun OviaWebView() {
        // Holds the created view so BackHandler, outside the factory, can reach its history;
        // onRelease clears it when the view leaves composition.
        val activeWebView = remember { mutableStateOf<WebView?>(null) }
        AndroidView(
            factory = {
                OviaWebView(this@FirstDollarWebAppActivity).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = PageClient()

                    // JavaScript and DOM storage are both enabled for the loaded web app.
                    settings.javaScriptEnabled = true

                    settings.domStorageEnabled = true
                    // Focus in touch mode lets page fields take keyboard input.
                    setFocusable(View.FOCUSABLE)
                    isFocusableInTouchMode = true
                    webChromeClient = FileChooserChromeClient()

                    if (!initialUrl.isNullOrEmpty()) {
                        // The cast is needed because initialUrl is a mutable property, which
                        // Kotlin cannot smart-cast after the check.
                        loadUrl(initialUrl as String)
                    }
                    activeWebView.value = this
                }
            },
            onRelease = {
                activeWebView.value = null
            }
        )

        // Goes back in page history while there is any, and only closes the activity once the view
        // is at its first page or has not been created.
        BackHandler {
            activeWebView.value?.takeIf {
                it.canGoBack()
            }?.run {
                this.goBack()
            } ?: run {
                this@FirstDollarWebAppActivity.finish()
            }

        }

    }

    companion object Launcher {
        private const val EXTRA_URL = "extra_url"

        /**
         * Stores the URL under EXTRA_URL, where onCreate reads it back as the page to load.
         */
        fun start(context: Context, url: String) {
            Intent(context, FirstDollarWebAppActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            }.also { context.startActivity(it) }
        }
    }
}
