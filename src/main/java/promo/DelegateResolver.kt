/*
 * Keeps an ordered list of promo delegates for each key. resolveAll tells the listener the key of
 * each entry's first enabled delegate, or only the entry key when none is enabled.
 */
package promo

class DelegateResolver(private val view: PromoItemListener) {

    private var delegatesByKey = HashMap<Any?, List<PromoDelegate>>()

    fun register(key: Any?, delegates: List<PromoDelegate>) {
        // Registering an existing key replaces its earlier list.
        delegatesByKey[key] = delegates
    }

    fun resolveAll() {
        delegatesByKey.forEach { (tagKey, delegates) ->
            val delegate = delegates.firstOrNull(PromoDelegate::isEnabled)
            if (delegate != null) {
                view.onItemSelectedWithTag(tagKey, delegate.key())
            } else {
                // A null key whose delegates are all disabled throws here.
                view.onItemSelected(tagKey!!)
            }
        }
    }
}
