package com.dordevan.branding.theme.views

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * A round profile picture of the given size, loaded from url. The placeholder shows while it
 * loads, when it fails and when url is empty. cacheKey, when given, keeps the picture under that
 * key in the image caches, so a new picture for the same key must come with a new key.
 */
@Composable
fun AvatarImage(
    url: String,
    @DrawableRes placeholder: Int,
    size: Dp,
    modifier: Modifier = Modifier,
    cacheKey: String? = null,
    contentDescription: String? = null,
) {
    val request = ImageRequest.Builder(LocalContext.current)
        .data(url.ifEmpty { null })
        .memoryCacheKey(cacheKey)
        .diskCacheKey(cacheKey)
        .build()
    val placeholderPainter = painterResource(placeholder)
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier
            .size(size)
            .clip(CircleShape),
        placeholder = placeholderPainter,
        error = placeholderPainter,
        fallback = placeholderPainter,
        contentScale = ContentScale.Crop,
    )
}

/**
 * The profile picture under the name settings rows call it by: the same as AvatarImage.
 */
@Composable
fun avatar(
    url: String,
    @DrawableRes placeholder: Int,
    size: Dp,
    modifier: Modifier = Modifier,
    cacheKey: String? = null,
    contentDescription: String? = null,
) {
    AvatarImage(url, placeholder, size, modifier, cacheKey, contentDescription)
}

