package promo

/**
 * One candidate promo for a menu row; DelegateResolver shows the first enabled one of a row.
 */
abstract class PromoDelegate {
    /** The promo's name as reported with the row; the class name unless a promo names itself. */
    open fun key(): String = javaClass.simpleName

    abstract fun isEnabled(): Boolean
}
