/*
 * Shows a banner above a community question when the question text or any poll option text matches
 * a keyword list from the community phrases. The self-harm check runs first and wins over the
 * covid check. The self-harm banner text comes from country-specific string resources, and the
 * covid banner text comes from fields of InfoBannerData. Both cases render through Banner, which
 * draws an icon next to clickable annotated text and opens WebHealthFragment for a tapped link. If
 * no keyword matches, nothing is composed.
 */
package com.dordevan.community.ui.question

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.LinkText
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.community.data.model.ui.CommunityUi
import com.britezo.ovia.data.model.CommunityPhrases
import model.InfoBannerData
import res.R
import web.WebHealthFragment

@Composable
fun InfoBanner(
    community: CommunityUi,
    infoBannerData: InfoBannerData,
) {
    // Style for the plain-text runs in both text builders; link runs use AppTypography.linkStyle()
    // instead.
    val textStyle = SpanStyle(
        color = BrandedTheme.colors.textColor(),
        fontSize = ThemeDimens.textSize,
        fontFamily = AppTypography.fontFamily()
    )
    // Used only by buildCountryText to resolve the country-specific string ids.
    val resources = LocalContext.current.resources
    // The branches are checked in order and there is no else. A question matching both lists shows
    // only the self-harm banner, and null phrases give empty keyword lists, so no banner is shown.
    when {
        containsSuicideSelfHarmKeyword(community, infoBannerData.phrases) ->
            Banner(
                buildCountryText(infoBannerData.countryCode, resources, textStyle),
                ThemeColors.warningIconColor, ThemeColors.warningBackgroundColor,
                infoBannerData,
            )

        containsCovidKeyword(community, infoBannerData.phrases) ->
            Banner(
                text = buildBannerText(infoBannerData, textStyle),
                iconColor = BrandedTheme.colors.textColor(),
                backgroundColor = BrandedTheme.colors.backgroundColor(),
                infoBannerData = infoBannerData,
            )
    }
}

/**
 * Lays out the icon and text in a single row on the given background, with the icon tinted by
 * iconColor and no content description.
 */
@Composable
private fun Banner(
    text: AnnotatedString,
    iconColor: Color,
    backgroundColor: Color,
    infoBannerData: InfoBannerData,
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .background(backgroundColor)
            .padding(ThemeDimens.bannerPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier
                .padding(end = ThemeDimens.iconEndPadding)
                .size(ThemeDimens.iconSize),
            tint = iconColor
        )
        // onClick receives the character offset of the tap. LinkText.clickLink uses it with the
        // same text to find the URL, and calls the lambda with that URL.
        ClickableText(
            text,
            onClick = { offset ->
                LinkText.clickLink(text, offset = offset) { partnerUrl ->
                    // Pass the source that belongs to the clicked link, if any
                    val source = when (partnerUrl) {
                        // Matching is by string equality, so if both link URLs are equal the first
                        // source is used. The self-harm banner's URLs come from resources, so its
                        // source is null unless they happen to equal these fields.
                        infoBannerData.firstLinkUrl -> infoBannerData.firstLinkSource
                        infoBannerData.secondLinkUrl -> infoBannerData.secondLinkSource
                        else -> null
                    }
                    // The intent is started from the composition's context, so each tap on a link
                    // launches a new screen.
                    val intent = WebHealthFragment.createIntent(context, partnerUrl, source)
                    context.startActivity(intent)
                }
            })
    }
}

/**
 * Collects the question plus every poll option text; a null poll or null options leaves just the
 * question. The result is true on the first text and keyword pair that matches. For example, the
 * keyword "flu" matches "Flu shots?" but not "fluid", because of the word boundaries.
 */
private fun containsCovidKeyword(community: CommunityUi, phrases: CommunityPhrases?): Boolean {
    val texts = mutableListOf(community.question)
    texts.addAll(community.poll?.options?.map { it.text } ?: emptyList())
    val keywords = phrases?.covidKeywords.orEmpty()
    // Whole-word, case-insensitive match of any keyword in the question or poll options
    return texts.any { text ->
        keywords.any { keyword ->
            Regex("(?i)\\b$keyword\\b").containsMatchIn(text)
        }
    }
}

/**
 * Same scan as containsCovidKeyword, but over the self-harm keyword list. A new Regex is built for
 * every text and keyword pair on each call.
 */
private fun containsSuicideSelfHarmKeyword(community: CommunityUi, phrases: CommunityPhrases?): Boolean {
    val texts = mutableListOf(community.question)
    texts.addAll(community.poll?.options?.map { it.text } ?: emptyList())
    val keywords = phrases?.suicideSelfHarmKeywords.orEmpty()
    // Whole-word, case-insensitive match of any keyword in the question or poll options
    return texts.any { text ->
        keywords.any { keyword ->
            Regex("(?i)\\b$keyword\\b").containsMatchIn(text)
        }
    }
}


/**
 * Builds the text in the order title, first link, body, then an optional second link. The title
 * and body are written directly after the links, so any spacing between them must come from the
 * strings themselves.
 */
private fun buildBannerText(infoBannerData: InfoBannerData, textStyle: SpanStyle): AnnotatedString =
    buildAnnotatedString {
        withStyle(textStyle) {
            append(infoBannerData.title)
        }
        withStyle(AppTypography.linkStyle()) {
            LinkText.appendLink(
                this,
                infoBannerData.firstLinkLabel,
                infoBannerData.firstLinkUrl
            )
        }
        withStyle(textStyle) {
            append(infoBannerData.body)
        }
        val secondLabel = infoBannerData.secondLinkLabel
        val secondUrl = infoBannerData.secondLinkUrl
        // The second link is added only when both its label and its URL are non-null and
        // non-empty. If either is missing, the text ends after the body.
        if (!secondLabel.isNullOrEmpty() && !secondUrl.isNullOrEmpty()) {
            withStyle(AppTypography.linkStyle()) {
                LinkText.appendLink(this, secondLabel, secondUrl)
            }
        }

    }

/**
 * Builds the self-harm banner text from seven string resources chosen by country code.
 */
private fun buildCountryText(countryCode: String, resources: Resources, textStyle: SpanStyle) =
    buildAnnotatedString {
        // Each list must keep the same index order: 0 title, 1 first body, 2 second body, 3 and 4
        // first link label and URL, 5 and 6 second link label and URL. Matching is exact, so a
        // code such as "us" or an empty code falls through to the generic set.
        val stringIds = when (countryCode) {
            "US" -> listOf(
                R.string.cc_us_community_alert_title,
                R.string.cc_us_community_alert_body1,
                R.string.cc_us_community_alert_body2,
                R.string.cc_us_community_alert_link1_label,
                R.string.cc_us_community_alert_link1_url,
                R.string.cc_us_community_alert_link2_label,
                R.string.cc_us_community_alert_link2_url
            )

            "CA" -> listOf(
                R.string.cc_ca_community_alert_title,
                R.string.cc_ca_community_alert_body1,
                R.string.cc_ca_community_alert_body2,
                R.string.cc_ca_community_alert_link1_label,
                R.string.cc_ca_community_alert_link1_url,
                R.string.cc_ca_community_alert_link2_label,
                R.string.cc_ca_community_alert_link2_url
            )

            "AU" -> listOf(
                R.string.cc_au_community_alert_title,
                R.string.cc_au_community_alert_body1,
                R.string.cc_au_community_alert_body2,
                R.string.cc_au_community_alert_link1_label,
                R.string.cc_au_community_alert_link1_url,
                R.string.cc_au_community_alert_link2_label,
                R.string.cc_au_community_alert_link2_url
            )

            "GB" -> listOf(
                R.string.cc_gb_community_alert_title,
                R.string.cc_gb_community_alert_body1,
                R.string.cc_gb_community_alert_body2,
                R.string.cc_gb_community_alert_link1_label,
                R.string.cc_gb_community_alert_link1_url,
                R.string.cc_gb_community_alert_link2_label,
                R.string.cc_gb_community_alert_link2_url
            )

            "IE" -> listOf(
                R.string.cc_ie_community_alert_title,
                R.string.cc_ie_community_alert_body1,
                R.string.cc_ie_community_alert_body2,
                R.string.cc_ie_community_alert_link1_label,
                R.string.cc_ie_community_alert_link1_url,
                R.string.cc_ie_community_alert_link2_label,
                R.string.cc_ie_community_alert_link2_url
            )

            "MX" -> listOf(
                R.string.cc_mx_community_alert_title,
                R.string.cc_mx_community_alert_body1,
                R.string.cc_mx_community_alert_body2,
                R.string.cc_mx_community_alert_link1_label,
                R.string.cc_mx_community_alert_link1_url,
                R.string.cc_mx_community_alert_link2_label,
                R.string.cc_mx_community_alert_link2_url
            )

            else -> listOf(
                R.string.cc_generic_community_alert_title,
                R.string.cc_generic_community_alert_body1,
                R.string.cc_generic_community_alert_body2,
                R.string.cc_generic_community_alert_link1_label,
                R.string.cc_generic_community_alert_link1_url,
                R.string.cc_generic_community_alert_link2_label,
                R.string.cc_generic_community_alert_link2_url
            )
        }
        // The appended order differs from the list order. It runs index 0, then the link from 3
        // and 4, then 1, then the link from 5 and 6, then 2, so the title is followed by a link
        // and the text ends with the second body.
        withStyle(textStyle) {
            append(resources.getString(stringIds[0]))
        }
        withStyle(AppTypography.linkStyle()) {
            LinkText.appendLink(
                this,
                resources.getString(stringIds[3]),
                resources.getString(stringIds[4])
            )
        }
        withStyle(textStyle) {
            append(resources.getString(stringIds[1]))
        }
        withStyle(AppTypography.linkStyle()) {
            LinkText.appendLink(
                this,
                resources.getString(stringIds[5]),
                resources.getString(stringIds[6])
            )
        }
        withStyle(textStyle) {
            append(resources.getString(stringIds[2]))
        }
    }
