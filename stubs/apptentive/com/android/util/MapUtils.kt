// Stand-in for the Apptentive (Alchemer) feedback SDK: typed reads from an interaction's settings.
package apptentive.com.android.util

/** The string under [key]; throws when it is missing or not a string. */
fun Map<String, Any?>.getString(key: String): String =
    this[key] as? String ?: throw IllegalArgumentException("Missing string value: $key")

/** The string under [key], or null when it is missing. */
fun Map<String, Any?>.optString(key: String): String? = this[key] as? String
