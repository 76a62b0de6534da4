/*
 * Shows an info dialog with one entry per sender category, in the order the categories are passed
 * in. Each category is mapped to its DialogContent. Its strings are resolved through the local
 * Context and joined into one annotated message: a medium-weight title, the body text, then a
 * tappable link. The dialog shows only an OK button, and both OK and dismissal call onDismiss.
 * Tapping a link opens its URL through the intent built in onLinkClicked.
 */
package com.dordevan.coaching.ui.startconversation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import app.browser.WebViewFragment
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.views.dialogs.BrandedAlertDialog
import com.dordevan.coaching.data.model.SenderCategory
import kotlinx.collections.immutable.ImmutableList
import res.Strings

@Composable
fun WhatsThisInfoDialog(categories: ImmutableList<SenderCategory>, onDismiss: () -> Unit) {
  // Strings are resolved from this Context inside the builder, where stringResource cannot be
  // called.
  val context = LocalContext.current
  // Read here: the builder below is not composable.
  val bodyStyle = BrandedTheme.typography.body

  val content =
      buildAnnotatedString {
        // An empty category list gives an empty message.
        categories
            .map { toDialogContent(it) }
            .forEachIndexed { index, it ->
              if (index > 0) {
                // The blank line goes only between entries, so the message has no leading gap.
                append("\n\n")
              }
              withStyle(
                  bodyStyle.copy(fontWeight = FontWeight.Medium).toSpanStyle()) {
                    append(context.getString(it.titleRes))
                  }
              append("\n")
              withStyle(bodyStyle.toSpanStyle()) { append(context.getString(it.textRes)) }
              // Separates the body text from the link text on the same line.
              append(" ")
              // The interaction listener handles the tap itself, so the URL is opened through the
              // web view intent rather than the default URI handler.
              withLink(
                  LinkAnnotation.Url(
                      url = it.linkUrl,
                      styles = TextLinkStyles(style = AppTypography.linkStyle),
                      linkInteractionListener = { _ -> onLinkClicked(context, it) })) {
                    append(context.getString(it.linkTextRes))
                  }
            }
      }

  BrandedAlertDialog(
      title = stringResource(Strings.odv2_chat_whats_this_title),
      message = content,
      onOkClick = onDismiss,
      onDismiss = onDismiss,
      showCancelButton = false)
}

/**
 * This when is an expression over SenderCategory, so it must cover every category; a new category
 * will not compile until it gets an entry here.
 */
private fun toDialogContent(category: SenderCategory): DialogContent =
    when (category) {
      SenderCategory.COACH ->
          DialogContent(
              Strings.odv2_chat_whats_this_coach_title,
              Strings.odv2_chat_whats_this_coach_body,
              Strings.odv2_chat_article_coaching,
              "https://www.health-guide.example/guide/255416/")
      SenderCategory.CARE_ADVOCATE ->
          DialogContent(
              Strings.odv2_chat_whats_this_advocate_title,
              Strings.odv2_chat_whats_this_advocate_body,
              Strings.odv2_chat_article_advocacy,
              "https://www.health-guide.example/guide/255418/")
      SenderCategory.CARE_MANAGER ->
          DialogContent(
              Strings.odv2_chat_whats_this_care_manager_title,
              Strings.odv2_chat_whats_this_care_manager_body,
              Strings.odv2_chat_article_care_managers,
              "https://www.health-guide.example/guide/255420/")
    }

/**
 * Builds the web view intent for this entry's link URL and starts it with the given Context.
 */
private fun onLinkClicked(context: Context, it: DialogContent) {
  context.startActivity(WebViewFragment.FACTORY.createIntentForUrl(context, it.linkUrl))
}
