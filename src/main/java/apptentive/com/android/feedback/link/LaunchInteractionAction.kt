package apptentive.com.android.feedback.link

import apptentive.com.android.feedback.engagement.EngagementContext

import z3.d_2
import z3.f_2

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
        d_2.h(f_2.a.l(), "Navigation attempt to URL/Deep Link: ${interaction.url}")
        d_2.l(f_2.a.l(), "Navigate to URL/Deep Link interaction data: $interaction")
        // The context and its appActivity are both passed.
        LinkNavigator.navigate(
            engagementContext,
            engagementContext.appActivity,
            interaction
        )
    }
}
