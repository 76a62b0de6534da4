/*
 * Names the colour resource ids of each log page section category as properties of one object.
 * Every category has a Light colour and all but notes have a base colour. Some categories also add
 * a Text or a Dark colour.
 */
package theme

import androidx.annotation.ColorRes
import com.britezo.ovia.R

/**
 * Colour resources of the log page section categories.
 */
object ThemeColors {
    @ColorRes
    val blood: Int = R.color.section_blood

    @ColorRes
    val bloodLight: Int = R.color.section_blood_light

    @ColorRes
    val fertility: Int = R.color.section_fertility

    @ColorRes
    val fertilityLight: Int = R.color.section_fertility_light

    @ColorRes
    val intimacy: Int = R.color.section_intimacy

    /**
     * Intimacy is the only category with a Dark variant.
     */
    @ColorRes
    val intimacyDark: Int = R.color.section_intimacy_dark

    @ColorRes
    val intimacyLight: Int = R.color.section_intimacy_light

    @ColorRes
    val medical: Int = R.color.section_medical

    @ColorRes
    val medicalLight: Int = R.color.section_medical_light

    /**
     * Only medical, notes, pregnancy and wellness have Text colours.
     */
    @ColorRes
    val medicalText: Int = R.color.section_medical_text

    @ColorRes
    val misc: Int = R.color.section_misc

    @ColorRes
    val miscLight: Int = R.color.section_misc_light

    /**
     * Notes has no base colour here, only its light and text shades.
     */
    @ColorRes
    val notesLight: Int = R.color.section_notes_light

    @ColorRes
    val notesText: Int = R.color.section_notes_text

    @ColorRes
    val pregnancy: Int = R.color.section_pregnancy

    @ColorRes
    val pregnancyLight: Int = R.color.section_pregnancy_light

    @ColorRes
    val pregnancyText: Int = R.color.section_pregnancy_text

    @ColorRes
    val sleepFluid: Int = R.color.section_sleep_fluid

    @ColorRes
    val sleepFluidLight: Int = R.color.section_sleep_fluid_light

    @ColorRes
    val vice: Int = R.color.section_vice

    @ColorRes
    val viceLight: Int = R.color.section_vice_light

    @ColorRes
    val wellness: Int = R.color.section_wellness

    @ColorRes
    val wellnessLight: Int = R.color.section_wellness_light

    @ColorRes
    val wellnessText: Int = R.color.section_wellness_text
}
