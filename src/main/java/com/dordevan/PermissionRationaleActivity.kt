/*
 * Each time it resumes, the activity starts the intent WebViewFragment builds for the privacy
 * policy URL, titled with the privacy policy string, then finishes itself.
 */
package com.dordevan

import app.browser.WebViewFragment
import app.resources.StringRes2
import com.britezo.ovia.ui.activity.BaseActivity

class PermissionRationaleActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
        val title = getString(StringRes2.privacy_policy)
        val intent = WebViewFragment.createIntentWithTitle(
            this,
            getString(StringRes2.privacy_policy_url),
            title
        )
        startActivity(intent)
        finish()
    }
}
