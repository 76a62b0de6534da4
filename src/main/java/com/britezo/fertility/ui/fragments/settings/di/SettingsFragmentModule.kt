/*
 * Provides settings navigation that opens fragments by name in BaseFragmentHolderActivity. Two
 * methods return launch functions to be called later with a Context. createProfileIntent returns
 * an Intent at once for the caller to use.
 */
package com.britezo.fertility.ui.fragments.settings.di

import android.content.Context
import android.content.Intent
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

object SettingsFragmentModule {

    fun provideLaunchAppThemes(): (Context) -> Unit {
        return { context -> BaseFragmentHolderActivity.launch(context, "AppThemeFragment") }
    }

    fun provideLaunchDeleteAccount(): (Context) -> Unit {
        return { context ->
            BaseFragmentHolderActivity.launch(
                context,
                "DeleteAccountFragment"
            )
        }
    }

    fun createProfileIntent(context: Context): Intent {
        return BaseFragmentHolderActivity.createIntent(context, "ProfileFragment")
    }
}
