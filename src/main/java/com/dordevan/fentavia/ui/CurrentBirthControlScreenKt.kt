/*
 * Shows a read-only summary of one BirthControlMethod with two action buttons beneath it.
 * CurrentBirthControlScreen builds a title from the method name, then uses the numeric code in
 * method.method to choose which read-only fields to show. Pill counts go through PillTextField,
 * the brand through BrandTextField, and dates and durations through PrimaryTextField directly.
 * Both helpers replace the field's accessibility semantics with a phrase built from string
 * resources. The buttons only pass clicks to the caller's callbacks, and the only state the screen
 * keeps is its scroll position.
 */
package com.dordevan.fentavia.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.britezo.ovia.data.utils.yearsBetween
import com.squareup.phrase.Phrase
import java.time.format.DateTimeFormatter
import resources.PluralIds
import resources.StringIds

/**
 * Shows the brand as a read-only field. When brandName is null or blank, the spoken text is the
 * emptyFieldDescription phrase with field_name set to the brand label; otherwise the brand name
 * itself is spoken.
 */
@Composable
private fun BrandTextField(
    brandName: String?,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val brandLabel = stringResource(id = StringIds.brandLabel)
    // isNullOrBlank counts a whitespace-only brand as empty, so that value is displayed as it is
    // but announced as an empty field.
    val contentDescription = if (brandName.isNullOrBlank()) {
        Phrase.from(context, StringIds.emptyFieldDescription)
            .put("field_name", brandLabel)
            .format()
            .toString()
    } else {
        brandName
    }
    // clearAndSetSemantics removes the semantics of the field's children, so the label and value
    // are not announced separately and only the text chosen above is exposed.
    PrimaryTextField(
        value = brandName.orEmpty(),
        label = brandLabel,
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = ThemeDimens.dp16)
            .clearAndSetSemantics {
                text = AnnotatedString(contentDescription)
            },
        readOnly = true,
        singleLine = false
    )
}

/**
 * Stateless screen: the caller owns the method and reacts to the two callbacks, and the method is
 * only read here. The only remembered state is the scroll position, which lets long layouts
 * scroll.
 */
@Composable
fun CurrentBirthControlScreen(
    method: BirthControlMethod,
    onStartNewClicked: () -> Unit,
    onStopClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val resources = LocalResources.current
    // Formats the date as the full month name, a two-digit day and a four-digit year, using the
    // default locale for the month name. A null startDate stays null, and orEmpty later turns it
    // into an empty field.
    val startDate = method.startDate?.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"))
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = ThemeDimens.dp14)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title template must contain a method placeholder, because Phrase rejects keys that
        // the pattern does not contain.
        Text(
            text = Phrase.from(resources, StringIds.currentMethodTitle)
                .put("method", method.getMethodName(resources))
                .format()
                .toString(),
            style = BrandedTheme.oldTypography.bodyLarge.default.copy(fontWeight = FontWeight.ExtraBold, color = ThemeColors.color15),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = ThemeDimens.dp16, bottom = ThemeDimens.dp12)
        )

        // The fields shown depend on the numeric method code
        when (method.method) {
            // Codes 10 and 20 show the active and placebo counts side by side. Each field has
            // weight 1f, so the row splits its width evenly, and a null count shows as an empty
            // field.
            10, 20 -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
                ) {
                    // Passing false selects the active-pill description; the placebo field below
                    // passes true.
                    PillTextField(
                        stringResource(id = StringIds.activePillsLabel),
                        method.activePills?.toString(),
                        false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = ThemeDimens.dp16)
                            .weight(1f),
                    )
                    PillTextField(
                        stringResource(id = StringIds.placeboPillsLabel),
                        method.placeboPills?.toString(),
                        true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = ThemeDimens.dp16)
                            .weight(1f),
                    )
                }
                BrandTextField(method.brand)
            }

            30 -> {
                // Code 30 shows only the active count, at half the width and aligned to the start,
                // overriding the column's center alignment for this one child.
                PillTextField(
                    stringResource(id = StringIds.activePillsLabel),
                    method.activePills?.toString(),
                    false,
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.5f)
                        .align(alignment = Alignment.Start)
                        .padding(bottom = ThemeDimens.dp16),
                )
                BrandTextField(method.brand)
            }

            // Code 40 shows the start date with a trailing icon, followed by the brand.
            40 -> {
                PrimaryTextField(
                    value = startDate.orEmpty(),
                    label = stringResource(id = StringIds.startDateLabel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = ThemeDimens.dp16),
                    readOnly = true,
                    singleLine = false,
                    trailingIcon = {
                        Image(
                            painterResource(AssetResourceMapper.mapAssetToVector(Assets.BC_LEAF_FEMALE)),
                            contentDescription = stringResource(id = StringIds.startDateIconDescription),
                            Modifier.padding(end = ThemeDimens.dp12)
                        )
                    }
                )
                BrandTextField(method.brand)
            }

            // Codes 50 and 60 add a duration field after the start date and brand.
            50, 60 -> {
                PrimaryTextField(
                    value = startDate.orEmpty(),
                    label = stringResource(id = StringIds.startDateLabel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = ThemeDimens.dp16),
                    readOnly = true,
                    singleLine = false,
                    trailingIcon = {
                        Image(
                            painterResource(AssetResourceMapper.mapAssetToVector(Assets.BC_LEAF_FEMALE)),
                            contentDescription = stringResource(id = StringIds.startDateIconDescription),
                            Modifier.padding(end = ThemeDimens.dp12)
                        )
                    }
                )
                // Adds duration days to the start date; a null duration adds 0 days, so the end
                // date equals the start. A null startDate makes expirationDate null as well.
                val expirationDate = method.startDate?.plusDays(
                    (method.duration?.toLong() ?: 0L)
                )
                BrandTextField(method.brand)
                // Both dates are passed to yearsBetween, and its result is the only input to the
                // duration text.
                val years = yearsBetween(
                    method.startDate,
                    expirationDate
                )
                // years serves twice: as the quantity that picks the plural form and as the format
                // argument placed into that form.
                PrimaryTextField(
                    value = resources.getQuantityString(
                        PluralIds.durationYears,
                        years,
                        years
                    ),
                    label = stringResource(id = StringIds.durationLabel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = ThemeDimens.dp16),
                    readOnly = true,
                    singleLine = false
                )
            }

            // Codes 70 and 80 share one layout; code 80 only swaps in the alternate label. A null
            // freeDuration shows as an empty field.
            70, 80 -> {
                PrimaryTextField(
                    value = method.freeDuration?.toString().orEmpty(),
                    label = stringResource(id = if (method.method == 80) StringIds.alternateFreeDurationLabel else StringIds.freeDurationLabel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = ThemeDimens.dp16),
                    readOnly = true,
                    singleLine = false
                )
                BrandTextField(method.brand)
            }

            // Code 90 shows only the brand. The when has no else branch, so any other code shows
            // just the title and the buttons.
            90 -> {
                BrandTextField(method.brand)
            }
        }
        // The two buttons are shown for every code, after whichever fields the when produced.
        PrimaryButton(
            stringResource(id = StringIds.startNewLabel),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.dp14),
            onClick = onStartNewClicked,
        )
        // Overrides the default button colors; the click goes straight to onStopClicked.
        PrimaryButton(
            stringResource(id = StringIds.stopLabel),
            colors = ButtonDefaults.buttonColors(
                containerColor = ThemeColors.color73,
                contentColor = ThemeColors.color15
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.dp14),
            onClick = onStopClicked,
        )
    }
}

/**
 * Shows a read-only pill count and announces it through a Phrase template that isPlacebo selects.
 * A null count becomes an empty string in both the field and the spoken number.
 */
@Composable
private fun PillTextField(
    text: String,
    numberOfPills: String?,
    isPlacebo: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    val contentDescription = Phrase.from(
        context,
        if (isPlacebo) StringIds.placeboPillsDescription else StringIds.activePillsDescription
    )
        .put("number", numberOfPills.orEmpty())
        .format().toString()

    PrimaryTextField(
        value = numberOfPills.orEmpty(),
        label = text,
        modifier = modifier.clearAndSetSemantics {
            // this is needed because the local contentDescription val shadows the semantics
            // property of the same name.
            this.contentDescription = contentDescription
        },
        readOnly = true,
        singleLine = false,
    )
}
