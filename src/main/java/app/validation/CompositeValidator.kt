package app.validation

/**
 * Combines multiple [Validator]s and evaluates them in order.
 *
 * Stops at the first validator that fails and exposes that validator's error message.
 *
 * ```kotlin
 * val v = CompositeValidator(
 *     listOf(
 *         NonEmptyValidator("Required"),
 *         MinLengthValidator("Too short", 3)
 *     )
 * )
 *
 * v.validate(null) // false
 * v.errorMessage   // "Required"
 * ```
 *
 * @param validators Ordered list of validators to apply.
 */
class CompositeValidator(
    private val validators: List<Validator>
) : Validator {

    /**
     * Index of the validator that last failed. A passing call leaves it unchanged, so errorMessage
     * still names the earlier failure.
     */
    private var currentIndex = 0

    override val errorMessage: String get() = validators[currentIndex].errorMessage

    override fun validate(value: Any?): Boolean = validateAll(value as String?)

    override val hint: String? get() = super.hint

    fun validateAll(value: String?): Boolean {
        // Validators after the first failure are skipped, so list order decides which error
        // message is reported.
        validators.forEachIndexed { index, validator ->
            if (!validator.validate(value)) {
                currentIndex = index
                return false
            }
        }
        return true
    }
}
