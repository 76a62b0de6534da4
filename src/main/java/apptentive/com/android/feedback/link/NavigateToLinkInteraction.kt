/*
 * Holds a link-navigation interaction: a URL plus a Target telling where to open it. Target.parse
 * turns a raw string into a Target, while equality and hashing compare only url and target, so two
 * interactions with different ids but the same link are equal.
 */
package apptentive.com.android.feedback.link

import apptentive.com.android.feedback.engagement.interactions.Interaction
import apptentive.com.android.feedback.engagement.interactions.InteractionType

class NavigateToLinkInteraction(
    id: String,
    val url: String,
    val target: Target
) : Interaction(id, InteractionType.navigateToLink) {
    enum class Target {
        new,
        self;

        companion object {
            fun parse(value: String?): Target {
                return try {
                    // valueOf matches names exactly, so "self" gives self, while "Self" throws and
                    // falls back to new; null also gives new.
                    value?.let { Target.valueOf(it) } ?: new
                } catch (ex: Exception) {
                    // Fall back to new if the value is not a known target
                    new
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigateToLinkInteraction) return false

        if (url != other.url) return false
        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }

    override fun toString(): String {
        return "${NavigateToLinkInteraction::class.java.simpleName}(id=$id, url=\"$url\", target=$target)"
    }
}
