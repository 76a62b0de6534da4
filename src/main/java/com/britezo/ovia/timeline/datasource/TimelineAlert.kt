/*
 * Holds one timeline alert parsed by Moshi and derives two values from the raw fields.
 * colorCategory turns the optional color string into a PromptsColorCategory, and eventParams
 * flattens the alert and its first two actions into a string map of event properties.
 */
package com.britezo.ovia.timeline.datasource

import com.britezo.ovia.data.model.timeline.PromptsColorCategory
import com.squareup.moshi.Json
import java.util.Locale

class TimelineAlert(
    val id: String,
    val text: String,
    @Json(name = "color_category") private val _colorCategory: String?,
    val category: String,
    val timestamp: String,
    @Json(name = "actions") val alertActions: List<TimelineAlertAction> = ArrayList(),
    @Json(name = "additional_metadata") val debugMetadata: Map<String, Any>? = null
) {
    val colorCategory: PromptsColorCategory
        get() {
            try {
                // A null or unrecognized color makes valueOf or the !! throw, so the catch turns
                // any bad value into STANDARD; uppercasing with Locale.US lets "warning" match a
                // WARNING constant in any device locale.
                return PromptsColorCategory.valueOf(_colorCategory!!.uppercase(Locale.US))
            } catch (e: Exception) {
                return PromptsColorCategory.STANDARD
            }
        }
    /**
     * Builds a new map on every access. It reads the first two actions; a missing one gives empty
     * button text and URL.
     */
    val eventParams: HashMap<String, String>
        get() {
            val eventParams = HashMap<String, String>()

            eventParams["category"] = category
            eventParams["promptId"] = id
            eventParams["promptText"] = text
            eventParams["buttonText1"] = alertActions.getOrNull(0)?.title ?: ""
            eventParams["buttonText2"] = alertActions.getOrNull(1)?.title ?: ""

            var buttonUrl = alertActions.getOrNull(0)?.deeplink

            if (buttonUrl != null) {
                // Only the part before the first "?" is kept, so a deeplink like "x/y?a=1" is
                // reported as "x/y"; without a "?" the link is unchanged.
                buttonUrl = buttonUrl.substringBefore("?")
            }

            eventParams["buttonURL1"] = buttonUrl ?: ""

            buttonUrl = alertActions.getOrNull(1)?.deeplink

            if (buttonUrl != null) {
                buttonUrl = buttonUrl.substringBefore("?")
            }

            eventParams["buttonURL2"] = buttonUrl ?: ""

            return eventParams
        }
}
