/*
 * Renders a program-enrollment row as one toggleable container. Binding sets the container's
 * spoken label and initial state from its children. A click flips every checkable child and
 * records the result on the clicked view's actor. Both paths then refresh the state description
 * and the click-action label that accessibility services read. Padding and child margins give the
 * row a fixed height and even spacing.
 */
package app.ui.checklist

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import analytics.ActorListener
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.LayoutElement
import app.layout.elements.ToggleItem
import calendar.ids.ChecklistDimens
import calendar.ids.ChecklistStrings
import com.britezo.ovia.domain.model.OviaActor

internal class ProgramEnrollmentAdapter(
    parent: ViewGroup,
    list: List<BaseItem>?,
    listener: ActorListener?
) : BaseChildListAdapter(parent, list, listener) {
    override fun bind(item: Any) {
        bindModel(item as CellItem)
    }

    override fun bindModel(cellItem: CellItem) {
        super.bindModel(cellItem)
        // Only cells titled "child" get this row treatment; other cells keep what the parent
        // bindModel produced.
        if ("child" == cellItem.title) {
            container.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                this.bottomMargin =
                    container.resources.getDimensionPixelSize(ChecklistDimens.bottomMargin)
            }
            // first throws NoSuchElementException when no LayoutElement has layoutType 1, so a
            // "child" cell must contain one. Its title4 becomes the container's spoken label.
            val element = cellItem.children.filterIsInstance<LayoutElement>()
                .first { it.layoutType == 1 }
            val description = element.title4
            // The cell must also hold at least one ToggleItem; only the first one's state sets the
            // initial announcement.
            val isToggled = cellItem.children.filterIsInstance<ToggleItem>()
                .first().isToggled
            container.contentDescription = description
            updateToggleDescription(isToggled)
        }
    }

    override fun onClick(view: View) {
        var isChecked = false
        // Each Checkable child is toggled, and isChecked ends up holding the state of the last
        // one, which is what gets announced. With no Checkable child it stays false.
        for (i in 0 until container.childCount) {
            val childAt = container.getChildAt(i)
            if (childAt is Checkable) {
                childAt.toggle()
                // The actor comes from the clicked view's tag. If the tag is not an OviaActor, the
                // extra is skipped but the toggle still happens.
                val actor = view.tag as? OviaActor
                isChecked = childAt.isChecked
                actor?.setExtra("is_program_enrolled", isChecked)
            }
        }
        // The parent click handling runs after the toggle, so anything it reads from the children
        // or the actor already reflects the new state.
        super.onClick(view)
        updateToggleDescription(isChecked)
    }

    /**
     * A fresh delegate is installed on every update because ToggleAccessibilityDelegate fixes its
     * checked flag at construction.
     */
    private fun updateToggleDescription(isChecked: Boolean) {
        ViewCompat.setStateDescription(
            container,
            if (isChecked) {
                container.resources.getString(ChecklistStrings.checkedDescription)
            } else {
                container.resources.getString(ChecklistStrings.uncheckedDescription)
            }
        )
        ViewCompat.setAccessibilityDelegate(
            container,
            ToggleAccessibilityDelegate(
                isChecked,
                this
            )
        )
    }

    /**
     * Gives the container a fixed height and horizontal padding only, with zero top and bottom
     * padding. getDimension returns a float that toInt truncates; for example, 48.6 becomes 48.
     */
    override fun applyPadding() {
        val layoutParams: ViewGroup.LayoutParams = container.layoutParams
        layoutParams.height =
            container.resources.getDimension(ChecklistDimens.height).toInt()
        val dimensionPixelSize =
            container.resources.getDimensionPixelSize(ChecklistDimens.padding)
        // Reassigning layoutParams, even the same object, requests a new layout so the changed
        // height takes effect.
        container.layoutParams = layoutParams
        container.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0)
    }

    override fun applyChildLayout(
        childView: View,
        childData: BaseItem,
        i: Int
    ) {
        super.applyChildLayout(childView, childData, i)
        val marginLayoutParams =
            childView.layoutParams as LinearLayout.LayoutParams
        // Every child gets the same end margin, itemPadding, which replaces any end margin set
        // before this point.
        marginLayoutParams.marginEnd = itemPadding
        childView.layoutParams = marginLayoutParams
    }

    // Announces the click action as enrolling or unenrolling, depending on the current state
    internal class ToggleAccessibilityDelegate(
        private val checked: Boolean,
        private val adapter: ProgramEnrollmentAdapter
    ) : AccessibilityDelegateCompat() {
        /**
         * Adds a click action whose label says what a tap will do. The label is chosen from the
         * checked flag captured when the delegate was made.
         */
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    if (this.checked) {
                        adapter.container.resources.getString(ChecklistStrings.checkedActionDescription)
                    } else {
                        adapter.container.resources.getString(ChecklistStrings.uncheckedActionDescription)
                    }
                )
            )
        }
    }

    companion object
}
