/*
 * Draws a section title as one Text in the branded headline style made bold and centred, with the
 * theme's section top padding and title bottom padding.
 */
package app.sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.bold
import com.dordevan.branding.theme.sectionTitleBottomPadding
import com.dordevan.branding.theme.sectionTopPadding

/**
 * The centered title that opens a section of the Plus tab, read out as a heading.
 */
@Composable
fun SubTitleSection(resourceTitle: String) {
    // fillMaxWidth makes the Text span the whole row, which TextAlign.Center needs in order to
    // centre the title across the section rather than within the text's own width.
    Text(
        text = resourceTitle,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = sectionTopPadding, bottom = sectionTitleBottomPadding)
            .semantics { heading() },
        style = BrandedTheme.typography.headline.bold(),
        textAlign = TextAlign.Center,
    )
}
