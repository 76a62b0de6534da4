// Stand-in for the Apptentive (Alchemer) feedback SDK: an interaction as described by its id, type and settings.
package apptentive.com.android.feedback.engagement.interactions

class InteractionData(
    val id: String,
    val type: String,
    val configuration: Map<String, Any?> = emptyMap()
)
