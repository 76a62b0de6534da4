package app.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButtonSmall

/**
 * Full-width band with the button centred inside it.
 */
@Composable
    fun AboutSection(
        onClick: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(BrandedTheme.colors.sectionBackground),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
        // paddingValues takes a whole Modifier: vertical padding plus two thirds of the band's
        // width. fontSize reuses a dimension token.
        PrimaryButtonSmall(
        text = stringResource(R.string.about_us),
        onClickAction = onClick,
        paddingValues = Modifier.padding(vertical = ThemeDimens.dp23)
        .fillMaxWidth(0.66f),
        fontSize = ThemeDimens.dp23,
        )
        }
    }
