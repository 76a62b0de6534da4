/*
 * Turns event names into short identifiers made only of letters, digits and underscores, and caps
 * parameter values at 200 characters. sanitize strips all other characters and passes names of
 * maxLength or more to abbreviate, which applies word abbreviations, then removes underscores,
 * then cuts the name to maxLength.
 */
package analytics2

import app.lazy.PairFactory.pairOf

class EventNameSanitizer(private val maxLength: Int) {
    companion object {
        /**
         * Insertion order matters: ProviderDirectory must be replaced before Provider, or it would
         * become PvdrDirectory.
         */
        private val abbreviations = linkedMapOf(
            pairOf("ProviderDirectory", "PD"),
            pairOf("Provider", "Pvdr"),
            pairOf("provider", "pvdr"),
            pairOf("Eligibility", "Elgblty"),
            pairOf("eligibility", "elgblty"),
            pairOf("nativehealth", "ntvhlth"),
            pairOf("message", "msg"),
            pairOf("Tapped", "Tpd"),
            pairOf("Results", "Rslts"),
            pairOf("Health", "Hlth"),
            pairOf("Category", "Cat")
        )
    }

    // Shortens the name by abbreviating known words, then dropping underscores, then truncating.
    private fun abbreviate(name: String): String {
        var newName = name
        for (key in abbreviations.keys) {
            if (newName.contains(key)) {
                abbreviations[key]?.let {
                    newName = newName.replace(key, it)
                }
            }
        }
        if (newName.length > maxLength) {
            newName = newName.replace("_", "")
        }
        if (newName.length > maxLength) {
            newName = newName.take(maxLength)
        }
        return newName
    }

    fun sanitize(name: String): String {
        val newName = name.replace("[^A-Za-z0-9_]".toRegex(), "")
        // A name exactly maxLength long still goes through abbreviate; with a limit of 50, a
        // 50-character name is abbreviated even though it would fit.
        return if (newName.length < maxLength) newName else {
            abbreviate(newName)
        }
    }

    fun truncateParam(value: String?): String {
        if (value == null) return ""
        return if (value.length > 200) {
            value.take(200)
        } else value
    }
}
