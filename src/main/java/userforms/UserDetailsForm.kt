package userforms

/**
 * The user's details as the enrollment form shows them; [displayedDob] is already formatted.
 */
data class UserDetailsForm(
    val sponsor: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val displayedDob: String = "",
    val emailAddress: String = "",
)
