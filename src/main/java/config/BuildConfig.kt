package config

/**
 * Build constants that the Android build tools would generate; this build makes release builds.
 */
object BuildConfig {
    const val DEBUG = false
}
