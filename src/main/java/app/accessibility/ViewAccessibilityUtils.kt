/*
 * Extension helpers that set up how views present themselves to accessibility services and layout:
 * system-bar insets, required-field and heading semantics, custom click labels, focus with
 * announcement, and margins. markAsRequired, setAccessibilityLabel and the pre-P branch of
 * setHeading each install an AccessibilityDelegateCompat, and a view holds one delegate, so on a
 * single view only the last of these applied takes effect. The ViewAccessibilityUtils object
 * forwards each call to the matching extension, taking the view as its first argument.
 */
package app.accessibility

import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ui.widgets.AccessibilityStrings

fun View.applyWindowInsets(
    applyInsets: (view: View, insets: Insets) -> Unit,
    ) {
    // Only the system-bar insets reach the callback, and the full insets are returned unchanged,
    // so child views still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        applyInsets(view, systemBarInsets)
        insets
    }
}

fun TextView.markAsRequired() {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Null or empty text is left as is; otherwise one trailing asterisk is dropped and
                // the required string appended, so "Email*" is read as "Email, " followed by that
                // string.
                info.text?.let {
                    if (it.isNotEmpty()) {
                        val asteriskRemoved = info.text.removeSuffix("*")
                        val talkbackText = "${resources.getString(AccessibilityStrings.asteriskRequired)}"
                        info.setText(
                            SpannableStringBuilder(asteriskRemoved).append(
                                ", $talkbackText"
                            )
                        )
                    }
                }
            }
        }
    )
}

/**
 * The focused event is sent whether or not requestFocus succeeded.
 */
fun View.focusAndAnnounce() {
    requestFocus()
    sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

fun View.focusWhenTalkBackEnabled(
    isTalkBackEnabled: () -> Boolean,
) {
    // Runs before every draw and keeps requesting focus until TalkBack reports accessibility focus
    // on this view; with TalkBack off it removes itself after the first pass. Returning true lets
    // each draw proceed.
    val listener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            focusAndAnnounce()
            val talkbackActive = isTalkBackEnabled()
            if (talkbackActive && isAccessibilityFocused || !talkbackActive) {
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }
    viewTreeObserver?.addOnPreDrawListener(listener)
}

fun View.setAccessibilityLabel(
    label: CharSequence,
) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // Labels the click action, so accessibility services announce this label for a tap
                // while the view's own text stays unchanged.
                val ACTION_CLICK = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, label
                )
                info.addAction(ACTION_CLICK)
            }
        }
    )
}

/**
 * The defaults read the current margins, so only the sides passed in change; layoutParams must be
 * MarginLayoutParams or the cast below throws, and assigning layoutParams back requests a new
 * layout.
 */
fun View.setMargins(
    start: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    end: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(start, top, end, bottom)
    }.also { layoutParams = it }
}

fun View.markAsHeading() {
    setHeading()
}

fun View.setHeading(isHeading: Boolean = true) {
    // API 28 and up use the framework heading flag; older versions mark the node through a
    // delegate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        setAccessibilityHeading(isHeading)
    } else {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setHeading(isHeading)
            }
        })
    }
}

/**
 * The same helpers, for callers that name the utility and pass the view first.
 */
object ViewAccessibilityUtils {
    @JvmStatic
    fun applyWindowInsets(view: View, applyInsets: (view: View, insets: Insets) -> Unit) =
        view.applyWindowInsets(applyInsets)

    @JvmStatic
    fun markAsRequired(view: TextView) = view.markAsRequired()

    @JvmStatic
    fun focusAndAnnounce(view: View) = view.focusAndAnnounce()

    @JvmStatic
    fun focusWhenTalkBackEnabled(view: View, isTalkBackEnabled: () -> Boolean) =
        view.focusWhenTalkBackEnabled(isTalkBackEnabled)

    @JvmStatic
    fun setAccessibilityLabel(view: View, label: CharSequence) = view.setAccessibilityLabel(label)

    @JvmStatic
    fun markAsHeading(view: View) = view.markAsHeading()
}
