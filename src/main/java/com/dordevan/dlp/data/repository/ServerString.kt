/*
 * Wraps a fixed string as a LogPageLabelProvider that returns it unchanged from both the Context
 * and composable label calls.
 */
package com.dordevan.dlp.data.repository

import android.content.Context
import androidx.compose.runtime.Composable

class ServerString(private val string: String): LogPageLabelProvider {
    override fun contextLabel(context: Context): String {
        return string
    }

    @Composable
    override fun composableLabel(): String {
        return string
    }
}
