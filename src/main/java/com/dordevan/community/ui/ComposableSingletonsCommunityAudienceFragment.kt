package com.dordevan.community.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.material3.Text
import resources.Strings

/**
 * Header item of the audience list, kept as a single shared lambda instance.
 */
val audienceItemContent: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(id = Strings.audienceHeader),
        modifier = Modifier.padding(vertical = ThemeDimens.sectionSpacing)
    )
}
