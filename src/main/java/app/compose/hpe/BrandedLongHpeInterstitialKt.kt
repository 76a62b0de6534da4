/*
 * Builds a scrolling onboarding screen with a branded header, a heading and an instruction text,
 * three icon-and-text bullets, and then a button area. The public composable lays these out in a
 * padded column inside a surface. It passes its two optional click callbacks straight to
 * HpeInterstitialButtons. The private Bullet helper draws each row from three resource ids. No
 * state is kept apart from the scroll position, which is remembered across recompositions.
 */
package app.compose.hpe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.logoHeader
import app.resources.DrawableRes
import resources.StringRes

/**
 * Takes plain Int resource ids, so callers must pass a drawable id for the icon and string ids for
 * the title and body. A wrong kind of id is only caught at runtime, when painterResource or
 * stringResource tries to resolve it.
 */
@Composable
private fun Bullet(
    iconRes: Int,
    titleRes: Int,
    bodyRes: Int,
) {
    // The whole row is read as a single accessibility node.
    Row(
        modifier =
            Modifier
                .padding(top = ThemeDimens.dp21)
                .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative and hidden from accessibility services.
        Box(
            modifier =
                Modifier
                    .padding(end = ThemeDimens.dp18)
                    .size(60.dp)
                    .background(
                        color = ThemeColors.color46,
                        shape = CircleShape,
                    ).clearAndSetSemantics { },
            contentAlignment = Alignment.Center,
        ) {
            // heightIn limits the icon to 30.dp, half of the 60.dp circle, so a tall drawable
            // cannot fill the circle. The null contentDescription matches the hidden parent box.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.heightIn(max = 30.dp),
                tint = Color.White,
            )
        }
        // Title and body use the same color39 and brand font. They differ only in font size and
        // weight, with a dp6 gap above the body.
        Column {
            Text(
                text = stringResource(titleRes),
                color = ThemeColors.color39,
                fontSize = ThemeDimens.sp6,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.brandFontFamily(),
            )
            Text(
                text = stringResource(bodyRes),
                modifier = Modifier.padding(top = ThemeDimens.dp6),
                color = ThemeColors.color39,
                fontSize = ThemeDimens.sp4,
                fontFamily = AppTypography.brandFontFamily(),
            )
        }
    }
}

// This is the long version of the HPE's Interstitial.
@Composable
fun BrandedLongHpeInterstitial(
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
) {
    // color75 fills the area behind the whole screen, including what comes into view while
    // scrolling.
    Surface(
        color = ThemeColors.color75,
    ) {
        // verticalScroll lets the long content scroll on short screens, and rememberScrollState
        // keeps the position across recomposition. fillMaxWidth makes the header and text span the
        // full width.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
        ) {
            // The header sits inside the scrolling column, so it scrolls away with the content
            // instead of staying fixed at the top.
            logoHeader()

            // Only start, top and end padding are set, so the button area at the bottom gets no
            // extra bottom inset from this column.
            Column(
                modifier =
                    Modifier.padding(
                        start = ThemeDimens.dp18,
                        top = ThemeDimens.dp14,
                        end = ThemeDimens.dp18,
                    ),
            ) {
                Text(
                    text = stringResource(StringRes.onboarding_hpe_firstStepLong),
                    style = AppTypography.headingStyle(),
                )
                Text(
                    text = stringResource(StringRes.onboarding_hpe_firstStepLongInstruction),
                    modifier = Modifier.padding(top = ThemeDimens.dp12),
                    style = BrandedTheme.oldTypography.bodyBase.default,
                )
                // The bullets show in this order. The space between them comes from the dp21 top
                // padding inside Bullet, not from this column.
                Bullet(
                    DrawableRes.ic_hpe_partner,
                    StringRes.welcome_hpe_bullet_partner_title,
                    StringRes.welcome_hpe_bullet_partner_body,
                )
                Bullet(
                    DrawableRes.ic_hpe_learn_more,
                    StringRes.welcome_hpe_bullet_partner_learn_more_title,
                    StringRes.welcome_hpe_bullet_partner_learn_more_body,
                )
                Bullet(
                    DrawableRes.ic_hpe_privacy,
                    StringRes.welcome_hpe_bullet_privacy_title,
                    StringRes.welcome_hpe_bullet_privacy_body,
                )

                // Both callbacks are passed on unchanged, including null when the caller leaves
                // them out. topPadding dp23 separates the buttons from the last bullet.
                HpeInterstitialButtons(
                    topPadding = ThemeDimens.dp23,
                    onPrimaryClick = onPrimaryClick,
                    onSecondaryClick = onSecondaryClick,
                )
            }
        }
    }
}
