/*
 * Maps the colour category sent by the server to a fixed set of twelve theme colours for a
 * timeline card. Moshi reads the enum through the @Json names, which match each category string.
 * Code that holds only a string uses fromCategory, which ignores case, accepts underscores and may
 * return null. fromString never returns null and falls back to GENERAL.
 */
package com.britezo.ovia.timeline.ui

import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.ThemeColors
import com.squareup.moshi.Json
import java.util.Locale

/**
 * Colour set of a timeline card, picked by the card's "color_category". [category] is the name the
 * server sends and the one written to a parcel.
 */
enum class TimelineColorCategory(
    val category: String,
    val backgroundColor: Color,
    val textColor: Color,
    val titleColor: Color,
    val subtitleColor: Color,
    val iconColor: Color,
    val iconBackgroundColor: Color,
    val authorTextColor: Color,
    val authorBackgroundColor: Color,
    val actionsColor: Color,
    val actionsActivatedColor: Color,
    val buttonTextColor: Color,
    val buttonBackgroundColor: Color,
) {
    /**
     * GENERAL is the fallback of fromString. Its button text and its background share color75.
     */
    @Json(name = "general")
    GENERAL(
        category = "general",
        backgroundColor = ThemeColors.color75,
        textColor = ThemeColors.color28,
        titleColor = ThemeColors.color15,
        subtitleColor = ThemeColors.color27,
        iconColor = ThemeColors.color15,
        iconBackgroundColor = ThemeColors.color10,
        authorTextColor = ThemeColors.color15,
        authorBackgroundColor = ThemeColors.color6,
        actionsColor = ThemeColors.color5,
        actionsActivatedColor = ThemeColors.color15,
        buttonTextColor = ThemeColors.color75,
        buttonBackgroundColor = ThemeColors.color5,
    ),

    @Json(name = "ovation-fertility")
    OVATION_FERTILITY(
        category = "ovation-fertility",
        backgroundColor = ThemeColors.color67,
        textColor = ThemeColors.color72,
        titleColor = ThemeColors.color72,
        subtitleColor = ThemeColors.color57,
        iconColor = ThemeColors.color71,
        iconBackgroundColor = ThemeColors.color70,
        authorTextColor = ThemeColors.color75,
        authorBackgroundColor = ThemeColors.color71,
        actionsColor = ThemeColors.color71,
        actionsActivatedColor = ThemeColors.color72,
        buttonTextColor = ThemeColors.color75,
        buttonBackgroundColor = ThemeColors.color71,
    ),

    /**
     * As in the other entries except GENERAL, the author and button text use color75.
     */
    @Json(name = "ovation-pregnancy")
    OVATION_PREGNANCY(
        category = "ovation-pregnancy",
        backgroundColor = ThemeColors.color52,
        textColor = ThemeColors.color53,
        titleColor = ThemeColors.color53,
        subtitleColor = ThemeColors.color27,
        iconColor = ThemeColors.color50,
        iconBackgroundColor = ThemeColors.color51,
        authorTextColor = ThemeColors.color75,
        authorBackgroundColor = ThemeColors.color53,
        actionsColor = ThemeColors.color53,
        actionsActivatedColor = ThemeColors.color50,
        buttonTextColor = ThemeColors.color75,
        buttonBackgroundColor = ThemeColors.color53,
    ),

    /**
     * A semicolon ends the entry list because the companion object follows it.
     */
    @Json(name = "ovulation-insight")
    OVULATION_INSIGHT(
        category = "ovulation-insight",
        backgroundColor = ThemeColors.color30,
        textColor = ThemeColors.color36,
        titleColor = ThemeColors.color36,
        subtitleColor = ThemeColors.color27,
        iconColor = ThemeColors.color34,
        iconBackgroundColor = ThemeColors.color35,
        authorTextColor = ThemeColors.color75,
        authorBackgroundColor = ThemeColors.color34,
        actionsColor = ThemeColors.color34,
        actionsActivatedColor = ThemeColors.color36,
        buttonTextColor = ThemeColors.color75,
        buttonBackgroundColor = ThemeColors.color34,
    );

    /**
     * The lookups are static for Java callers and need no instance.
     */
    companion object {
        /**
         * The category with this server name (case ignored, "_" taken as "-"), or null for null or an
         * unknown name.
         */
        @JvmStatic
        fun fromCategory(category: String?): TimelineColorCategory? {
            // For example, "OVATION_PREGNANCY" becomes "ovation-pregnancy". Locale.US keeps the
            // lowercasing independent of the device's language.
            val name = category?.lowercase(Locale.US)?.replace('_', '-') ?: return null
            // Entries are searched in declaration order. A name such as "ovation fertility"
            // returns null, because spaces are not converted.
            return entries.firstOrNull { it.category == name }
        }

        /**
         * Like [fromCategory], but an unknown name gives [GENERAL].
         */
        @JvmStatic
        fun fromString(category: String?): TimelineColorCategory = fromCategory(category) ?: GENERAL
    }
}
