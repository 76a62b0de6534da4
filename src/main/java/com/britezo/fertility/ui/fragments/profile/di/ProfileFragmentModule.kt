/*
 * Supplies profile values that depend on the app mode: a title string and a launcher that opens
 * the matching fragment by name in BaseFragmentHolderActivity. It also supplies fixed help label
 * and subtitle resource IDs.
 */
package com.britezo.fertility.ui.fragments.profile.di

import android.content.Context
import androidx.annotation.StringRes
import com.britezo.ovia.application.AppConfig
import com.britezo.fertility.R
import com.britezo.fertility.application.Configuration2
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

object ProfileFragmentModule {

    fun getProfileTitle(context: Context, configuration: AppConfig): String {
        // Any mode other than OVIA falls to the healthcare-info title.
        return if (configuration.getAppMode() == AppMode.OVIA) {
            context.getString(R.string.doctors_and_providers)
        } else {
            context.getString(R.string.title_healthcare_info)
        }
    }

    fun provideLaunchDoctorProvider(config: Configuration2): (Context) -> Unit {
        // The mode is checked each time the returned function runs, not when it is provided.
        return { context: Context ->
            if (config.getAppMode() == AppMode.OVIA) {
                BaseFragmentHolderActivity.launch(context, "DoctorProviderFragment")
            } else {
                BaseFragmentHolderActivity.launch(context, "HealthcareInfoFragment")
            }
        }
    }

    @StringRes
    fun getLabelResId(): Int = R.string.help

    @StringRes
    fun getSubtitleResId(): Int = R.string.help_subtitle
}
