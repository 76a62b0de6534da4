package model

/**
 * The member intro's data: first name, the "member since" date, the avatar address, and whether
 * the card is reloading (the intro then shows its progress bar).
 */
data class MemberProfile(
    val firstName: String = "",
    val date: String = "",
    val photoUrl: String = "",
    val isLoading: Boolean = false,
)
