/*
 * Holds an action read from JSON: a numeric type matching the companion constants, a name that may
 * be text or a number, and a message list. Callers use the derived actorName and messages rather
 * than the raw fields. analyticsData and extras exist only at runtime and are left out of JSON.
 * Deep-link checks combine the type with a substring match on the normalized name.
 */
package com.britezo.ovia.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OviaActor(
    @Json(name = "actorType") var actorType: Int = 0,
    @Json(name = "actorName") val _actorName: Any? = null,
    @Json(name = "actorMessage") var _messages: MutableList<ActorMessage>? = null,
) {
    // The name may arrive as text or as a number; numbers are turned into their integer text.
    @Json(ignore = true)
    val actorName: String
        get() {
            // Moshi reads untyped JSON numbers as Double, so 42.0 yields "42" by truncation; null
            // or any other type yields "-1".
            return when (_actorName) {
                is String -> _actorName
                is Int -> _actorName.toString()
                is Double -> _actorName.toInt().toString()
                else -> "-1"
            }
        }

    /**
     * Native routes count as deep links here, so isDeepLinkContains accepts both types.
     */
    @Json(ignore = true)
    private val isDeepLink: Boolean
        get() = TYPE_NATIVEROUTE == actorType || TYPE_DEEPLINK == actorType

    /**
     * A null raw list yields a new empty list on every read, so items added to it are lost unless
     * the list is assigned back.
     */
    @Json(ignore = true)
    var messages: MutableList<ActorMessage>
        get() = _messages ?: ArrayList()
        set(value) {
            _messages = value
        }

    @JvmField
    @Json(ignore = true)
    var analyticsData: ActorAnalyticsData? = null

    @Json(ignore = true)
    private var extras: MutableMap<String, Any> = mutableMapOf()

    fun hasTrackableAnalyticsData(): Boolean {
        return analyticsData?.trackingNamespace != null
    }

    private fun isActorNameContains(value: String): Boolean {
        // The null check stops a missing name, whose text is "-1", from matching a query such as
        // "-1".
        return _actorName != null && actorName.contains(value)
    }

    fun isDeepLinkContains(value: String): Boolean {
        return isDeepLink && isActorNameContains(value)
    }

    fun setExtra(key: String, value: Any) {
        extras[key] = value
    }

    /**
     * A missing key or a value of another type reads as false; getExtraInt likewise falls back to
     * 0.
     */
    fun getExtraBoolean(key: String) = extras[key] as? Boolean ?: false

    fun getExtraInt(key: String) = extras[key] as? Int ?: 0

    fun hasExtra(key: String) = extras.containsKey(key)

    companion object {
        const val TYPE_NATIVEROUTE = 1
        const val TYPE_URL = 2
        const val TYPE_DEEPLINK = 3
        const val TYPE_API_GET = 4
        const val TYPE_API_POST = 5
        const val TYPE_VIDEO = 6
        const val TYPE_BATCH = 7
        const val SAVE_BUTTON = 8
    }
}
