/*
 * Draws a full-screen, vertically centred error view from an ErrorDialogContent: a title, an image
 * loaded asynchronously by Coil from the content's URL, the message, and an optional tappable
 * retry label. The caller's modifier is applied before fillMaxSize, so it can add padding or other
 * rules while the column still fills its space. Title and message are force-unwrapped, so either
 * being null throws when the screen composes.
 */
package com.britezo.ovia.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.britezo.ovia.utils.error.ErrorDialogContent
import resources.StringIds

@Composable
fun ErrorScreen(
    error: ErrorDialogContent,
    modifier: Modifier = Modifier,
    retry: (() -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxSize()
    ) {
        Text(
            text = error.title!!,
            style = TextStyles.heading(),
            modifier = Modifier.padding(horizontal = ThemeDimens.standardPadding)
        )
        // Coil loads the image in the background; the fixed 220 dp height below keeps the layout
        // from shifting while it arrives or if it fails.
        val image = rememberAsyncImagePainter(error.imageUrl)
        // A null content description marks the image as decorative, so accessibility services skip
        // it and rely on the title and message.
        Image(
            painter = image,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .padding(vertical = ThemeDimens.topSpacing)
                .height(220.dp)
                .fillMaxWidth()
        )
        Text(
            text = error.message!!,
            modifier = Modifier.padding(horizontal = ThemeDimens.standardPadding),
            fontSize = ThemeDimens.bodyFontSize,
            textAlign = TextAlign.Center
        )
        // With no retry callback, no action is offered and the screen only informs.
        if (retry != null) {
            Text(
                text = stringResource(StringIds.retry),
                modifier = Modifier
                    .padding(top = ThemeDimens.standardPadding)
                    .clickable { retry() },
                fontSize = ThemeDimens.buttonFontSize,
                color = BrandedTheme.colors.accent
            )
        }
    }
}
