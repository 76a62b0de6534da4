/*
 * Renders two parts of a photo section form: a row with the attached image and a button to add or
 * change it, and a single-field area for notes. Both take their values from the PhotoSection
 * passed in. The image row reads filePathState and only reports taps through its two callbacks.
 * The text field reads urlState and writes each edit straight back to it. The thumbnail, the
 * button label and the border colour all follow from the current values of those states.
 */
package com.dordevan.dlp.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.bottomBorder
import com.dordevan.dlp.LogPageStyleIds
import com.dordevan.dlp.data.model.LogPageColorCategory

import app.form.section.PhotoSection

import text.isNotNullOrEmpty

@Composable
internal fun AddChangeImage(
    sectionUiModel: PhotoSection,
    colorCategory: LogPageColorCategory,
    onImageClick: () -> Unit,
    onAddChangeClick: () -> Unit
) {
    // state is the image location. It decides whether a thumbnail appears and also serves as the
    // model Coil loads. A null or empty value hides the thumbnail and selects the add label.
    val state = sectionUiModel.filePathState.value
    val hasImage = state.isNotNullOrEmpty()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.dp12,
                end = ThemeDimens.dp12,
                bottom = ThemeDimens.dp9
            )
    ) {
        // With no image the Row holds only the Spacer and the button, so the button still sits at
        // the end of the row.
        if (hasImage) {
            // Cropping fills the fixed 90 dp square. Tapping the thumbnail only calls
            // onImageClick, so any preview is up to the caller.
            AsyncImage(
                model = state,
                contentDescription = stringResource(LogPageStyleIds.imageContentDescription),
                modifier = Modifier
                    .size(90.dp)
                    .clickable { onImageClick() },
                contentScale = ContentScale.Crop
            )
        }
        // weight(1f) takes all leftover width, which pushes the button to the far end whether or
        // not a thumbnail is present.
        Spacer(Modifier.weight(1f))
        // The button changes no state itself. onAddChangeClick must update filePathState for the
        // thumbnail and label to follow.
        TextButton(
            onClick = onAddChangeClick,
            shape = RoundedCornerShape(
                ThemeDimens.cornerRadius
            ),
            colors = ButtonDefaults.textButtonColors(
                containerColor = ThemeColors.color73,
            ),
            contentPadding = PaddingValues(
                vertical = ThemeDimens.dp12
            )
        ) {
            // The label switches once an image has been attached
            val label = if (hasImage) {
                stringResource(LogPageStyleIds.changeImage)
            } else {
                stringResource(LogPageStyleIds.addImage)
            }
            Text(
                label,
                color = colorCategory.accentDark,
                fontSize = ThemeDimens.sp23,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppTypography.fontFamily,
                letterSpacing = ThemeDimens.textLetterSpacing
            )
        }
    }
}

@Composable
internal fun TextArea(
    sectionUiModel: PhotoSection,
    colorCategory: LogPageColorCategory
) {
    // The bottom border takes the accent colour once some text has been entered
    val color: Color
    // filePath is the value of urlState, the same text the field below shows and edits. A null or
    // empty value keeps the neutral color1 border.
    val filePath = sectionUiModel.urlState.value
    if (!filePath.isNullOrEmpty()) {
        color = colorCategory.accentDark
    } else {
        color = ThemeColors.color1
    }
    // The description is read here because stringResource is composable and cannot be called
    // inside the non-composable semantics lambda.
    val tertiary = stringResource(LogPageStyleIds.notesContentDescription)
    // A null value is shown as an empty field. Typing writes a non-null string back, so the border
    // turns to the accent on the first character. Clearing the field writes an empty string, which
    // still counts as empty.
    val text = sectionUiModel.urlState.value ?: ""

    // The field is controlled, so typed text appears only because onValueChange writes it into
    // urlState. In the modifier chain, the outer padding comes first, then the border is drawn at
    // the bottom of the padded area. The final 10 dp bottom padding keeps the text clear of that
    // line.
    BasicTextField(
        value = text,
        onValueChange = {
            sectionUiModel.urlState.value = it
        },
        modifier = Modifier
            .semantics {
                contentDescription = tertiary
            }
            .fillMaxWidth()
            .padding(
                horizontal = ThemeDimens.dp12,
                vertical = ThemeDimens.dp9
            )
            .bottomBorder(
                color = color
            )
            .padding(
                bottom = ThemeDimens.dp10
            ),
        textStyle = BrandedTheme.oldTypography.bodyBase.default,
        cursorBrush = SolidColor(ThemeColors.color15)
    )
}
