/*
 * Holds an Android string resource id and resolves it either inside a composable with
 * stringResource or anywhere else with a Context's getString.
 */
package com.dordevan.dlp.data.repository

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class ResourceStringWrapper(@field:StringRes private val resId: Int) : LogPageLabelProvider {
    @Composable
    override fun composableLabel(): String {
        return stringResource(resId)
    }

    override fun contextLabel(context: Context): String {
        return context.getString(resId)
    }
}
