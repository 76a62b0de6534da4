package config

import com.britezo.ovia.application.AppPreferences

/**
 * The user settings go by this name in the account-deletion, profile and health-plan screens;
 * the injectors hand them the one [AppPreferences] object.
 */
typealias DeletionConfig = AppPreferences
