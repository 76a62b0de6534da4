package constants

/**
 * App-wide constants.
 */
object GC {
    /**
     * Language tags the app has resources for; device locales outside this list are not applied.
     */
    @JvmField
    val SUPPORTED_LOCALES = arrayOf("en", "en-US")
}
