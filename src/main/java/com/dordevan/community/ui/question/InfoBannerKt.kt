/*
 * Shows a help banner on a community question when the question text or any comment matches
 * keywords from the supplied phrases. InfoBanner checks the self-harm keywords first and, failing
 * that, the covid keywords. It then builds styled text with embedded links and hands it to Banner.
 * Banner draws an info icon beside the clickable text. A tap goes through bindLinkClick to
 * openLink, which starts a web view intent that carries a title only for the two covid links.
 */
package com.dordevan.community.ui.question

import android.content.Context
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
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.browser.WebViewFragment
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.color42
import com.dordevan.branding.theme.color46
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp14
import com.dordevan.branding.theme.dp6
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.sp4
import com.dordevan.community.data.model.ui.CommunityUi
import com.britezo.ovia.data.model.CommunityPhrases
import res.BannerDrawables
import app.resources.CountryResources
import app.state.CovidBannerUi

/**
 * The order of the branches matters: text that matches both keyword lists shows only the country
 * help banner, and text that matches neither renders nothing.
 */
@Suppress("ComplexMethod")
@Composable
fun InfoBanner(
    community: CommunityUi,
    infoBannerData: CovidBannerUi,
) {
    val fontFamily = AppTypography.fontFamily
    // Plain-text style shared by both banner builders, while link runs use AppTypography.linkStyle
    // instead.
    val covidHelpStyle = SpanStyle(fontSize = sp4, fontFamily = fontFamily)
    val resources = LocalResources.current
    when {
        hasSuicideSelfHarmKeyword(community, infoBannerData.phrases) -> {
            // The self-harm banner is tinted color42 on a color46 background, and its text comes
            // from string resources chosen by the user's country code.
            Banner(buildCountryBannerText(infoBannerData.userCountryCode, resources, covidHelpStyle), color42, color46, infoBannerData)
        }
        hasCovidKeyword(community, infoBannerData.phrases) -> {
            // The covid banner takes its text and URLs directly from infoBannerData rather than
            // from resources.
            Banner(buildBannerText(infoBannerData, covidHelpStyle), ThemeColors.color24, ThemeColors.color21, infoBannerData)
        }
    }
}

/**
 * Lays out a padded row with a colored background, a fixed-size info icon tinted with tint, and
 * then the text; infoBannerData is only passed through so that clicks can resolve link titles.
 */
@Composable
private fun Banner(
    string: AnnotatedString,
    tint: Color,
    background: Color,
    infoBannerData: CovidBannerUi,
) {
    val context = LocalContext.current
    val modifier = Modifier.background(background).padding(dp12)
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so accessibility services treat the icon as decorative.
        Icon(
            painter = painterResource(id = BannerDrawables.info),
            contentDescription = null,
            modifier = Modifier
                .padding(end = dp6)
                .size(dp14),
            tint = tint
        )

        // The click lambda captures the same AnnotatedString it renders, so the offset it receives
        // indexes into that string.
        ClickableText(
            text = string,
            onClick = {offset -> bindLinkClick(string, context, infoBannerData, offset)}
        )
    }
}

// Handles a click on the banner text at the given offset.
private fun bindLinkClick(
    string: AnnotatedString,
    context: Context,
    infoBannerData: CovidBannerUi,
    offset: Int,
) {
    // handleLinkClickAt resolves the offset against the string and passes any link it finds to
    // openLink.
    string.handleLinkClickAt(at = offset) { openLink(context, infoBannerData, it) }
}

// Opens the clicked link, titled when it is one of the banner's own links.
private fun openLink(
    context: Context,
    infoBannerData: CovidBannerUi,
    link: String,
) {
    // The title lookup compares the clicked URL with the two covid URLs in order, so if both are
    // equal the first title wins. Links from the country banner get a null title unless they
    // happen to equal one of these URLs.
    context.startActivity(
        WebViewFragment.FACTORY.createIntentWithTitle(
            context, link, when (link) {
                infoBannerData.covidLink1Url -> infoBannerData.covidLink1Title
                infoBannerData.covidLink2Url -> infoBannerData.covidLink2Title
                else -> null
            }
        )
    )
}

// True when the question or any comment contains one of the keywords as a whole word, ignoring case.
private fun hasCovidKeyword(community: CommunityUi, phrases: CommunityPhrases?): Boolean {
    // The question text is searched together with every comment's userText, and a null
    // criteriaState or comment list leaves just the question.
    val commentsToSearch = mutableListOf(community.questionText)
        .apply { addAll(community.criteriaState?.comments?.map { it.userText }.orEmpty()) }
    // A null phrases object or keyword list yields false. Example: the keyword flu matches "Got
    // the FLU." but not "influenza", because of the (?i) flag and the \b boundaries.
    return commentsToSearch.any { comment ->
        phrases?.covidKeywords?.any { keyword ->
            Regex("(?i)\\b$keyword\\b").containsMatchIn(comment)
        } ?: false
    }
}

/**
 * Same search as hasCovidKeyword, but over suicideSelfHarmKeywords; plus builds a new list instead
 * of adding to the first one.
 */
private fun hasSuicideSelfHarmKeyword(community: CommunityUi, phrases: CommunityPhrases?): Boolean {
    val commentsToSearch = mutableListOf(community.questionText)
        .plus(community.criteriaState?.comments?.map { it.userText }.orEmpty())
    return commentsToSearch.any { comment ->
        phrases?.suicideSelfHarmKeywords?.any { keyword ->
            Regex("(?i)\\b$keyword\\b").containsMatchIn(comment)
        } ?: false
    }
}

/**
 * The text runs as covidTextStart, the first link, covidTextEnd, and then an optional second link,
 * in that order.
 */
private fun buildBannerText(
    infoBannerData: CovidBannerUi,
    textStyle: SpanStyle,
) =
    buildAnnotatedString {
        withStyle(textStyle) {
            append(infoBannerData.covidTextStart)
        }
        withStyle(AppTypography.linkStyle) {
            appendLink(infoBannerData.covidLink1Text, infoBannerData.covidLink1Url)
        }
        withStyle(textStyle) {
            append(infoBannerData.covidTextEnd)
        }
        // The second link is appended only when both its text and its URL are non-null and
        // non-empty; otherwise the banner ends after covidTextEnd.
        infoBannerData.covidLink2Text?.takeIf(String::isNotEmpty)?.let { covidLink2Text ->
            infoBannerData.covidLink2Url?.takeIf(String::isNotEmpty)?.let { covidLink2Url ->
                withStyle(AppTypography.linkStyle) {
                    appendLink(covidLink2Text, covidLink2Url)
                }
            }
        }
    }


/**
 * Builds a two-link banner from string resources for the given country, with plain text before,
 * between and after the links.
 */
private fun buildCountryBannerText(
    countryCode: String,
    resources: Resources,
    textStyle: SpanStyle,
): AnnotatedString {
    // Matching is exact and case-sensitive: "US" selects the US set, while "us", an empty code or
    // an unlisted country falls back to the DEFAULT set. Every list holds seven resource ids in
    // the same order.
    val bannerStrings = when (countryCode) {
        "US" -> listOf(
            CountryResources.US_TEXT_START,
            CountryResources.US_LINK_TEXT_1,
            CountryResources.US_LINK_URL_1,
            CountryResources.US_TEXT_MIDDLE,
            CountryResources.US_LINK_TEXT_2,
            CountryResources.US_LINK_URL_2,
            CountryResources.US_TEXT_END
        )

        "CA" -> listOf(
            CountryResources.CA_TEXT_START,
            CountryResources.CA_LINK_TEXT_1,
            CountryResources.CA_LINK_URL_1,
            CountryResources.CA_TEXT_MIDDLE,
            CountryResources.CA_LINK_TEXT_2,
            CountryResources.CA_LINK_URL_2,
            CountryResources.CA_TEXT_END
        )

        "GB" -> listOf(
            CountryResources.GB_TEXT_START,
            CountryResources.GB_LINK_TEXT_1,
            CountryResources.GB_LINK_URL_1,
            CountryResources.GB_TEXT_MIDDLE,
            CountryResources.GB_LINK_TEXT_2,
            CountryResources.GB_LINK_URL_2,
            CountryResources.GB_TEXT_END
        )

        "AU" -> listOf(
            CountryResources.AU_TEXT_START,
            CountryResources.AU_LINK_TEXT_1,
            CountryResources.AU_LINK_URL_1,
            CountryResources.AU_TEXT_MIDDLE,
            CountryResources.AU_LINK_TEXT_2,
            CountryResources.AU_LINK_URL_2,
            CountryResources.AU_TEXT_END
        )

        "IE" -> listOf(
            CountryResources.IE_TEXT_START,
            CountryResources.IE_LINK_TEXT_1,
            CountryResources.IE_LINK_URL_1,
            CountryResources.IE_TEXT_MIDDLE,
            CountryResources.IE_LINK_TEXT_2,
            CountryResources.IE_LINK_URL_2,
            CountryResources.IE_TEXT_END
        )

        "MX" -> listOf(
            CountryResources.MX_TEXT_START,
            CountryResources.MX_LINK_TEXT_1,
            CountryResources.MX_LINK_URL_1,
            CountryResources.MX_TEXT_MIDDLE,
            CountryResources.MX_LINK_TEXT_2,
            CountryResources.MX_LINK_URL_2,
            CountryResources.MX_TEXT_END
        )

        else -> listOf(
            CountryResources.DEFAULT_TEXT_START,
            CountryResources.DEFAULT_LINK_TEXT_1,
            CountryResources.DEFAULT_LINK_URL_1,
            CountryResources.DEFAULT_TEXT_MIDDLE,
            CountryResources.DEFAULT_LINK_TEXT_2,
            CountryResources.DEFAULT_LINK_URL_2,
            CountryResources.DEFAULT_TEXT_END
        )

    }
    // Positions 0 to 6 follow the list order above, so adding or reordering an entry in any list
    // shifts every value read here.
    val textStart = bannerStrings[0]
    val linkText1 = bannerStrings[1]
    val linkUrl1 = bannerStrings[2]
    val textMiddle = bannerStrings[3]
    val linkText2 = bannerStrings[4]
    val linkUrl2 = bannerStrings[5]
    val textEnd = bannerStrings[6]

    return buildAnnotatedString {
        withStyle(textStyle) {
            append(resources.getString(textStart))
        }
        withStyle(AppTypography.linkStyle) {
            // Link URLs are resolved from resources too, so each country set supplies its own
            // targets.
            appendLink(resources.getString(linkText1), resources.getString(linkUrl1))
        }
        withStyle(textStyle) {
            append(resources.getString(textMiddle))
        }

        withStyle(AppTypography.linkStyle) {
            appendLink(resources.getString(linkText2), resources.getString(linkUrl2))
        }
        withStyle(textStyle) {
            append(resources.getString(textEnd))
        }
    }
}
