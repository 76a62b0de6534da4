// Stand-in for the FancyShowCaseView library (me.toptas.fancyshowcase), written from the app's callers.
package me.toptas.fancyshowcase.listener

import android.view.View

/** Hears that a show case's custom layout was inflated, to fill in its views. */
interface OnViewInflateListener {
    fun onViewInflated(view: View)
}
