/*
 * Builds Material snackbars from text, a string resource or a DisplayMessage, on a given view or
 * on an activity's android.R.id.content. The three activity overloads look up that content view
 * and delegate to the matching view overload. All six therefore end in requireView, which throws
 * IllegalArgumentException when the view or activity is null or no content view is found.
 */
package snackbar

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.britezo.ovia.data.utils.DisplayMessage
import com.google.android.material.snackbar.Snackbar

/**
 * Builds snackbars on a view, or on an activity's content view, from text, a string resource or a
 * [DisplayMessage] such as a RestError. The caller shows the result.
 */
object SnackbarHelper {

    /**
     * A null text shows as an empty snackbar instead of failing.
     */
    @JvmStatic
    fun make(view: View?, text: CharSequence?, duration: Int): Snackbar =
        Snackbar.make(requireView(view), text ?: "", duration)

    @JvmStatic
    fun make(view: View?, @StringRes text: Int, duration: Int): Snackbar =
        Snackbar.make(requireView(view), text, duration)

    @JvmStatic
    fun make(view: View?, text: DisplayMessage, duration: Int): Snackbar {
        // The message is resolved with the parent view's context, so it reads that view's
        // resources and configuration.
        val parent = requireView(view)
        return Snackbar.make(parent, text.getDisplayMessage(parent.context), duration)
    }

    @JvmStatic
    fun make(activity: Activity?, text: CharSequence?, duration: Int): Snackbar =
        make(contentView(activity), text, duration)

    @JvmStatic
    fun make(activity: Activity?, @StringRes text: Int, duration: Int): Snackbar =
        make(contentView(activity), text, duration)

    @JvmStatic
    fun make(activity: Activity?, text: DisplayMessage, duration: Int): Snackbar =
        make(contentView(activity), text, duration)

    private fun contentView(activity: Activity?): View? =
        activity?.findViewById(android.R.id.content)

    private fun requireView(view: View?): View =
        requireNotNull(view) { "A snackbar needs a view that is attached to the screen" }
}
