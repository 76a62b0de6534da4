/*
 * Builds lambdas around HealthPlanFragment.createIntent. Each captures the AppPreferences when
 * built and takes the Context and source string on each call.
 */
package com.dordevan.healthplan

import android.content.Context
import android.content.Intent
import com.britezo.ovia.application.AppPreferences

class HealthPlanLauncher {

    /**
     * Each call of the returned lambda starts the resulting intent as an activity.
     */
    fun createLaunchFunction(configuration: AppPreferences): (Context, String) -> Unit =
        { context, source ->
            context.startActivity(
                HealthPlanFragment.createIntent(
                    context,
                    configuration,
                    source
                )
            )
        }

    fun createIntentFunction(configuration: AppPreferences): (Context, String) -> Intent =
        { context, source -> HealthPlanFragment.createIntent(context, configuration, source) }
}
