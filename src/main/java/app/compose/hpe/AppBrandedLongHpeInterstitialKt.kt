/*
 * Renders a full-screen, scrollable interstitial: a themed surface holding an arc header, a
 * centered title and message, three bordered bullet cards and a pair of buttons. The two optional
 * click callbacks pass unchanged from the public entry point through the content column to the
 * button row, and nothing in this code calls them. Each bullet card joins an icon in a filled
 * circle with a bold title and a body text. Accessibility is shaped per card: each card reads as
 * one node, and its decorative icon is hidden.
 */
package app.compose.hpe

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import app.resources.DrawableRes
import app.resources.StringRes2

/**
 * Both callbacks default to null and are forwarded as they are, so any handling of a missing
 * action happens inside HpeInterstitialButtons.
 */
@Composable
public fun AppBrandedLongHpeInterstitial(
  primaryAction: (() -> Unit)? = null,
  secondaryAction: (() -> Unit)? = null,
) {
  Surface(color = ThemeColors.color75) { InterstitialContent(primaryAction, secondaryAction) }
}

@Composable
private fun InterstitialContent(
  primaryAction: (() -> Unit)?,
  secondaryAction: (() -> Unit)?,
) {
  // The vertical scroll keeps the buttons reachable when the content is taller than the screen,
  // and rememberScrollState keeps the scroll position across recompositions.
  Column(
    Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    HpeInterstitialArcHeader()
    // The column aligns children to Start, so the title and message each override this with
    // align(CenterHorizontally).
    Text(
      text = stringResource(StringRes2.hpe_interstitial_title),
      modifier = Modifier.padding(top = ThemeDimens.dp16).align(Alignment.CenterHorizontally),
      fontSize = ThemeDimens.sp10,
      color = ThemeColors.color15,
      fontWeight = FontWeight.Bold,
      fontFamily = AppTypography.fontFamily,
    )
    Text(
      text = stringResource(StringRes2.hpe_interstitial_message),
      modifier = Modifier
        .padding(start = ThemeDimens.dp14 , top = ThemeDimens.dp12, end = ThemeDimens.dp14 , bottom = ThemeDimens.dp6)
        .align(Alignment.CenterHorizontally),
      textAlign = TextAlign.Center,
      style = BrandedTheme.oldTypography.bodyLarge.default,
    )

    // The three bullets differ only in their resources, and they appear on screen in call order.
    Bullet(icon = DrawableRes.ic_hpe_bullet_first, titleRes = StringRes2.hpe_bullet_first_title, bodyRes = StringRes2.hpe_bullet_first_body)
    Bullet(icon = DrawableRes.ic_hpe_bullet_second, titleRes = StringRes2.hpe_bullet_second_title, bodyRes = StringRes2.hpe_bullet_second_body)
    Bullet(icon = DrawableRes.ic_hpe_bullet_third, titleRes = StringRes2.hpe_bullet_third_title, bodyRes = StringRes2.hpe_bullet_third_body)

    // The buttons sit inside the same scrolling column after the bullets, so on short screens the
    // user scrolls to reach them.
    HpeInterstitialButtons(
      topPadding = 37.dp,
      onPrimaryClick = primaryAction,
      onSecondaryClick = secondaryAction,
      bottomPadding = ThemeDimens.dp49,
    )
  }
}

@Composable
private fun Bullet(icon: Int, titleRes: Int, bodyRes: Int) {
  // mergeDescendants makes accessibility services read each card's title and body together as one
  // element.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(start = ThemeDimens.dp12, top = 24.dp, end = ThemeDimens.dp12 )
      .border(width = 1.dp, color = ThemeColors.color29 , shape = RoundedCornerShape(6.dp))
      .semantics(mergeDescendants = true) {},
  ) {
    // Padding comes before size, so the circle is exactly 70dp and the padding lies outside it;
    // the row gives the icon area iconStartPadding + 70dp + dp12 of width.
    Box(
      modifier = Modifier
        .padding(start = ThemeDimens.iconStartPadding,  top = 25.dp, end = ThemeDimens.dp12, bottom = 25.dp)
        .size(70.dp)
        .background(ThemeColors.color21, CircleShape)
        .clearAndSetSemantics {},
      contentAlignment = Alignment.Center,
    ) {
      // Color.Unspecified keeps the drawable's own colors, and the size caps hold the icon within
      // 30dp by 40dp inside the 70dp circle.
      Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.heightIn(max = 40.dp).widthIn(max = 30.dp),
        tint = Color.Unspecified,
      )
    }
    // The start padding is zero because the icon box's dp12 end padding already separates the icon
    // from the text.
    Column(
      modifier = Modifier.padding(start = 0.dp, top = 22.dp, end = ThemeDimens.dp12, bottom = 22.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = stringResource(titleRes),
        fontSize = ThemeDimens.sp4,
        color = ThemeColors.color39,
        fontWeight = FontWeight.Bold,
        fontFamily = AppTypography.fontFamily,
      )
      // The body matches the title's size and color and differs only in weight, with a dp6 gap
      // beneath the title.
      Text(
        text = stringResource(bodyRes),
        fontSize = ThemeDimens.sp4,
        color = ThemeColors.color39,
        fontFamily = AppTypography.fontFamily,
        modifier = Modifier.padding(top = ThemeDimens.dp6),
      )
    }
  }
}
