/*
 * Exposes the pieces of a health events screen as public lambda values, each forwarding to a
 * private composable. screenContentLambda renders HealthEventsStateHolder. The LazyItemScope
 * lambdas supply a divider, a full-width progress indicator and a "No past health events" message
 * for list slots. Two plain lambdas supply the empty-list icon and a small health event icon.
 */
package com.britezo.ovia.ui.fragment.more.debug

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.resources.DrawableRes
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ProgressIndicator

object HealthEventsComposables {
    // region health events list
    val screenContentLambda: @Composable () -> Unit = @Composable { screenContent() }

    @Composable
    private fun screenContent() {
        HealthEventsStateHolder()
    }
// endregion

// region health events list item
    val dividerLambda: @Composable LazyItemScope.() -> Unit = @Composable { divider() }

    @Composable
    private fun LazyItemScope.divider() {
        // The fully qualified name sends this call to the theme library's divider; an unqualified
        // call would resolve to this same-named extension and recurse forever.
        com.dordevan.branding.theme.views.divider()
    }

    val progressIndicatorLambda: @Composable LazyItemScope.() -> Unit = @Composable { progressIndicator() }

    @Composable
    private fun LazyItemScope.progressIndicator() {
        ProgressIndicator(modifier = Modifier.fillMaxWidth(), fillMaxSize = false)
    }

    val emptyIconLambda: @Composable () -> Unit = @Composable { emptyIcon() }

    /**
     * A null content description makes accessibility services treat this icon, like painterIcon's,
     * as decorative.
     */
    @Composable
    private fun emptyIcon() = Icon(
        painter = painterResource(DrawableRes.emptyEventIcon),
        contentDescription = null,
    )

    val emptyStateLambda: @Composable LazyItemScope.() -> Unit = @Composable { emptyState() }

    @Composable
    private fun LazyItemScope.emptyState() {
        Text(text = "No past health events")
    }

    val painterIconLambda: @Composable () -> Unit = @Composable { painterIcon() }

    @Composable
    private fun painterIcon() {
        Icon(
            modifier = Modifier.size(ThemeDimens.dp18),
            painter = painterResource(DrawableRes.healthEventIcon),
            contentDescription = null,
        )
    }
// endregion
}
