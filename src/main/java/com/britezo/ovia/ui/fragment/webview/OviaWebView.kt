/*
 * Subclasses WebView so that both loadUrl overloads pass the URL, any extra headers and an
 * application-supplied request-with value to a RequestHeaderHelper. The helper is given this view,
 * which it can use as an EventTracker.
 */
package com.britezo.ovia.ui.fragment.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.browser.EventTracker
import app.browser.RequestHeaderHelper
import com.britezo.ovia.application.OviaApplication

class OviaWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), EventTracker {

    companion object {
        /**
         * Read once when the class is first used and then shared by every instance.
         */
        private var requestWithValue = OviaApplication.getInstance().getRequestWithValue()
    }

    /**
     * Loads the page through WebView's own loadUrl. Calling super skips the overrides below, so
     * this call cannot loop back into the helper.
     */
    override fun logEvent(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
    }

    private val headerInjector: RequestHeaderHelper = RequestHeaderHelper(this)

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        headerInjector.sendWithHeader(url, requestWithValue, additionalHttpHeaders)
    }

    override fun loadUrl(url: String) {
        loadUrl(url, mutableMapOf())
    }
}
