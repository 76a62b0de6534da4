/*
 * Wraps a k_2 in DelegatingEngine at most once; non-a_2 receivers come back unchanged.
 */
package app.http.engine

import j7.a_2
import j7.k_2

internal fun k_2.asDelegating(): k_2 = if (this is DelegatingEngine) {
    this
} else {
    DelegatingEngine(this as? a_2 ?: return this)
}
