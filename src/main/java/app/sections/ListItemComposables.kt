/*
 * Renders a tappable list card whose width is a fraction of the window width. The card holds an
 * asynchronously loaded image over a solid placeholder colour, with a two-line centred title
 * beneath it. The click handler and accessibility description sit on the surrounding ripple box.
 * getPlaceholderDrawable supplies the colour shown while the image loads, when it fails and when
 * the image data is null.
 */
package app.sections

import android.graphics.drawable.GradientDrawable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.resources.R
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.Surface3BoxWithRipple

@Composable
fun HorizontalListItem(
    text: String,
    contentDesc: String,
    image: String,
    onClick: () -> Unit
) {
    val density = LocalDensity.current
    // Item width is 30% of the window width
    val size = with(density) {
        LocalWindowInfo.current.containerSize.width.toDp()
    } * 0.3f
    Surface3BoxWithRipple(
        onClick = onClick,
        modifier = Modifier
            .width(size)
            .clip(RoundedCornerShape(ThemeDimens.dp41)),
        shape = RoundedCornerShape(ThemeDimens.dp11),
        contentDescription = contentDesc
    ) {
        // One drawable instance serves as the placeholder, error and fallback image in the request
        // below.
        val placeholderDrawble = getPlaceholderDrawable()
        val imageRequestBuilder = ImageRequest.Builder(LocalContext.current)
            .data(image)
            .placeholder(placeholderDrawble)
            .error(placeholderDrawble)
            .fallback(placeholderDrawble)
            .build()

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Ratio 1.6 ties the image height to the card width, so a 123 dp card gets a 77 dp
            // tall image that Crop fills; its description is null because the surrounding box
            // already carries one.
            AsyncImage(
                model = imageRequestBuilder,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.6f)
                    .clip(RoundedCornerShape(topStart = ThemeDimens.dp11, topEnd = ThemeDimens.dp11)),
                contentScale = ContentScale.Crop
            )
            // Equal minLines and maxLines keep every title two lines tall so cards line up in a
            // row; longer text is cut with an ellipsis.
            Text(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = ThemeDimens.dp12,
                    vertical = ThemeDimens.dp11),
                text = text,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = BrandedTheme.typography.cardTitle
            )
        }
    }
}

@Composable
private fun getPlaceholderDrawable(): GradientDrawable {
    val placeholderDrawable = GradientDrawable()
    placeholderDrawable.setColor(
        ContextCompat.getColor(
            LocalContext.current, R.color.image_placeholder
        )
    )
    return placeholderDrawable
}
