/*
 * Holds a shared composable lambda that draws the goals icon at the theme's icon size and tint. It
 * passes a null content description, so accessibility services treat the icon as decorative.
 */
package com.britezo.fertility.ui.fragments.profile

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.dordevan.branding.theme.iconSize
import com.dordevan.branding.theme.iconTint
import com.britezo.fertility.R

internal object GoalManagementComposables{

    val goalIconComposable: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_fert_goals),
            contentDescription = null,
            tint = iconTint,
            modifier = Modifier.size(iconSize)
        )
    }

}
