/*
 * Rebuilds the error list under an ErrorsBinding root with one inflated row per message, then
 * focuses that root and announces it to accessibility, scrolling the given ScrollView to it first
 * when one is passed.
 */
package com.dordevan.views.extensions

import android.view.LayoutInflater
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import android.widget.TextView
import com.dordevan.branding.theme.R
import vd.ErrorsBinding

fun ErrorsBinding.showErrors(errors: List<String>, view: ScrollView?) {
    // Children from index 2 on are earlier error rows, so clearing them first makes repeated calls
    // replace rather than append.
    val errorCount = root.childCount - 2 // keep the first two children
    root.removeViews(2, errorCount)
    for (error in errors) {
        root.addView(
            LayoutInflater.from(root.context)
                .inflate(R.layout.item_error, null)
                .apply {
                    val emailErrorView: TextView = this.findViewById(R.id.text)
                    emailErrorView.text = error
                }
        )
    }
    fun requestFocus() {
        root.requestFocus()
        root.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
    if (view == null) {
        ::requestFocus.invoke()
    } else {
        // Posting delays the scroll to a later main-thread pass, so layout of the new rows can run
        // before root.top is read.
        view.post {
            view.scrollTo(0, root.top)
            ::requestFocus.invoke()
        }
    }
}
