/*
 * Maps account destinations to launches of BaseFragmentHolderActivity keyed by a fragment name
 * string, three as (Context) -> Unit actions and one as an Intent.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

object AccountNavigator {

    /**
     * Each getter returns a function reference, so callers can store it and invoke it later.
     */
    val personalInfoAction: (Context) -> Unit get() = ::launchPersonalInfo
    val appThemeAction: (Context) -> Unit get() = ::launchAppTheme
    val deleteAccountAction: (Context) -> Unit get() = ::launchDeleteAccount

    private fun launchPersonalInfo(context: Context) {
        BaseFragmentHolderActivity.launch(context, "PersonalInfoFragment")
    }

    private fun launchAppTheme(context: Context) {
        BaseFragmentHolderActivity.launch(context, "AppThemeFragment")
    }

    private fun launchDeleteAccount(context: Context) {
        BaseFragmentHolderActivity.launch(context, "DeleteAccountFragment")
    }

    /**
     * Returns the Intent unstarted, leaving the launch to the caller.
     */
    fun createProfileIntent(context: Context): Intent =
        BaseFragmentHolderActivity.createIntent(context, "ProfileFragment")
}
