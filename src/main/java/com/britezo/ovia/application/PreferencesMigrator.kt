/*
 * Upgrades shared preferences by running each pending numbered migration in order. migrate reads
 * the version under "migration_version" in device_preferences and calls migrateToVersion for every
 * version above it. Each step runs its change and then stores its own number, which is what ends
 * the loop at CURRENT_VERSION. Versions without a step only record their number.
 */
package com.britezo.ovia.application

import android.content.Context
import androidx.core.content.edit
import timber.log.Timber

object PreferencesMigrator {

    @JvmStatic
    fun migrate(
        context: Context
    ) {
        val currentVersion = getMigrationVersion(context)
        var migrationVersion = currentVersion
        // The loop checks the stored value, which each step raises by one; for example, a stored 4
        // runs steps 5, 6 and 7, then stops.
        while (getMigrationVersion(context) < CURRENT_VERSION) {
            migrateToVersion(context, ++migrationVersion)
        }
        // This is written even when no step ran, so the stored version always ends at
        // CURRENT_VERSION.
        setMigrationVersion(context, CURRENT_VERSION)
    }

    private fun migrateToVersion(
        context: Context,
        migrationVersion: Int
    ) {
        Timber.tag("MIGRATION").d("Migrating shared preferences to version %s", migrationVersion)
        when (migrationVersion) {
            VERSION_FOUR -> migrateHospitalName(context)
            VERSION_FIVE -> migrateAccessToken(context)
            VERSION_SIX -> migratePushToken(context)
            VERSION_SEVEN -> migrateEmailVerification(context)
        }
        // Each step saves its own number, so the next loop check sees the new version before the
        // following step runs.
        setMigrationVersion(context, migrationVersion)
    }

    private fun getMigrationVersion(
        context: Context
    ): Int {
        return context.getSharedPreferences(
            "device_preferences",
            Context.MODE_PRIVATE
        ).getInt(
            "migration_version",
            DEFAULT_VALUE
        )
    }

    private fun setMigrationVersion(
        context: Context,
        migrationVersion: Int
    ) {
        context.getSharedPreferences(
            "device_preferences",
            Context.MODE_PRIVATE
        ).edit {
            putInt("migration_version", migrationVersion)
        }
    }

    /**
     * Migrate away from the old `hospital_other` preference.
     */
    private fun migrateHospitalName(
        context: Context
    ) {
        val userPrefs = context.getSharedPreferences(
            "user_preferences",
            Context.MODE_PRIVATE
        )

        val otherHospital = userPrefs.getString("hospital_other", null)
        val hospitalId = userPrefs.getInt("hospital_id", -1)

        // The free-text name is copied into hospital_name only when hospital_id is 1;
        // hospital_other is removed either way.
        if (otherHospital != null && hospitalId == 1) {
            userPrefs.edit {
                putString("hospital_name", otherHospital)
            }
        }

        userPrefs.edit {
            remove("hospital_other")
        }
    }

    /**
     * Clears an access token stored with an outdated encryption level and the old encryption data.
     */
    private fun migrateAccessToken(
        context: Context
    ) {
        val userPrefs = context.getSharedPreferences(
            "user_preferences",
            Context.MODE_PRIVATE
        )
        val devicePrefs = context.getSharedPreferences(
            "device_preferences",
            Context.MODE_PRIVATE
        )

        // A missing encryptionLevel reads as -1, which is below 28, so the token is cleared in
        // that case too.
        val encryptionLevel = devicePrefs.getInt(
            "encryptionLevel",
            -1
        )

        if (encryptionLevel < 28) {
            // Access token stored below encryption level 28 is cleared.
            userPrefs.edit {
                remove("access_token")
            }
        }
        // This runs whatever the level was, so the old encryption entries are removed even when
        // the token is kept.
        devicePrefs.edit {
            remove("rsaKey")
            remove("iv")
            remove("encryptionLevel")
        }
    }

    private fun migratePushToken(
        context: Context
    ) {
        context.getSharedPreferences(
            "user_preferences",
            Context.MODE_PRIVATE
        ).edit {
            // The flag is set without checking any earlier value.
            putBoolean("send_push_token", true)
        }
    }

    private fun migrateEmailVerification(
        context: Context
    ) {
        val userPrefs = context.getSharedPreferences(
            "user_preferences",
            Context.MODE_PRIVATE
        )
        val isEmailVerificationRequired = userPrefs.getBoolean(
            "is_email_verification_required",
            false
        )
        // The boolean is replaced by a status number: 3 when verification was required, otherwise
        // 1, including when the flag was never stored.
        userPrefs.edit {
            putInt(
                "email_verification_status",
                if (isEmailVerificationRequired) {
                    3
                } else {
                    1
                }
            )
            remove("is_email_verification_required")
        }
    }

    private const val VERSION_FOUR = 4

    private const val VERSION_FIVE = 5

    private const val VERSION_SIX = 6

    private const val VERSION_SEVEN = 7

    /**
     * A missing stored version reads as seven, so preferences without one run no migration steps.
     */
    private const val DEFAULT_VALUE = VERSION_SEVEN

    private const val CURRENT_VERSION = VERSION_SEVEN
}
