/*
 * Builds a NavigateToLinkInteraction from raw interaction data. The id is copied, url is read with
 * getString, and the optional "target" string goes through Target.parse, so a missing or unknown
 * target becomes new.
 */
package apptentive.com.android.feedback.link

import apptentive.com.android.feedback.engagement.interactions.InteractionData
import apptentive.com.android.feedback.engagement.interactions.InteractionTypeConverter

import apptentive.com.android.util.getString
import apptentive.com.android.util.optString

/**
 * InteractionTypeConverter for converting [InteractionData] to [NavigateToLinkInteraction]
 */
class NavigateToLinkInteractionTypeConverter() : InteractionTypeConverter<NavigateToLinkInteraction> {
    override fun convert(data: InteractionData): NavigateToLinkInteraction {
        return NavigateToLinkInteraction(
            id = data.id,
            url = data.configuration.getString("url"),
            target = NavigateToLinkInteraction.Target.parse(data.configuration.optString("target"))
        )
    }
}
