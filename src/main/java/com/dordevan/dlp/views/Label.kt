/*
 * Renders a form label model as a Compose row whose style depends on the label type. Label draws
 * nothing unless the section's isSatisfied accepts the model, and also draws nothing for type
 * NONE. BANNER gives a full-width, centred strip on the accent background, while MINOR gives a
 * start-aligned, medium-weight text marked as a heading. In both styles an info icon appears only
 * when the model carries an action, and that action is forwarded to the caller's onClick.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.whatsThisInfoIcon
import com.dordevan.dlp.data.model.LabelType
import app.form.section.LabelModel
import app.form.section.SectionItem
import app.form.section.TitledTextModel

@Composable
private fun BannerLabel(model: LabelModel, onClick: (TitledTextModel) -> Unit) {
    // The text is resolved once so that the same string feeds both the visible Text and
    // whatsThisInfoIcon.
    val text = model.text.composableLabel()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.dlpColors.accentBackground).padding(ThemeDimens.dp9),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            fontSize = ThemeDimens.sp4,
            textAlign = TextAlign.Center,
        )
        if (model.action != null) {
            // The icon gets a lambda that passes the model's non-null action to onClick. The start
            // padding keeps the icon clear of the centred text.
            whatsThisInfoIcon(text, { onClick(model.action) },
                Modifier.padding(start = ThemeDimens.dp9)
            )
        }
    }
}

@Composable
fun Label(
    model: LabelModel,
    section: SectionItem,
    onClick: (TitledTextModel) -> Unit = {}
) {
    // When isSatisfied returns false, the whole label is skipped, whatever its type. The default
    // onClick does nothing, so callers without actions can omit it.
    if (section.isSatisfied(model)) {
        when (model.type) {
            // NONE composes nothing, even when the section is satisfied.
            LabelType.NONE -> {}
            LabelType.BANNER -> BannerLabel(model, onClick)
            LabelType.MINOR -> MinorLabel(model, onClick)
        }
    }
}

@Composable
private fun MinorLabel(model: LabelModel, onClick: (TitledTextModel) -> Unit) {
    val text = model.text.composableLabel()
    Row(
        modifier = Modifier.padding(top = ThemeDimens.dp9),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(start = ThemeDimens.dp12, end = ThemeDimens.dp9)
            .semantics {
                // Accessibility services treat the minor label as a heading.
                heading()
            },
            fontSize = ThemeDimens.sp3,
            fontWeight = FontWeight.Medium,
            lineHeight = ThemeDimens.sp17,
        )
        if (model.action != null) {
            // No extra padding is added here, because the Text's end padding already spaces the
            // icon from the label.
            whatsThisInfoIcon(text, { onClick(model.action) })
        }
    }
}
