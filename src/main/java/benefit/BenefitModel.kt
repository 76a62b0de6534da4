package benefit

/**
 * One benefit card: its title, description, image address and the link it opens.
 */
data class BenefitModel(
    val title: String = "",
    val description: String = "",
    val image: String = "",
    val link: String = "",
)
