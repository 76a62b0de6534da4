/*
 * Makes a ConstraintHelper act as one accessibility node for the views it references. It takes
 * screen-reader focus itself and hides each referenced view from accessibility before layout. It
 * builds its announced text from the referenced views that are visible.
 */
package com.dordevan.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A simple utility that can be used to set the accessibility attributes of various
 * view container controls so that the whole container is handled as a single accessibility focus
 * item
 */
class ConstraintLayoutAccessibilityHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintHelper(context, attrs, defStyleAttr) {

    init {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // isScreenReaderFocusable exists from API 28; older versions fall back to plain
        // focusability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isScreenReaderFocusable = true
        } else {
            isFocusable = true
        }
    }

    override fun updatePreLayout(container: ConstraintLayout) {
        super.updatePreLayout(container)
        // Re-resolves the referenced id names into mIds before they are used below.
        mReferenceIds?.let { ids ->
            setIds(ids)
        }
        // Marked NO so a screen reader skips each referenced child and stops only on this helper.
        mIds.forEach { id ->
            container.getViewById(id)?.let { view ->
                view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)

        (parent as? ConstraintLayout)?.let { container ->
            event.text.clear()
            // The event text is rebuilt from scratch, in reference order, from visible views only.
            // Invisible or gone views add nothing. If the parent is not a ConstraintLayout, the
            // event keeps its default text.
            mIds.forEach { id ->
                container.getViewById(id)?.let { view ->
                    if (view.visibility == VISIBLE) {
                        view.onPopulateAccessibilityEvent(event)
                    }
                }
            }
        }
    }
}
