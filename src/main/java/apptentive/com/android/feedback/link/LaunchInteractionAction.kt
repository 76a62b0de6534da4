package apptentive.com.android.feedback.link

import apptentive.com.android.feedback.engagement.EngagementContext

import apptentive.com.android.util.Log
import apptentive.com.android.util.LogTags

/**
 * An action that logs the navigation attempt and opens the link of the interaction.
 *
 * @param interaction - interaction data to launch
 * @param engagementContext - engagement context
 */
internal class LaunchInteractionAction(
    private val interaction: NavigateToLinkInteraction,
    private val engagementContext: EngagementContext
) : () -> Unit {
    /**
     * Both calls run before navigation, so they happen even if navigate then throws.
     */
    override fun invoke() {
        Log.i(LogTags.interactions, "Navigation attempt to URL/Deep Link: ${interaction.url}")
        Log.v(LogTags.interactions, "Navigate to URL/Deep Link interaction data: $interaction")
        // The context and its appActivity are both passed.
        LinkNavigator.navigate(
            engagementContext,
            engagementContext.appActivity,
            interaction
        )
    }
}
