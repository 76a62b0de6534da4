package promo

/**
 * Shows or hides the promo badge of the menu row whose tag is given; DelegateResolver drives it.
 */
interface PromoItemListener {
    /** Hides the badge of the row tagged [tagOrId]. */
    fun onItemSelected(tagOrId: Any)

    /** Shows the badge of the row tagged [tagOrId]; [analyticTag] names the promo that won. */
    fun onItemSelectedWithTag(tagOrId: Any?, analyticTag: String?)
}
