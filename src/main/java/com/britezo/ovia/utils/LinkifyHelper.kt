/*
 * Turns a string into styled, clickable text in two passes. linkifyDeepLinks rewrites app-scheme
 * deep links into localized phrases and links each phrase back to its path. linkifyPatterns then
 * marks web addresses, phone numbers and 911 on that result. Both passes hand a tapped link's URL
 * to userInputListener. linkifyDeepLinks reads string resources, so it and linkifyAll must run in
 * composition.
 */
package com.britezo.ovia.utils

import android.util.Patterns
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.dordevan.branding.theme.ThemeColors
import app.resources.StringRes2
import java.util.regex.Matcher
import java.util.regex.Pattern

@Composable
fun String.linkifyAll(userInputListener: (String) -> Unit = {}): AnnotatedString {
	// Deep links go first, because appending an AnnotatedString in the second pass keeps the links
	// already on it.
	val deepLinkedString = this@linkifyAll.linkifyDeepLinks(userInputListener = userInputListener)
	return deepLinkedString.linkifyPatterns(userInputListener)
}

@Composable
fun String.linkifyDeepLinks(
	preview: Boolean = false,
	userInputListener: (String) -> Unit = {},
): AnnotatedString {
	val rootPath = stringResource(StringRes2.deep_link_root)
	// Every app scheme is normalised to the localized deep link root.
	val normalizedText = this@linkifyDeepLinks.replace("sampleapp://", rootPath, true)
		.replace("samplefertility://", rootPath, true)
		.replace("samplepregnancy://", rootPath, true)
		.replace("sampleparenting://", rootPath, true)
	val linkWithdrawPath = stringResource(StringRes2.report_birth_link_text)
	val supportedPhrasePath = stringResource(StringRes2.support_link_text)
	val nativeHealthComposablePath = stringResource(StringRes2.native_health_link_text)
	val webviewPhrase = stringResource(StringRes2.webview_link_text)
	val healthPathwaysPhrase = stringResource(StringRes2.health_pathways_link_text)
	// The 1, 2 and 3 suffixes keep the webview phrases distinct, so each one can be traced back to
	// its own path.
	val firstWebviewPhrase = "${webviewPhrase}1"
	val secondWebviewPhrase = "${webviewPhrase}2"
	val thirdWebviewPhrase = "${webviewPhrase}3"
	// The last two entries share a key, so the later phrase replaces the earlier one.
	val toPage: Map<String, String> = linkedMapOf(
		rootPath + "native-health/health-pathways" to healthPathwaysPhrase,
		rootPath + "health-pathways" to healthPathwaysPhrase,
		rootPath + "report-birth" to linkWithdrawPath,
		rootPath + "support" to supportedPhrasePath,
		rootPath + "native-health" to nativeHealthComposablePath,
		rootPath + "webview?url64=aHR0cHM6Ly9zdXJ2ZXkub3ZpYWhlYWx0aC5jb20vdHlwZS9waHE5L2ludHJv" to firstWebviewPhrase,
		rootPath + "webview?url64=aHR0cHM6Ly9zdXJ2ZXkub3ZpYWhlYWx0aC5jb20vdHlwZS9lcGRzL2ludHJv" to secondWebviewPhrase,
		rootPath + "webview?url64=aHR0cHM6Ly9zdXJ2ZXkub3ZpYWhlYWx0aC5jb20vdHlwZS9lcGRzL2ludHJv" to thirdWebviewPhrase,
	)

	@Suppress("LocalVariableName")
	var _preview: String = normalizedText
	for (key in toPage.keys) {
		val page: String? = toPage[key]
		if (normalizedText.startsWith(key, true)
			&& page != null && page.isNotEmpty()
		) {
			// Quoting makes ? and = in the keys literal, and the flags match the case-insensitive
			// startsWith check.
			val pattern: Pattern = Pattern.compile(
				Pattern.quote(key),
				Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
			)
			_preview = pattern.matcher(_preview).replaceAll(page)
		}
	}

	val linkStyle = SpanStyle(
		color = ThemeColors.color54,
		textDecoration = TextDecoration.Underline
	)
	val builder: AnnotatedString.Builder = AnnotatedString.Builder()
	val pages: Collection<String> = toPage.values
	var startIndex = 0

	// One pattern of every phrase, so the matches come in text order and a phrase listed twice is found once.
	val matcher: Matcher = LinkifyUtils.buildPatternFromList(pages.distinct()).matcher(_preview)

	while (matcher.find()) {
		val startIndexPhrase = matcher.start()
		val endIndexPhrase = matcher.end()
		val extractedPhrase = _preview.substring(startIndexPhrase, endIndexPhrase)
		// The match may differ in case from the stored phrase, so the stored phrase is looked up
		// case-insensitively to pick the path below.
		val entry = pages.first { it.equals(extractedPhrase, ignoreCase = true) }

		if (startIndexPhrase > startIndex) {
			val substring = _preview.substring(startIndex, startIndexPhrase)
			builder.append(substring)
		}

		// Maps the phrase back to its path. In the example, the support phrase links to rootPath +
		// support, and a phrase with no branch links to rootPath alone.
		val fullPagePath = rootPath + when (entry) {
			supportedPhrasePath -> "support"
			linkWithdrawPath -> "report-birth"
			nativeHealthComposablePath -> "native-health"
			firstWebviewPhrase -> "webview?url64=aHR0cHM6Ly9zdXJ2ZXkub3ZpYWhlYWx0aC5jb20vdHlwZS9waHE5L2ludHJv"
			secondWebviewPhrase, thirdWebviewPhrase ->
				"webview?url64=aHR0cHM6Ly9zdXJ2ZXkub3ZpYWhlYWx0aC5jb20vdHlwZS9lcGRzL2ludHJv"

			healthPathwaysPhrase -> "health-pathways"
			else -> ""
		}

		// The numbered webview markers are shown as the plain phrase.
		val phrase =
			when (extractedPhrase) {
				firstWebviewPhrase,
				secondWebviewPhrase,
				thirdWebviewPhrase,
				-> webviewPhrase
				else -> extractedPhrase
			}
		// Preview mode shows the phrase without a link annotation. In both modes startIndex moves
		// past the match, so the next gap is copied from the right place.
		if (preview) {
			startIndex = endIndexPhrase
			builder.append(phrase)
		} else {
			startIndex = endIndexPhrase
			val start: Int = builder.length
			builder.append(phrase)
			val end: Int = builder.length
			val phraseAnnotation = LinkAnnotation.Url(
				url = fullPagePath,
				styles = TextLinkStyles(linkStyle),
				linkInteractionListener = remember(userInputListener) {
					LinkInteractionListener {
						userInputListener((it as LinkAnnotation.Url).url)
					}
				}
			)
			builder.addLink(phraseAnnotation, start, end)
		}
	}

	// Copies whatever follows the last match, or the whole text when nothing matched.
	if (startIndex < _preview.length) {
		val remainingText = _preview.substring(startIndex)
		builder.append(remainingText)
	}
	return builder.toAnnotatedString()
}

private fun AnnotatedString.linkifyPatterns(
	userInputListener: (String) -> Unit,
): AnnotatedString {
	val linkStyles = TextLinkStyles(
		SpanStyle(
			color = ThemeColors.color54,
			textDecoration = TextDecoration.Underline
		)
	)

	return buildAnnotatedString {
		// The text is copied first, so match offsets taken from the source text are the same in
		// the builder.
		append(this@linkifyPatterns)
		val patterns = listOf(
			Patterns.WEB_URL to "http://",
			Patterns.PHONE to "tel:",
			LinkifyUtils.buildPhrasePattern("911") to "tel:",
		)
		for ((pattern, prefix) in patterns) {
			// Every pattern scans the source text, so each match of each pattern gets its own
			// link, even where ranges overlap.
			val matcher: Matcher = pattern.matcher(this@linkifyPatterns.text)
			while (matcher.find()) {
				var matchedText = matcher.group()
				if (!matchedText.contains("http") && !matchedText.contains("tel:")) {
					matchedText = prefix + matchedText
				}
				val start: Int = matcher.start()
				val end: Int = matcher.end()
				val phraseAnnotation =
					LinkAnnotation.Url(
						url = matchedText,
						styles = linkStyles,
						linkInteractionListener = LinkInteractionListener {
							userInputListener((it as LinkAnnotation.Url).url)
						}
					)
				addLink(phraseAnnotation, start, end)
			}
		}
	}
}
