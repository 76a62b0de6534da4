/*
 * Draws one tappable article row made of a cropped thumbnail loaded from the article's image,
 * followed by the article text, which can be bold.
 */
package com.dordevan.pregnancybyweek.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.dordevan.branding.theme.horizontalPadding
import com.dordevan.branding.theme.rippleColor
import com.dordevan.branding.theme.thumbnailBackground
import com.dordevan.branding.theme.thumbnailHeight
import com.dordevan.branding.theme.thumbnailWidth
import com.dordevan.branding.theme.verticalPadding
import com.britezo.ovia.data.model.Article

@Composable
internal fun ArticleItem(
    article: Article,
    bold: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The interaction source is remembered so the ripple state survives recomposition, and the
    // ripple stays within the row's bounds.
    Row(
        modifier = modifier.clickable(
            onClick = { onClick() },
            indication = ripple(bounded = true, color = rippleColor),
            interactionSource = remember { MutableInteractionSource() }
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order matters here: the background comes before the padding, so it fills the
        // padded area, and the width and height then size the image inside that padding.
        // contentDescription is null, so accessibility services skip the image.
        AsyncImage(
            model = article.image,
            contentDescription = null,
            modifier = Modifier
                .background(thumbnailBackground)
                .padding(vertical = verticalPadding, horizontal = horizontalPadding)
                .width(thumbnailWidth)
                .height(thumbnailHeight),
            contentScale = ContentScale.Crop
        )
        // The text is measured after the image, so fillMaxWidth takes only the width left in the
        // row, and the end padding keeps the text off the right edge.
        Text(
            text = article.text.toString(),
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = horizontalPadding)
        )
    }
}
