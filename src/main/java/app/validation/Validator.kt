package app.validation

/**
 * Checks one input value. [errorMessage] is shown when [validate] fails; [hint] is an optional
 * extra message, null by default.
 */
interface Validator {

    val errorMessage: String

    val hint: String?
        get() = null

    fun validate(value: Any?): Boolean
}
