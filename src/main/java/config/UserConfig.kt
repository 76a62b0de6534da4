package config

import com.britezo.ovia.application.AppPreferences

/**
 * The user settings as the fitness-platform sync names them; the same [AppPreferences] object.
 */
typealias UserConfig = AppPreferences
