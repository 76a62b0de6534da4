/*
 * Supplies a text label two ways: inside a composition, or from a Context.
 */
package com.dordevan.dlp.data.repository

import android.content.Context
import androidx.compose.runtime.Composable

interface LogPageLabelProvider {
    @Composable
    fun composableLabel(): String

    fun contextLabel(context: Context): String
}
