package apptentive.com.android.feedback.link

import apptentive.com.android.feedback.engagement.interactions.InteractionData
import apptentive.com.android.feedback.engagement.interactions.InteractionTypeConverter

import z3.c
import z3.l

/**
 * InteractionTypeConverter for converting [InteractionData] to [NavigateToLinkInteraction]
 */
class NavigateToLinkInteractionTypeConverter() : InteractionTypeConverter<NavigateToLinkInteraction> {
    override fun convert(data: InteractionData): NavigateToLinkInteraction {
        // The "target" value, even null, goes through parse, so a missing or unrecognised target
        // becomes new.
        return NavigateToLinkInteraction(
            id = data.id,
            url = data.configuration.c("url"),
            target = NavigateToLinkInteraction.Target.parse(data.configuration.l("target"))
        )
    }
}
