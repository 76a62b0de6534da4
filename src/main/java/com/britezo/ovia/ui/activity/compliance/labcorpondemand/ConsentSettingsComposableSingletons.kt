/*
 * Builds two composable pieces of the consent settings screen: a footer paragraph and a rounded,
 * tinted banner row. Each reads its strings through stringResource, so it can only run inside a
 * composition. Both mark the same highlightedPhrase resource as bold, so that phrase is emphasised
 * in the footer and in the banner alike. The banner takes a LazyItemScope receiver, so it can only
 * be used as the content of a lazy list item.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.DrawableRes
import app.resources.StringRes2
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.buildContentWithBoldText

/**
 * Composable content shared by the Labcorp OnDemand personalization consent settings screen.
 */
object ConsentSettingsComposableSingletons {
  /**
   * Footer text. Every occurrence of highlightedPhrase is bolded on the body style.
   */
  val lambda1: @Composable () -> Unit = @Composable {
    val footerText = stringResource(StringRes2.footerText)
    val highlightedPhrase = stringResource(StringRes2.highlightedPhrase)
    Text(
        text = buildContentWithBoldText(
            footerText,
            arrayOf(highlightedPhrase),
            BrandedTheme.typography.body.toSpanStyle(),
        ),
        style = BrandedTheme.typography.body,
    )
  }

  /**
   * Banner row with a fixed-size icon on the left and text on the right, on a rounded background
   * with padding and spacing taken from the theme. The LazyItemScope receiver is not used inside
   * the lambda, but callers must still supply one.
   */
  val lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.color46, RoundedCornerShape(ThemeDimens.cornerRadius))
            .padding(ThemeDimens.dp14),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // The icon has a null content description, so it is decorative and accessibility services
      // skip it. The padding comes after size, so it sits inside the fixed box: it shrinks the
      // drawn icon and moves it down rather than making the box bigger.
      Icon(
          painter = painterResource(DrawableRes.bannerIcon),
          contentDescription = null,
          modifier = Modifier.size(ThemeDimens.dp19).padding(top = ThemeDimens.dp6),
          tint = ThemeColors.color15,
      )
      val bannerText = stringResource(StringRes2.bannerText)
      val bannerHighlightedPhrase = stringResource(StringRes2.bannerHighlightedPhrase)
      // Both phrases go into the bold list. Unlike the footer, no span style is passed here.
      val highlightedPhrase = stringResource(StringRes2.highlightedPhrase)
      Text(
          text = buildContentWithBoldText(
              bannerText,
              arrayOf(bannerHighlightedPhrase, highlightedPhrase),
          ),
          style = BrandedTheme.typography.body,
      )
    }
  }
}
