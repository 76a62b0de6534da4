/*
 * Supplies a lambda that starts FirstDollarWebAppActivity for a given URL.
 */
package com.dordevan.wallet

import android.content.Context

class LauncherModule {
    val launchFirstDollarWebApp: (Context, String) -> Unit get() = { context, firstDollarUrl ->
        FirstDollarWebAppActivity.start(context, firstDollarUrl)
    }
}
