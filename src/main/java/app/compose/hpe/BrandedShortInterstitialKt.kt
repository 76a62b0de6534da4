/*
 * Shows a full-screen branded interstitial: a header image with a centred logo, a heading, a short
 * message, three titled bullets, a primary continue button and a go-back link, all on one
 * scrollable card. The public entry point paints the backdrop and passes both optional click
 * callbacks down to the private content builder. The content builder stacks the header, the texts,
 * the bullets and the two controls in order. Each bullet row and the header are built by their own
 * private composables from string and drawable resources. No state is kept beyond the scroll
 * position and one interaction source, both held through remember.
 */
package app.compose.hpe

import androidx.annotation.StringRes
import app.resources.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.backdropColor
import com.dordevan.branding.theme.buttonTopPadding
import com.dordevan.branding.theme.cardBackgroundColor
import com.dordevan.branding.theme.headingTextStyle
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.linkTextColor
import com.dordevan.branding.theme.logoBackgroundColor
import com.dordevan.branding.theme.logoHeight
import com.dordevan.branding.theme.logoWidth
import com.dordevan.branding.theme.minTouchTargetSize
import com.dordevan.branding.theme.primaryFontFamily
import com.dordevan.branding.theme.primaryFontSize
import com.dordevan.branding.theme.primaryTextColor
import com.dordevan.branding.theme.screenPadding
import com.dordevan.branding.theme.screenVerticalPadding
import com.dordevan.branding.theme.secondaryFontSize
import com.dordevan.branding.theme.textPadding
import com.dordevan.branding.theme.views.PrimaryButton

/**
 * Entry point; either callback may be null, and then the matching control still looks and acts
 * clickable but does nothing when tapped.
 */
@Composable
public fun brandedShortHpeInterstitial(onPrimaryClick: (() -> Unit)? = null,
                                       onSecondaryClick: (() -> Unit)? = null): kotlin.Unit {
  // statusBarsPadding comes before fillMaxSize, so the surface fills only the area below the
  // status bar and the backdrop colour is not drawn under it.
  Surface(
    modifier =
    Modifier.statusBarsPadding(
      ).fillMaxSize(
      )
    ,
    color =
    backdropColor
    ,
    content =
    {
      content(
        onPrimaryClick = onPrimaryClick
        ,
        onSecondaryClick = onSecondaryClick
      )
    }
  )
}

/**
 * Builds the card and routes the primary callback to the continue button and the secondary
 * callback to the go-back link; both are invoked with ?.invoke, so null is accepted.
 */
@Composable
private fun content(onPrimaryClick: (() -> Unit)?,
                    onSecondaryClick: (() -> Unit)?): kotlin.Unit {
  // Modifier order matters: padding sits outside verticalScroll, so the screen margins stay fixed
  // while the card scrolls inside them. The background comes after the scroll, so the rounded card
  // colour covers the whole content height and moves with it. Putting the background first would
  // colour only the visible viewport.
  Column(
    modifier =
    Modifier.wrapContentHeight(
      ).padding(
      horizontal =
      screenPadding
      ,
      vertical =
      screenVerticalPadding
    ).verticalScroll(
      state =
      rememberScrollState(
        )
    ).background(
      color =
      cardBackgroundColor
      ,
      shape =
      RoundedCornerShape(
        size =
        12.dp
      )
    )
    ,
    verticalArrangement =
    Arrangement.Top
    ,
    horizontalAlignment =
    Alignment.Start
    ,
    content =
    {
      header()
      Text(
        text =
        stringResource(
          id =
          R.string.interstitial_heading
        )
        ,
        modifier =
        Modifier.padding(
          start =
          textPadding
          ,
          top =
          screenPadding
          ,
          end =
          textPadding
          ,
          bottom =
          itemSpacing
        )
        ,
        style =
        headingTextStyle
      )
      Text(
        text =
        stringResource(
          id =
          R.string.interstitial_short_css_message
        )
        ,
        modifier =
        Modifier.padding(
          start =
          textPadding
          ,
          top =
          itemSpacing
          ,
          end =
          textPadding
          ,
          bottom =
          screenPadding
        )
        ,
        style =
        BrandedTheme.oldTypography
          .bodyBase
          .default
      )
      bullet(
        title = R.string.interstitial_bullet_one_title
        ,
        message = R.string.interstitial_bullet_one_message
      )
      bullet(
        title = R.string.interstitial_bullet_two_title
        ,
        message = R.string.interstitial_bullet_two_message
      )
      bullet(
        title = R.string.interstitial_bullet_three_title
        ,
        message = R.string.interstitial_bullet_three_message
      )
      PrimaryButton(
        text =
        stringResource(
          id =
          R.string.shared_generic_continue
        )
        ,
        modifier =
        Modifier.padding(
          start =
          screenPadding
          ,
          top =
          buttonTopPadding
          ,
          end =
          screenPadding
        ).fillMaxWidth(
          )
        ,
        onClick =
        {
          onPrimaryClick?.invoke(
            )
        }
      )
      val source: MutableInteractionSource =
      remember(
        calculation =
        {
          MutableInteractionSource(
            )
        }
      )
      Box(
        modifier =
        Modifier.heightIn(
          min =
          minTouchTargetSize
        ).fillMaxWidth(
          ).clickable(
          interactionSource =
          source
          ,
          indication =
          null
          ,
          enabled =
          true
          ,
          onClickLabel =
          null
          ,
          role =
          Role.Button
          ,
          onClick =
          {
            onSecondaryClick?.invoke(
              )
          }
        )
        ,
        contentAlignment =
        Alignment.TopStart
        ,
        propagateMinConstraints =
        false
        ,
        content =
        {
          Text(
            text =
            stringResource(
              id =
              R.string.go_back
            )
            ,
            modifier =
            Modifier.align(
              alignment =
              Alignment.Center
            ).padding(
              top =
              15.dp
              ,
              bottom =
              textPadding
            )
            ,
            color =
            linkTextColor
            ,
            fontSize =
            primaryFontSize
            ,
            fontFamily =
            primaryFontFamily
            ,
            textAlign =
            TextAlign.Center
          )
        }
      )
    }
  )
}

/**
 * Draws one bullet row: a bold bullet mark, then a column with the title in bold at
 * primaryFontSize and the message at secondaryFontSize. Both parameters must be string resource
 * ids, because each is passed straight to stringResource. The row is indented 28.dp at the start
 * and spaced from the previous item by screenPadding.
 */
@Composable
private fun bullet(
  @StringRes
  title: Int,
  @StringRes
  message: Int): kotlin.Unit {
  // Because clearAndSetSemantics on the mark is given an empty block, the merged node reads only
  // the title and then the message. Removing mergeDescendants would make a screen reader stop at
  // each text separately.
  Row(
    // The whole bullet is read as one node; the bullet mark itself is hidden from accessibility.
    modifier =
    Modifier.padding(
      start =
      28.dp
      ,
      top =
      screenPadding
      ,
      end =
      textPadding
    ).semantics(
      mergeDescendants =
      true
      ,
      properties =
      {
      }
    )
    ,
    horizontalArrangement =
    Arrangement.Start
    ,
    verticalAlignment =
    Alignment.Top
    ,
    content =
    {
      Text(
        text =
        stringResource(
          id =
          R.string.your_personal_information_white_bullest_value
        )
        ,
        modifier =
        Modifier.padding(
          end =
          itemSpacing
        ).clearAndSetSemantics(
          properties =
          {
          }
        )
        ,
        color =
        primaryTextColor
        ,
        fontWeight =
        FontWeight.Bold
      )
      Column(
        modifier =
        Modifier
        ,
        verticalArrangement =
        Arrangement.Top
        ,
        horizontalAlignment =
        Alignment.Start
        ,
        content =
        {
          Text(
            text =
            stringResource(
              id =
              title
            )
            ,
            color =
            primaryTextColor
            ,
            fontSize =
            primaryFontSize
            ,
            fontWeight =
            FontWeight.Bold
            ,
            fontFamily =
            primaryFontFamily
          )
          Text(
            text =
            stringResource(
              id =
              message
            )
            ,
            color =
            primaryTextColor
            ,
            fontSize =
            secondaryFontSize
            ,
            fontFamily =
            primaryFontFamily
          )
        }
      )
    }
  )
}

/**
 * Stacks a full-width cropped background image and a logo centred over it in one Box. The Box
 * takes the height of its tallest child. The background has a null contentDescription, so
 * accessibility services treat it as decorative. The logo is announced through its description
 * string.
 */
@Composable
private fun header(): kotlin.Unit {
  // The logo modifier applies background before padding and size, so the coloured frame spans the
  // padded area. Its width is logoWidth plus twice screenPadding, and its height is logoHeight
  // plus twice screenPadding, around the drawn logo. Modifier.align overrides the Box's TopStart
  // alignment for the logo alone. In the same way, in the go-back link, Modifier.align(Center)
  // overrides TopStart for the text. That link's Box enforces minTouchTargetSize as a minimum
  // height, and indication = null removes the press ripple. The interaction source is remembered,
  // so it survives recomposition.
  Box(
    modifier =
    Modifier.fillMaxWidth(
      )
    ,
    contentAlignment =
    Alignment.TopStart
    ,
    propagateMinConstraints =
    false
    ,
    content =
    {
      val backgroundPainter: Painter =
      painterResource(
        id =
        R.drawable.interstitial_header_background
      )
      val backgroundDescription: String? =
      null
      val backgroundModifier: Modifier =
      Modifier.fillMaxWidth(
        )
      val backgroundScale: ContentScale =
      ContentScale
      .Crop

      Image(
        painter =
        backgroundPainter
        ,
        contentDescription =
        backgroundDescription
        ,
        modifier =
        backgroundModifier
        ,
        contentScale =
        backgroundScale
      )
      val logoPainter: Painter =
      painterResource(
        id =
        R.drawable.interstitial_header_logo
      )
      val logoDescription: String? =
      stringResource(
        id =
        R.string.interstitial_header_logo_description
      )
      val logoModifier: Modifier =
      Modifier.background(
        color =
        logoBackgroundColor
      ).align(
        alignment =
        Alignment.Center
      ).padding(
        all =
        screenPadding
      ).size(
        width =
        logoWidth
        ,
        height =
        logoHeight
      )

      Image(
        painter =
        logoPainter
        ,
        contentDescription =
        logoDescription
        ,
        modifier =
        logoModifier
      )
    }
  )
}
