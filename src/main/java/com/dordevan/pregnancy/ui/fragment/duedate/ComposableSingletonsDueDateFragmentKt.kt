/*
 * Holds one shared composable lambda that draws the due date icon with its localized content
 * description and the themed icon tint.
 */
package com.dordevan.pregnancy.ui.fragment.duedate

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.iconTint
import resources.DrawableResources
import resources.StringRes

internal object ComposableSingletonsDueDateFragmentKt {
    /**
     * Kept in an object so that every caller reuses this one lambda instance rather than building
     * a new one.
     */
    val contentLambda: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(DrawableResources.dueDateIcon),
                contentDescription = stringResource(StringRes.dueDateIconDescription),
                tint = iconTint(),
            )
        }
}
