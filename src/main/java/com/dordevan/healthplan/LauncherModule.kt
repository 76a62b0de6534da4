/*
 * Supplies a launcher for the health plan form that starts an activity built by HealthPlanLauncher
 * from the context, app configuration and a source string.
 */
package com.dordevan.healthplan

import android.content.Context
import com.britezo.ovia.application.AppConfig

class LauncherModule {

    /**
     * The configuration is captured when the launcher is built, so every later call reuses it.
     */
    fun launchHealthPlanForm(configuration: AppConfig): (Context, String) -> Unit =
        { context, source ->
            context.startActivity(
                HealthPlanFragment
                    .HealthPlanLauncher
                    .createIntent(
                        context,
                        configuration,
                        source
                    )
            )
        }
}
