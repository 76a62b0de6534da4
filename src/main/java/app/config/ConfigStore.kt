/*
 * Keeps settings in memory as strings keyed by name; booleans are stored as "true"/"false" text
 * and parsed back, and a missing key reads as false or an empty string.
 */
package app.config

class ConfigStore {
    private val values = mutableMapOf<String, String>()

    fun putBoolean(key: String, value: Boolean) {
        values[key] = value.toString()
    }

    fun putString(key: String, value: String) {
        values[key] = value
    }

    fun getBoolean(key: String): Boolean {
        return values.getOrDefault(key, "false").toBoolean()
    }

    fun getString(key: String): String {
        return values.getOrDefault(key, "")
    }
}
