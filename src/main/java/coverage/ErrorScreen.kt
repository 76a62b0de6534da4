/*
 * Draws a full-screen error view from an ErrorDialogContent, stacking a title, an image loaded
 * from a URL, a message and an optional tappable action label in one centered column. Missing
 * title or message text shows as an empty string instead of failing. The action label is added
 * only when the caller passes onAction, and tapping it runs that callback.
 */
package coverage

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
import com.dordevan.branding.theme.LocalColors
import com.dordevan.branding.theme.ThemeDimens
import app.resources.StringRes2
import com.britezo.ovia.utils.error.ErrorDialogContent

/**
 * The caller's modifier is combined with fillMaxSize, so the screen takes all the space it is
 * given.
 */
@Composable
fun ErrorScreen(
    error: ErrorDialogContent,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null title gives an empty Text, which still keeps its horizontal padding in the
        // layout.
        Text(
            text = error.title.orEmpty(),
            modifier = Modifier.padding(horizontal = ThemeDimens.dp14),
            style = AppTypography.dialogTitle()
        )
        // Coil loads imageUrl asynchronously. The image area is fixed at 220dp high and full
        // width, and Fit scales the picture to fit inside it without cropping. A null
        // contentDescription leaves it out of accessibility announcements.
        Image(
            painter = rememberAsyncImagePainter(error.imageUrl),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = ThemeDimens.dp16)
                .height(220.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
        Text(
            text = error.message.orEmpty(),
            modifier = Modifier.padding(horizontal = ThemeDimens.dp14),
            fontSize = ThemeDimens.sp7,
            textAlign = TextAlign.Center
        )
        // With a null onAction nothing is composed here. Otherwise a label from string resources,
        // in the theme's primary color, calls the listener on each click.
        onAction?.let { listener ->
            Text(
                text = stringResource(StringRes2.errorActionLabel),
                modifier = Modifier
                    .padding(top = ThemeDimens.dp14)
                    .clickable { listener.invoke() },
                color = LocalColors.current.primary,
                fontSize = ThemeDimens.sp11,
            )
        }

    }
}
