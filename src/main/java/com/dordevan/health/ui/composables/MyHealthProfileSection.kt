/*
 * Builds a health profile section: a heading, two instruction texts, then up to three action cards
 * drawn by HealthProfileAction. MyHealthProfileSection reads screener and assessment data from the
 * HealthProfile it is given. It turns each date into either an empty string or a formatted
 * "updated on" label. HealthProfileAction uses that text to decide whether to show the check icon
 * and label. Clicks go straight to the caller's callbacks, and the section keeps no state of its
 * own.
 */
package com.dordevan.health.ui.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight

import health.R

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import profile.HealthProfile
import com.squareup.phrase.Phrase


/**
 * Draws one rounded card with two parts. The top row holds the action text and, when
 * actionCompletedText is not empty, a check icon and that text pushed to the row's end. Below it,
 * a link calls onClick. The empty-string default stands for "not completed", so callers pass "" to
 * hide the icon and label.
 */
@Composable
private fun HealthProfileAction(
    @StringRes actionTextRes: Int,
    @StringRes linkTextRes: Int,
    @StringRes linkContentDescriptionRes: Int,
    actionCompletedText: String = "",
    onClick: () -> Unit)
{
    // Padding comes before background in the modifier chain, so the margins stay outside the
    // coloured rounded card.
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = ThemeDimens.horizontalMargin, vertical = ThemeDimens.cardVerticalMargin)
            .background(ThemeColors.cardBackground, RoundedCornerShape(ThemeDimens.cardCornerRadius)),
        Arrangement.Top,
        Alignment.Start)
    {
        Row(
           // the row's texts are read out as a single element
           modifier = Modifier.semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(actionTextRes),
                modifier = Modifier.padding(start = ThemeDimens.contentPadding, end = ThemeDimens.itemSpacing, top = ThemeDimens.itemSpacing),
                fontSize = ThemeDimens.actionTextSize,
                fontWeight = FontWeight.Companion.f(),
                fontFamily = AppTypography.fontFamily,
                lineHeight = ThemeDimens.actionLineHeight
            )
            // Only the exact empty string hides the icon; a blank text such as a single space
            // would still show it.
            if (actionCompletedText != "") {
                //pushes the following elements to the end of the row
                Spacer(modifier = Modifier.weight(1f))

                // With a null contentDescription, screen readers skip the icon, and only the
                // completed text is announced in the merged row.
                Icon(
                    painter = painterResource(R.drawable.icon_check_g),
                    contentDescription = null,
                    modifier = Modifier.padding(top = ThemeDimens.itemSpacing),
                    tint = Color.Companion.g()
                )
                Text(
                    text = actionCompletedText,
                    modifier = Modifier.padding(start = ThemeDimens.textSpacing, end = ThemeDimens.contentPadding, top = ThemeDimens.itemSpacing),
                    fontSize = ThemeDimens.completedTextSize,
                    lineHeight = ThemeDimens.completedLineHeight
                )
            }
        }
        // The link gets a separate content description resource, so what screen readers announce
        // can differ from the visible link text.
        linkText(
            linkContentDescRes = linkContentDescriptionRes,
            linkTextRes = linkTextRes,
            modifier =  Modifier.padding(start = ThemeDimens.contentPadding, top = ThemeDimens.textSpacing, bottom = ThemeDimens.itemSpacing),
            onClick = onClick
        )
    }
}

@Composable
fun MyHealthProfileSection(
    healthProfile: HealthProfile,
    onRetakeAssessmentClick: () -> Unit,
    onRetakeScreenerClick: () -> Unit,
    onReviewHealthConditionsClick: () -> Unit
) {
    // Phrase.from needs a Context to load the template strings used for the date labels below.
    val context = LocalContext.current

    Column(
        Modifier
            .fillMaxWidth()
            .background(ThemeColors.sectionBackground),
        Arrangement.Top,
        Alignment.Start
    ) {
        heading(
            stringResource(R.string.profile_myHealthProfile_title),
            Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.headingTopPadding, bottom = ThemeDimens.sectionSpacing)
        )
        subheading(
            stringResource(R.string.profile_print_download_instruction),
            Modifier.padding(
                start = ThemeDimens.horizontalMargin,
                bottom = ThemeDimens.itemSpacing
            )
        )
        bodyText(
            stringResource(R.string.profile_myHealthProfile_instruction),
            Modifier
                .padding(
                    start = ThemeDimens.horizontalMargin,
                    end = ThemeDimens.horizontalMargin,
                    bottom = ThemeDimens.sectionSpacing
                ),
            ThemeColors.bodyTextColor
        )

        // The screener card is shown only when screenerData is non-empty. The other two cards are
        // always shown.
        if (healthProfile.screenerData().isNotEmpty()) {
            // An empty screenerDate gives the onboarding_screener_link text and no completed
            // label. Otherwise the link reads onboarding_retake_link, and the label comes from
            // profile_updated_on_alt2 with its "date" key filled by screenerDate. The content
            // description is the retake one in both cases.
            HealthProfileAction(R.string.profile_myHealthProfile_retakeScreener,
                if (healthProfile.screenerDate().isEmpty()) R.string.onboarding_screener_link else R.string.onboarding_retake_link,
                R.string.onboarding_retake_link_content_desc,
                actionCompletedText = if (healthProfile.screenerDate().isEmpty()) "" else
                    Phrase.from(context, R.string.profile_updated_on_alt2)
                        .put("date",healthProfile.screenerDate()).format().toString(),
                { onRetakeScreenerClick() })
        }
        // No actionCompletedText is passed, so this card keeps the empty default and never shows
        // the check icon.
        HealthProfileAction(R.string.profile_myHealthProfile_ReviewHealthConditions,
            R.string.profile_myHealthProfile_review_link,
            R.string.profile_myHealthProfile_review_link_content_desc,
            onClick = { onReviewHealthConditionsClick() })


        // Unlike the screener card, the label here is formatted without checking assessmentDate.
        // Whether the icon shows therefore depends only on the formatted text being non-empty.
        HealthProfileAction(R.string.profile_myHealthProfile_ReviewHealthLifestyle,
            R.string.profile_myHealthProfile_retake_assessment,
            R.string.profile_myHealthProfile_retake_assessment_content_desc,
            actionCompletedText = Phrase.from(context, R.string.profile_updated_on)
                 .put("date",healthProfile.assessmentDate()).format().toString(),
            { onRetakeAssessmentClick() })
    }
}
