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
import com.dordevan.branding.theme.BrandTheme
import com.dordevan.branding.theme.linkSpanStyle
import com.dordevan.coaching.data.model.SenderCategory
import dialog.showDialog
import kotlinx.collections.immutable.ImmutableList
import res.Strings

/**
 * Shows one section per category, in list order. An empty list leaves the body text empty under
 * the dialog title.
 */
@Composable
fun WhatsThisInfoDialog(categories: ImmutableList<SenderCategory>, onDismiss: () -> Unit) {
  val context = LocalContext.current

  val content =
      buildAnnotatedString {
        categories
            .map { toDialogContent(it) }
            .forEachIndexed { index, it ->
              if (index > 0) {
                append("\n\n")
              }
              // The title reuses the body style with only the weight changed, so it keeps the body
              // text size.
              withStyle(
                  BrandTheme.typography.body.regular.copy(fontWeight = FontWeight.Medium).toSpanStyle()) {
                    append(stringResource(it.titleRes))
                  }
              append("\n")
              withStyle(BrandTheme.typography.body.regular.toSpanStyle()) { append(stringResource(it.textRes)) }
              append(" ")
              withLink(
                  LinkAnnotation.Url(
                      url = it.linkUrl,
                      styles = TextLinkStyles(style = linkSpanStyle),
                      linkInteractionListener = { _ -> onLinkClicked(context, it) })) {
                    append(stringResource(it.linkTextRes))
                  }
            }
      }

  showDialog(value = stringResource(Strings.odv2_chat_whats_this_title), content = content, onClose = onDismiss)
}

/**
 * The when must cover every SenderCategory, so each new category needs its own content here.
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

private fun onLinkClicked(context: Context, it: DialogContent) {
  context.startActivity(WebViewFragment.FACTORY.createIntent(context, it.linkUrl))
}
