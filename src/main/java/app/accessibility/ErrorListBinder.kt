package app.accessibility

import android.widget.ScrollView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.includes.ErrorBinding
import ui.widgets.ErrorItemLayouts
import ui.widgets.ErrorTextIds

/**
 * Shows the container and replaces any earlier error rows with one row per message.
 */
fun ErrorBinding.showErrors(errors: List<String>, scrollView: ScrollView? = null) {
    root.visibility = View.VISIBLE
    // The first two children stay; every previously added error row after them is removed.
    root.removeViews(
        2,
        root.childCount - 2
    )
    if (errors.isNotEmpty()) {
        val inflater = LayoutInflater.from(root.context)
        errors.forEach { error ->
            root.addView(
                inflater.inflate(ErrorItemLayouts.errorItem, null).apply {
                    findViewById<TextView>(ErrorTextIds.title).apply {
                        text = error
                    }
                })
        }
    }
    // An empty list still shows and announces the container.
    if (scrollView == null) {
        root.focusAndAnnounce()
    } else {
        // Scroll view must be first scrolled to the top, after which the error view must receive focus.
        scrollView.post {
            scrollView.smoothScrollTo(0, 0)
            root.focusAndAnnounce()
        }
    }
}

/**
 * The same, for callers that name the binder.
 */
object ErrorListBinder {
    @JvmStatic
    @JvmOverloads
    fun showErrors(binding: ErrorBinding, errors: List<String>, scrollView: ScrollView? = null) =
        binding.showErrors(errors, scrollView)
}
