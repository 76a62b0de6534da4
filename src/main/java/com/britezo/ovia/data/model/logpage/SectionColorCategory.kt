/*
 * Lists the color categories a log page section can belong to. Each constant is bound to the JSON
 * string Moshi reads and writes for it, and to four color resources from ThemeColors. Every
 * constant overrides all four abstract color properties, so a new constant must supply icon, text,
 * light accent and dark accent colors. Several constants reuse one color for more than one role,
 * and some borrow colors from other categories.
 */
package com.britezo.ovia.data.model.logpage

import androidx.annotation.ColorRes
import com.squareup.moshi.Json
import theme.ThemeColors

enum class SectionColorCategory(val category: String) {

    @Json(name = "blood")
    BLOOD("blood") {
        override val iconColor: Int
            get() = ThemeColors.blood

        override val textColor: Int
            get() = ThemeColors.blood

        override val accentLightColor: Int
            get() = ThemeColors.bloodLight

        override val accentDarkColor: Int
            get() = ThemeColors.blood
    },

    @Json(name = "fertility")
    FERTILITY("fertility") {
        override val iconColor: Int
            get() = ThemeColors.fertility

        // Text uses the vice color rather than a fertility color, so FERTILITY and VICE share the
        // same text color.
        override val textColor: Int
            get() = ThemeColors.vice

        override val accentLightColor: Int
            get() = ThemeColors.fertilityLight

        override val accentDarkColor: Int
            get() = ThemeColors.fertility
    },

    @Json(name = "intimacy")
    INTIMACY("intimacy") {
        override val iconColor: Int
            get() = ThemeColors.intimacy

        override val textColor: Int
            get() = ThemeColors.intimacy

        override val accentLightColor: Int
            get() = ThemeColors.intimacyLight

        override val accentDarkColor: Int
            get() = ThemeColors.intimacyDark
    },

    @Json(name = "medical")
    MEDICAL("medical") {
        override val iconColor: Int
            get() = ThemeColors.medical

        override val textColor: Int
            get() = ThemeColors.medicalText

        override val accentLightColor: Int
            get() = ThemeColors.medicalLight

        override val accentDarkColor: Int
            get() = ThemeColors.medical
    },

    @Json(name = "misc")
    MISC("misc") {
        override val iconColor: Int
            get() = ThemeColors.misc

        override val textColor: Int
            get() = ThemeColors.misc

        override val accentLightColor: Int
            get() = ThemeColors.miscLight

        override val accentDarkColor: Int
            get() = ThemeColors.misc
    },

    @Json(name = "pregnancy")
    PREGNANCY("pregnancy") {
        override val iconColor: Int
            get() = ThemeColors.pregnancy

        override val textColor: Int
            get() = ThemeColors.pregnancyText

        override val accentLightColor: Int
            get() = ThemeColors.pregnancyLight

        override val accentDarkColor: Int
            get() = ThemeColors.pregnancy
    },

    @Json(name = "sleep-fluid")
    SLEEP_FLUID("sleep-fluid") {
        override val iconColor: Int
            get() = ThemeColors.sleepFluid

        override val textColor: Int
            get() = ThemeColors.sleepFluid

        override val accentLightColor: Int
            get() = ThemeColors.sleepFluidLight

        override val accentDarkColor: Int
            get() = ThemeColors.sleepFluid
    },

    @Json(name = "vice")
    VICE("vice") {
        override val iconColor: Int
            get() = ThemeColors.vice

        override val textColor: Int
            get() = ThemeColors.vice

        override val accentLightColor: Int
            get() = ThemeColors.viceLight

        override val accentDarkColor: Int
            get() = ThemeColors.vice
    },

    @Json(name = "wellness")
    WELLNESS("wellness") {
        override val iconColor: Int
            get() = ThemeColors.wellness

        override val textColor: Int
            get() = ThemeColors.wellnessText

        override val accentLightColor: Int
            get() = ThemeColors.wellnessLight

        override val accentDarkColor: Int
            get() = ThemeColors.wellness
    },

    @Json(name = "notes")
    NOTES("notes") {
        // NOTES has no icon or dark accent of its own: it borrows blood for the icon and misc for
        // the dark accent.
        override val iconColor: Int
            get() = ThemeColors.blood

        override val textColor: Int
            get() = ThemeColors.notesText

        override val accentLightColor: Int
            get() = ThemeColors.notesLight

        override val accentDarkColor: Int
            get() = ThemeColors.misc
    };

    @get:ColorRes
    abstract val iconColor: Int

    @get:ColorRes
    abstract val textColor: Int

    @get:ColorRes
    abstract val accentLightColor: Int

    @get:ColorRes
    abstract val accentDarkColor: Int
}
