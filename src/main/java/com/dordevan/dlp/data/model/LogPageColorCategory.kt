/*
 * Maps each log-page category, read and written by Moshi under its JSON name, to a color set from
 * the branded theme. Each of the four color properties resolves the entry's DlpColorCategory
 * through one private lookup, so they can only be read from composable code.
 */
package com.dordevan.dlp.data.model

import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.DlpColorCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class LogPageColorCategory(val category: String) {
    @Json(name = "blood")
    BLOOD("blood"),

    @Json(name = "fertility")
    FERTILITY("fertility"),

    @Json(name = "intimacy")
    INTIMACY("intimacy"),

    @Json(name = "medical")
    MEDICAL("medical"),

    @Json(name = "misc")
    MISC("misc"),

    @Json(name = "pregnancy")
    PREGNANCY("pregnancy"),

    @Json(name = "sleep-fluid")
    SLEEP_FLUID("sleep-fluid"),

    @Json(name = "vice")
    VICE("vice"),

    @Json(name = "wellness")
    WELLNESS("wellness"),

    @Json(name = "notes")
    NOTES("notes");

    /**
     * The when covers the enum exhaustively, so a new constant will not compile until it is given
     * a theme color set.
     */
    @Composable
    private fun getColorCategory(): DlpColorCategory {
        return when (this) {
            BLOOD -> BrandedTheme.colors.dlpColors.blood
            FERTILITY -> BrandedTheme.colors.dlpColors.fertility
            INTIMACY -> BrandedTheme.colors.dlpColors.intimacy
            MEDICAL -> BrandedTheme.colors.dlpColors.medical
            MISC -> BrandedTheme.colors.dlpColors.misc
            PREGNANCY -> BrandedTheme.colors.dlpColors.pregnancy
            SLEEP_FLUID -> BrandedTheme.colors.dlpColors.sleepFluid
            VICE -> BrandedTheme.colors.dlpColors.vice
            WELLNESS -> BrandedTheme.colors.dlpColors.wellness
            NOTES -> BrandedTheme.colors.dlpColors.notes
        }
    }

    val accentDark: Color
        @Composable
        get() = getColorCategory().accentDark

    val accentLight: Color
        @Composable
        get() = getColorCategory().accentLight

    val icon: Color
        @Composable
        get() = getColorCategory().icon

    val text: Color
        @Composable
        get() = getColorCategory().text
}
