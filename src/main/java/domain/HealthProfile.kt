package domain

/**
 * The health profile section of the Plus tab: the links of each step and the dates it was
 * completed on (empty when not done), and the health pathway's progress in percent.
 */
data class HealthProfile(
    val healthConditions: String = "",
    val assessmentLink: String = "",
    val assessmentCompletionDate: String = "",
    val screenerLink: String = "",
    val screenerCompletionDate: String = "",
    val healthPathwayLink: String = "",
    val percentComplete: Int = 0,
    val enrolledPrograms: String = "",
)
