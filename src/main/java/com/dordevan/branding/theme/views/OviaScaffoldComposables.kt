/*
 * Provides ready-made composable lambdas for a branded scaffold: two empty placeholders, a
 * centered one-line heading title, a row of icon buttons built from a nullable list of actions,
 * and a fixed tinted icon. The title and items lambdas are extensions on AnimatedContentScope, so
 * they fit as the content of AnimatedContent, taking the target title string or action list as
 * their argument. All tints and typography come from BrandedTheme.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import resources.BrandingDrawables
import resources.DialogResources
import com.dordevan.branding.theme.BrandedTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * The opt-in is required because the title uses testTagsAsResourceId.
 */
@OptIn(ExperimentalComposeUiApi::class)
object OviaScaffoldComposables {
    /**
     * Both placeholders emit no UI and can fill a composable slot that should show nothing.
     */
    val placeholderLambda1 = @Composable {}
    val placeholderLambda2 = @Composable {}
    val titleLambda: @Composable AnimatedContentScope.(String) -> Unit = { title ->
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = title,
                modifier = Modifier.semantics {
                    // Marks the title as a heading so accessibility services can jump between
                    // headings.
                    heading()
                    testTag = "header"
                    // Exposes the "header" test tag as a resource id, so test tools outside
                    // Compose can find the title.
                    testTagsAsResourceId = true
                },
                style = BrandedTheme.typography.title3,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
    /**
     * A null or empty list still emits an empty Row.
     */
    val itemsLambda: @Composable AnimatedContentScope.(ImmutableList<IconAction>?) -> Unit = { items ->
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each action becomes one IconButton, placed left to right in list order.
            items?.forEach { item ->
                IconButton(
                    onClick = item.onClick,
                    modifier = Modifier.align(Alignment.CenterVertically)
                ) {
                    Icon(
                        modifier = Modifier,
                        painter = painterResource(id = item.iconRes),
                        contentDescription = item.contentDescription,
                        tint = BrandedTheme.colors.iconSecondary
                    )
                }
            }
        }
    }
    /**
     * Uses the fixed branding drawable and its localized description in place of a per-action
     * icon.
     */
    val iconLambda = @Composable {
        Icon(
            modifier = Modifier,
            painter = painterResource(id = BrandingDrawables.scaffoldIcon),
            contentDescription = stringResource(id = DialogResources.scaffoldIconDescription),
            tint = BrandedTheme.colors.iconSecondary
        )
    }
}
