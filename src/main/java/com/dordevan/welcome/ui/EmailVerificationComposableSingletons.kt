/*
 * Keeps composable lambdas in an object so each is created once and shared. One is an empty
 * content slot and the other is an email-verification FAQ tooltip. faqTooltip wraps the private
 * faqTooltipContent in a PlainTooltip with rounded corners. That content is a vertically scrolling
 * column: a themed title above the FAQ dialog body.
 */
package com.dordevan.welcome.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appresources.ResourceIds
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.themed
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFaqDialogContent

internal object EmailVerificationComposableSingletons {

    /**
     * A content slot that draws nothing.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    private val faqTooltipContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(ResourceIds.emailVerificationFaqTitle),
                style = BrandedTheme.typography.body.themed(),
                modifier = Modifier.padding(top = ThemeDimens.dp12)
            )
            EmailVerificationFaqDialogContent()
        }
    }

    /**
     * Declared as a TooltipScope extension, so it can only be called where a tooltip scope is the
     * receiver.
     */
    val faqTooltip: @Composable TooltipScope.() -> Unit = {
        PlainTooltip(
            shape = RoundedCornerShape(ThemeDimens.cornerRadius),
            content = faqTooltipContent
        )
    }
}
