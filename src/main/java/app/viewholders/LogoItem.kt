package app.viewholders

/**
 * A partner logo as the screens show it: the image address and its text for screen readers; both
 * empty when there is no logo.
 */
data class LogoItem(
    val imageUrl: String = "",
    val description: String = "",
)
