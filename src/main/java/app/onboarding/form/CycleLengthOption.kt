package app.onboarding.form

/**
 * The cycle length picked in onboarding; -1 means none yet, and isUnknown means the user does not
 * know it.
 */
data class CycleLengthOption(
    val length: Int,
    val isUnknown: Boolean,
) {
    fun create(length: Int, isUnknown: Boolean): CycleLengthOption = copy(length = length, isUnknown = isUnknown)
}
