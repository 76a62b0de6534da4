package uimodel

/**
 * The care-management card: its title, description and the link it opens.
 */
data class CareManagementModel(
    val title: String = "",
    val description: String = "",
    val link: String = "",
)
