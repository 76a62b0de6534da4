// Opens a link interaction's URL or deep link for LaunchInteractionAction.
package apptentive.com.android.feedback.link

import android.app.Activity
import android.content.Intent
import android.net.Uri
import apptentive.com.android.feedback.engagement.EngagementContext

internal object LinkNavigator {
    /** A "self" target opens the link in the same task; "new" starts a new one. */
    fun navigate(context: EngagementContext, activity: Activity, interaction: NavigateToLinkInteraction) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(interaction.url))
        if (interaction.target == NavigateToLinkInteraction.Target.new) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
