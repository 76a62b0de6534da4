// Stand-in for the Apptentive (Alchemer) feedback SDK: turns interaction data into an interaction.
package apptentive.com.android.feedback.engagement.interactions

interface InteractionTypeConverter<T : Interaction> {
    fun convert(data: InteractionData): T
}
