package com.britezo.ovia.utils

import app.resources.AttrIds
import com.britezo.ovia.application.OviaApplication
import java.util.Locale

/**
 * Helper of the legacy sign-in models (FertilityOnboardingData).
 */
object OviaUtils {

    /**
     * True when the locale's country is one of the countries that default to imperial units, the
     * same list Units.getDefaultUnits compares the network country with.
     */
    @JvmStatic
    fun isImperial(locale: Locale): Boolean =
        OviaApplication.getInstance().resources.getStringArray(AttrIds.attrIdSecond)
            .any { it.equals(locale.country, ignoreCase = true) }
}
