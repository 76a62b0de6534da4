// Stand-in for the Apptentive (Alchemer) feedback SDK: an interaction (survey, prompt, link) of some type.
package apptentive.com.android.feedback.engagement.interactions

abstract class Interaction(val id: String, val type: InteractionType)
