/*
 * Shows a centred caption from the as_sponsored_by_partner string above the partner's logo. The
 * logo is loaded asynchronously from partnerLogo.imageUrl, and partnerLogo.description serves as
 * its accessibility text.
 */
package app.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import app.viewholders.LogoItem
import app.resources.R

@Composable
fun SponsorSection(partnerLogo: LogoItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.dp12),
            text = stringResource(R.string.as_sponsored_by_partner),
            textAlign = TextAlign.Center,
            style = BrandedTheme.typography.caption1,
        )

        // The logo takes 45% of the column width, and FillWidth scales it to that width while
        // keeping its aspect ratio, so its height follows the image; a 400×100 image in a 162 dp
        // box ends up about 40 dp tall.
        AsyncImage(
            modifier =
            Modifier
                .fillMaxWidth(0.45f),
            model = partnerLogo.imageUrl,
            contentDescription = partnerLogo.description,
            contentScale = ContentScale.FillWidth
        )

    }
}
