package validation

/**
 * An option of another version's form that accepts or refuses an entered value
 * (com.britezo.fertility.ui.fragments.PredicateOption).
 */
interface Validator<T> {

    fun getKey(): String

    fun getLabel(): String

    fun accepts(t: T): Boolean
}
