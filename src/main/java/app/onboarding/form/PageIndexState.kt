package app.onboarding.form

/**
 * The period length picked in onboarding; -1 means none yet, and isUnknown means the user does not
 * know it.
 */
data class PageIndexState(
    val periodLength: Int,
    val isUnknown: Boolean,
) {
    fun update(periodLength: Int, isUnknown: Boolean): PageIndexState =
        copy(periodLength = periodLength, isUnknown = isUnknown)
}
