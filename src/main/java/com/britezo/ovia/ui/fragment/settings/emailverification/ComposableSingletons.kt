/*
 * Keeps two composable lambdas as static fields so each is built once and reused. The first lays
 * out the email verification help text as one padded column with three sections: a title over
 * indented items, where the first section nests two deeper sub items under its first item and the
 * second section fills a shared argument into its templates. ShowHelpDialog passes that lambda to
 * a dialog as its content. The second is a button label for a row, drawn in the primary button
 * text style.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.formattedAnnotatedString
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.res.stringResource
import resources.StringIds

/**
 * Each nested object groups the lambdas for one screen, and callers reach a label through the
 * nested object's labelLambda field.
 */
object ComposableSingletons {
    object EmailVerificationFaqDialogKt {
        /**
         * Both styles derive from the theme's body style with the same body line height, and
         * titles only add bold weight. A change to the base body style therefore reaches every
         * line of the dialog.
         */
        @JvmField
        val labelLambda: @Composable () -> Unit = {
            val theme = BrandedTheme.typography.body
            val titleStyle = theme.copy(
                fontWeight = FontWeight.Bold,
                lineHeight = ThemeDimens.bodyLineHeight,
            )
            val textStyle = theme.copy(lineHeight = ThemeDimens.bodyLineHeight)
            Column(modifier = Modifier.padding(ThemeDimens.dialogContentPadding)) {
                // The first title gets only bottom padding because nothing sits above it inside
                // the column's own padding. Later titles use vertical padding so they also stand
                // apart from the previous section's last item.
                Text(
                    text = stringResource(StringIds.faqFirstSectionTitle),
                    style = titleStyle,
                    modifier = Modifier.padding(bottom = ThemeDimens.sectionSpacing)
                )
                Text(
                    text = stringResource(StringIds.faqFirstSectionItemOne),
                    modifier = Modifier.padding(start = ThemeDimens.itemIndent),
                    style = textStyle,
                )
                // Order in the column is the reading order, so these two sub items appear to
                // belong to item one only because they follow it directly at the deeper
                // subItemIndent.
                Text(
                    text = stringResource(StringIds.faqFirstSectionSubItemOne),
                    modifier = Modifier.padding(start = ThemeDimens.subItemIndent),
                    style = textStyle,
                )
                Text(
                    text = stringResource(StringIds.faqFirstSectionSubItemTwo),
                    modifier = Modifier.padding(start = ThemeDimens.subItemIndent),
                    style = textStyle,
                )
                Text(
                    text = stringResource(StringIds.faqFirstSectionItemTwo),
                    modifier = Modifier.padding(start = ThemeDimens.itemIndent),
                    style = textStyle,
                )
                // Vertical padding here separates this title from the first section's last item
                // and from its own items.
                Text(
                    text = stringResource(StringIds.faqSecondSectionTitle),
                    style = titleStyle,
                    modifier = Modifier.padding(vertical = ThemeDimens.sectionSpacing)
                )
                // Second-section items put the shared faqFormatArgument, in bold, into their
                // template, unlike the plain items.
                Text(
                    text = formattedAnnotatedString(
                        stringResource(StringIds.faqSecondSectionItemOne),
                        stringResource(StringIds.faqFormatArgument)
                    ),
                    modifier = Modifier.padding(start = ThemeDimens.itemIndent),
                    style = textStyle
                )
                // Uses the same format argument as the item above, and stringResource resolves
                // both strings in the current configuration.
                Text(
                    text = formattedAnnotatedString(
                        stringResource(StringIds.faqSecondSectionItemTwo),
                        stringResource(StringIds.faqFormatArgument)
                    ),
                    modifier = Modifier.padding(start = ThemeDimens.itemIndent),
                    style = textStyle
                )
                // The third section's items are plain text at itemIndent, with no sub items.
                Text(
                    text = stringResource(StringIds.faqThirdSectionTitle),
                    style = titleStyle,
                    modifier = Modifier.padding(vertical = ThemeDimens.sectionSpacing)
                )
                // Plain items use stringResource directly with no formatting step.
                Text(
                    text = stringResource(StringIds.faqThirdSectionItemOne),
                    modifier = Modifier.padding(start = ThemeDimens.itemIndent),
                    style = textStyle,
                )
                Text(
                    text = stringResource(StringIds.faqThirdSectionItemTwo),
                    modifier = Modifier.padding(start = ThemeDimens.itemIndent),
                    style = textStyle,
                )
            }
        }
    }

    /**
     * This label has the same shape as the settings button label; only the string differs. Not
     * named EmailIdentityVerificationFragmentKt: the compiler gives that JVM name to the lambdas of
     * EmailIdentityVerificationFragment.kt.
     */
    object EmailIdentityVerificationLabels {
        /**
         * Uses the same button text size as the settings label but a different style,
         * primaryButtonTextStyle instead of bodyStyle.
         */
        @JvmField
        val labelLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(StringIds.emailVerificationButtonText),
                fontSize = ThemeDimens.buttonTextSize,
                style = AppTypography.primaryButtonTextStyle()
            )
        }
    }
}
