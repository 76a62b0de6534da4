package app.viewholders

/**
 * The member's summary card: first name, formatted enrollment date, profile image address and the
 * sponsoring partner's logo.
 */
data class ProfileSummary(
    val firstName: String,
    val enrollmentDate: String,
    val profileImage: String,
    val logo: LogoItem,
)
