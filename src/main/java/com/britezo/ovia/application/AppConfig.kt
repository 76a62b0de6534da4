package com.britezo.ovia.application

import android.content.Context
import android.util.Pair
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.BirthControlMethodAdapter
import timber.log.Timber

/**
 * The app's settings as the screens and view models get them from the injector. It reads and
 * writes the same preference files as the [AppPreferences] it is built over (the app's own
 * preferences), and asks that object whatever the app decides for itself: defaults, device support,
 * the on-demand test group, themes. Beside the preferences it keeps the user's birth control
 * configuration (property 1185), which the settings sync hands in as JSON.
 */
open class AppConfig(
    context: Context,
    private val preferences: AppPreferences,
) : AppPreferences(context) {

    override fun getThemeForStage(startDay: Int): Int = preferences.getThemeForStage(startDay)

    override fun getSystemDatePair(): Pair<Int, Int> = preferences.systemDatePair

    override fun getDefaultCountryCode(): String = preferences.defaultCountryCode

    override fun getDefaultUSState(): String = preferences.defaultUSState

    override fun getLabcorpOnDemandABTest(): LabcorpOnDemandABTest? = preferences.labcorpOnDemandABTest

    override fun isSupportedOnDevice(): Boolean = preferences.isSupportedOnDevice

    override fun isFeatureDisabled(): Boolean = preferences.isFeatureDisabled

    override fun isSyncDisabled(): Boolean = preferences.isSyncDisabled

    override fun logOut() = preferences.logOut()

    /**
     * The current birth control method, read from the stored configuration; null when none is
     * stored or it cannot be read. Setting it stores the method's payload, null removes it.
     */
    var birthControlMethod: BirthControlMethod?
        get() {
            val json = userPrefs.getString(KEY_BIRTH_CONTROL_CONFIG, null) ?: return null
            return try {
                BirthControlMethodAdapter().fromJson(json)
            } catch (e: Exception) {
                Timber.w(e)
                null
            }
        }
        set(method) {
            if (method == null) {
                resetBirthControlConfig()
            } else {
                updateBirthControlConfig(method.toString())
            }
        }

    fun saveBirthControlMethod(method: BirthControlMethod) {
        birthControlMethod = method
    }

    /**
     * Stores the configuration as the server sent it.
     */
    fun updateBirthControlConfig(json: String) {
        userPrefs.edit().putString(KEY_BIRTH_CONTROL_CONFIG, json).apply()
    }

    fun resetBirthControlConfig() {
        userPrefs.edit().remove(KEY_BIRTH_CONTROL_CONFIG).apply()
    }

    /**
     * Drops what this object keeps beside the preferences; called when the user logs out.
     */
    fun clear() {
        resetBirthControlConfig()
    }

    private companion object {
        const val KEY_BIRTH_CONTROL_CONFIG = "birth_control_config"
    }
}
