/*
 * This file limits the app's locale configuration to device locales listed in GC.SUPPORTED_LOCALES
 * and formats language lists. wrapContext is the entry point. It gets the supported subset of the
 * device locales and, if that subset is non-empty, builds a configuration context from it and
 * makes its first locale the JVM default. buildAcceptLanguageHeader turns an ordered list of
 * languages into a weighted header string.
 */
package com.britezo.ovia.data.utils

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import constants.GC
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

object LocaleHelper {
@JvmStatic
fun wrapContext(base: Context): Context {
    val locales = getSupportedLocales(base)

    // A null or empty list means that no device locale is supported, and the base context is
    // returned unchanged.
    if (locales?.isEmpty == false) {
        // The new Configuration carries only the locales. Locale.setDefault changes the default
        // for the whole process.
        val config = Configuration()
        config.setLocales(locales)

        // Create a new configuration context
        val updatedContext = base.createConfigurationContext(config)

        // Set the default locale
        Locale.setDefault(config.locales[0])

        return updatedContext
    }

    return base
}

private fun getSupportedLocales(context: Context): LocaleList? {
    val locales = context.resources.configuration.locales
    // The match result is used only as a null check. Its value is discarded, and the filter below
    // decides which locales are kept.
    val bestMatchingLocale = locales.getFirstMatch(GC.SUPPORTED_LOCALES)

    return bestMatchingLocale?.run { filterSupportedLocales(locales) }
}

/**
 * Device order is kept, so the first supported device locale stays the preferred one.
 */
private fun filterSupportedLocales(original: LocaleList): LocaleList {
    val supported = mutableListOf<Locale>()
    for (i in 0 until original.size()) {
        val locale = original[i]
        if (isSupportedLocale(locale)) {
            supported.add(locale)
        }
    }
    return LocaleList(*supported.toTypedArray())
}

@JvmStatic
fun isSupportedLocale(locale: Locale): Boolean {
    val languageCode = locale.language
    val languageTag = locale.toLanguageTag()

    return GC.SUPPORTED_LOCALES.any { tag ->
        tag == languageCode || tag == languageTag
    }
}

@JvmStatic
fun buildAcceptLanguageHeader(languages: List<String>): String {
    val df = DecimalFormat("#.#")
    df.roundingMode = RoundingMode.UP

    var weight = 1.0f
    return languages.reduce { first, second ->
        if (weight > 0.1f) {
            weight -= 0.1f
        }

        val res = first + ", " +
            second + ";q=" +
            df.format(weight)

        res
    }
}

@JvmStatic
fun LocaleList.toLocaleStringList(): List<String> = mutableListOf<String>().apply {
    for (i in 0 until this@toLocaleStringList.size()) {
        add(this@toLocaleStringList[i].toString())
    }
}

/**
 * The language tags of [locales] in order of preference, such as "en-US".
 */
@JvmStatic
fun toLanguageTags(locales: LocaleList): List<String> =
    locales.toLanguageTags().split(",").filter { it.isNotEmpty() }
}
