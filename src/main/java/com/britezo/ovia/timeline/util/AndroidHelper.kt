/*
 * Wraps the static permission check and SDK version lookup in an instance bound to one Context.
 */
package com.britezo.ovia.timeline.util

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat

class AndroidHelper(private val context: Context) {

    fun checkPermission(permission: String) =
        ContextCompat.checkSelfPermission(context, permission)

    fun getSdkVersion() = Build.VERSION.SDK_INT
}
