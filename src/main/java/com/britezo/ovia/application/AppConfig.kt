package com.britezo.ovia.application

/**
 * The injected app settings go by this name in the screens and view models; the injectors hand
 * them the one [AppPreferences] object.
 */
typealias AppConfig = AppPreferences
