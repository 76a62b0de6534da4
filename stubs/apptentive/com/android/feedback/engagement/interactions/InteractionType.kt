// Stand-in for the Apptentive (Alchemer) feedback SDK: the kinds of interaction the app handles.
package apptentive.com.android.feedback.engagement.interactions

enum class InteractionType {
    navigateToLink
}
