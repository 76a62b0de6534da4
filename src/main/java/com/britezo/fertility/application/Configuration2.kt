package com.britezo.fertility.application

import android.content.Context
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import javax.inject.Inject

/**
 * The app mode and app theme (property 171) as the app-mode screen reads and writes them: the
 * mode is the one [AppPreferences] keeps, the theme is kept beside it in the user's preferences.
 */
class Configuration2 @Inject constructor(
    context: Context,
    private val preferences: AppPreferences
) {
    private val userPrefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    fun appMode(): AppMode = preferences.appMode

    fun updateAppMode(mode: Int) = preferences.setAppMode(mode)

    fun updateAppTheme(theme: Int) {
        userPrefs.edit().putInt("app_theme", theme).apply()
    }
}
