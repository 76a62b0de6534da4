/*
 * Builds an expandable floating action menu inside a CoordinatorLayout: a main button that opens
 * or closes a dimmed overlay and a stack of smaller action buttons above it. The Builder collects
 * actions and listeners, and build then inflates the base layout, wires the main button, inflates
 * one item per action and adds a focus placeholder for screen readers. Tapping the main button
 * flips its selected state, animates the overlay, items and rotation, and reports the new state to
 * the toggle listener. Tapping an action reports its tag, then closes the menu after a short
 * delay. actionViews and hiddenActionViews share indexes, and setActionVisible moves an action's
 * view between them.
 */
package com.britezo.ovia.ui.view.fab.actions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.utils.ThemeAttrUtils
import com.squareup.phrase.Phrase
import a11yutils.ViewStyler
import viewutils.DimenUtils
import appres.AttrIds
import appres.ColorRes
import appres.DimenIds
import appres.DimenRes
import appres.StringIds
import appres.ViewIds

/**
 * Only the nested Builder can create an instance. Builder setters write into its fields, and build
 * attaches the views.
 */
class FabActionsView private constructor(
    context: Context
) : View.OnClickListener {

    private var actionClickListener: OnActionClickListener? = null
    private var toggleListener: OnToggleListener? = null
    /**
     * Zero means no anchor is applied to the main button.
     */
    private var anchorId: Int = 0

    /**
     * Both derived offsets include baseOffset. For example, baseOffset 16 with dimens 72 and 56
     * gives firstMargin 88 and stepOffset 72.
     */
    private val baseOffset = context.resources.getDimensionPixelSize(DimenRes.baseOffset)
    private val firstMargin =
        context.resources.getDimensionPixelSize(DimenRes.firstMargin) + baseOffset
    private val stepOffset =
        context.resources.getDimensionPixelSize(DimenRes.stepOffset) + baseOffset

    /**
     * Slots are indexed by action order, and a null slot marks an action that is hidden or absent.
     */
    private var actionViews: MutableList<View?> = mutableListOf()
    private var hiddenActionViews = mutableListOf<View?>()

    /**
     * Resolved from the theme in setupViews and zero until then.
     */
    private var unselectedTint = 0
    private var selectedTint = 0
    private var unselectedImageTint = 0
    private var selectedImageTint = 0

    private lateinit var coordinatorLayout: CoordinatorLayout
    /**
     * A 1x1 view placed before the main button in accessibility traversal. It is made focusable
     * only while the menu is open.
     */
    private val focusDummy: View = View(context).apply {
        layoutParams = ViewGroup.LayoutParams(1, 1)
    }
    lateinit var mainFab: FloatingActionButton
    private lateinit var fabShadow: View

    /**
     * Stacks the non-null items by giving each a bottom margin. Null slots are skipped, so hidden
     * actions leave no gap: three visible items get 88, 160 and 232 with the example offsets.
     */
    private fun updateActionMargins() {
        var margin = firstMargin
        for (view in actionViews) {
            if (view == null) {
                continue
            }

            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = margin
            margin += stepOffset
        }
    }

    /**
     * position is the item's rank among visible items, not its list index. With baseOffset 16 and
     * stepOffset 72, position 2 starts 160 px below its place, then slides to 0 while fading in on
     * expand. Collapse runs the reverse and sets the view GONE at the end.
     */
    private fun animateActionView(
        view: View,
        position: Int,
        expand: Boolean
    ): ViewPropertyAnimator {
        val translation = (baseOffset + position * stepOffset).toFloat()
        view.translationY = if (expand) translation else 0f
        view.alpha = if (expand) 0f else 1f
        val animator = view.animate()
        animator.translationY(if (expand) 0f else translation)
        animator.alpha(if (expand) 1f else 0f)

        // setListener replaces the listener left on the view's reused animator by the previous
        // toggle, so an old GONE-on-end does not hide an item that is expanding.
        if (expand) {
            animator.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                    view.alpha = 0f
                }
            })
        } else {
            animator.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
        }
        return animator
    }

    /**
     * The layout is inflated first so setupViews can find the main button and overlay. The
     * placeholder is added last because its traversal refers to the main button's id.
     */
    private fun attachToLayout(
        coordinatorLayout: CoordinatorLayout,
        actions: List<FabAction>
    ) {
        this.coordinatorLayout = coordinatorLayout
        val inflater = LayoutInflater.from(coordinatorLayout.context)

        inflater.inflate(
            DimenIds.actionsLayout,
            this.coordinatorLayout, true
        )

        setupViews(coordinatorLayout.context)
        createActionViews(coordinatorLayout.context, actions)
        addFocusDummy()
    }

    private fun createActionViews(context: Context, actions: List<FabAction>) {
        val inflater = LayoutInflater.from(context)
        // Both lists get one slot per action, so indexes match between them.
        actionViews = arrayOfNulls<View>(actions.size).toMutableList()
        hiddenActionViews = arrayOfNulls<View>(actions.size).toMutableList()

        // Trailing 1x1 target placed after the last action in traversal. With no actions it is
        // still added but nothing refers to it.
        val invisibleView = View(context)
        invisibleView.layoutParams = ViewGroup.LayoutParams(
            1,
            1
        )
        coordinatorLayout.addView(invisibleView)

        var previousButtonId = -1
        for (i in actions.indices) {
            val action: FabAction = actions[i]
            val view: View = inflater.inflate(DimenIds.actionItemLayout, coordinatorLayout, false)
            val labelView = view.findViewById<TextView>(ViewIds.label)
            val fab = view.findViewById<FloatingActionButton>(
                ViewIds.actionButton
            )

            // Fallback description formats the action title into the string's data_type
            // placeholder. It is used only when the action gives no description.
            val defaultDescription = Phrase.from(
                context.getString(
                    StringIds.actionDescription
                )
            )
                .put("data_type", action.title())
                .format()
            fab.contentDescription = action.contentDescription() ?: defaultDescription

            labelView.text = action.title()
            fab.backgroundTintList = action.tint(context)
            fab.setImageResource(action.iconRes())
            fab.tag = action.tag()
            fab.setOnClickListener(this)
            view.visibility = View.GONE
            view.tag = action.tag()

            actionViews[i] = view
            // Each button needs a unique id so the next one can be ordered after it.
            fab.id = View.generateViewId()
            // The chain starts at the main button: each action is read after the previous one, and
            // the trailing view comes after the last.
            previousButtonId = if (i == 0) ViewIds.mainFab else previousButtonId
            fab.accessibilityTraversalAfter = previousButtonId
            previousButtonId = fab.id

            // Only the last action gets the delegate that guards focus leaving the chain.
            if (i == actions.size - 1) {
                invisibleView.accessibilityTraversalAfter = fab.id
                setupAccessibilityTraversal(fab, invisibleView)
            }

            coordinatorLayout.addView(view)
        }

        updateActionMargins()
    }

    private fun setupViews(context: Context) {
        mainFab = coordinatorLayout.findViewById(
            ViewIds.mainFab
        )
        fabShadow = coordinatorLayout.findViewById(
            ViewIds.fabShadow
        )

        unselectedTint = ThemeAttrUtils.getThemeColor(context, AttrIds.unselectedTint)
        selectedTint = ThemeAttrUtils.getThemeColor(context, AttrIds.selectedTint)
        unselectedImageTint = ThemeAttrUtils.getThemeColor(context, AttrIds.unselectedImageTint)
        selectedImageTint = ThemeAttrUtils.getThemeColor(context, AttrIds.selectedImageTint)

        val colorDrawable = ColorDrawable(
            ContextCompat.getColor(
                context, ColorRes.shadowColor
            )
        )
        // 180 of 255 leaves the overlay partly see-through.
        colorDrawable.alpha = 180
        fabShadow.background = colorDrawable

        // Any touch on the overlay first removes this listener, so the rest of the gesture cannot
        // toggle again. It then closes the menu via the main button and consumes the event.
        val touchListener = View.OnTouchListener { view, _ ->
            fabShadow.setOnTouchListener(null)
            mainFab.callOnClick()
            view.performClick()
            true
        }
        fabShadow.setOnTouchListener(touchListener)

        // Read here, so setAnchorId takes effect only if called before build.
        if (anchorId != 0) {
            val layoutParams = mainFab.layoutParams
            (layoutParams as CoordinatorLayout.LayoutParams).anchorId = anchorId
        }

        mainFab.isSelected = false

        mainFab.setOnClickListener {
            mainFab.isSelected = !mainFab.isSelected
            val isSelected = mainFab.isSelected

            // While open, the overlay closes the menu on touch and the placeholder can take focus.
            // Closing undoes both and restores the open description.
            if (isSelected) {
                fabShadow.setOnTouchListener(touchListener)
                mainFab.contentDescription =
                    mainFab.resources.getString(StringIds.closeFabDescription)
                focusDummy.focusable = View.FOCUSABLE
                focusDummy.isFocusableInTouchMode = true
            } else {
                fabShadow.setOnTouchListener(null)
                mainFab.contentDescription =
                    mainFab.resources.getString(StringIds.openFabDescription)
                focusDummy.focusable = View.NOT_FOCUSABLE
                focusDummy.isFocusableInTouchMode = false
            }

            animateExpansion(isSelected)
            toggleListener?.onToggle(mainFab, isSelected)
        }
    }

    /**
     * When the host gains accessibility focus while the menu is open, the placeholder becomes
     * focusable. When the host loses it and the placeholder holds focus, focus is requested back
     * onto the host, and the placeholder is made unfocusable again. The parameter shadows the
     * field of the same name.
     */
    private fun setupAccessibilityTraversal(fab: FloatingActionButton, focusDummy: View) {
        fab.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(
                host: View,
                event: AccessibilityEvent
            ) {
                super.onInitializeAccessibilityEvent(host, event)

                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    if (mainFab.isSelected) {
                        focusDummy.isFocusableInTouchMode = true
                        focusDummy.isFocusable = true
                    }
                }

                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    if (focusDummy.isAccessibilityFocused) {
                        ViewStyler.requestAccessibilityFocus(fab) { isTalkBackEnabled(fab.context) }
                    }
                    focusDummy.isFocusableInTouchMode = false
                    focusDummy.isFocusable = false
                }
            }
        }
    }

    private fun addFocusDummy() {
        coordinatorLayout.addView(focusDummy)
        focusDummy.accessibilityTraversalBefore = mainFab.id

        setupAccessibilityTraversal(mainFab, focusDummy)
    }

    private fun animateExpansion(isSelected: Boolean) {
        // Opening fades the overlay from 0 to 1, and closing does the reverse.
        fabShadow.alpha = if (isSelected) 0f else 1f
        val shadowAnimator = fabShadow.animate()
            .alpha(if (isSelected) 1f else 0f)

        // Tints switch 150 ms into the animation rather than at the start.
        mainFab.postDelayed(
            { applyColorTints(isSelected) },
            150L
        )

        shadowAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                DimenUtils.setVisibleIf(fabShadow, isSelected)
            }
        })
        shadowAnimator.start()

        // pos counts only non-null items, matching the ranks used by updateActionMargins.
        var pos = 0
        for (view in actionViews) {
            if (view == null) continue

            animateActionView(view, pos, isSelected).start()
            pos++
        }

        val fabAnimator = mainFab.animate()
        // 135 degrees when open, back to 0 when closed.
        fabAnimator.rotation(if (isSelected) 135f else 0f)
        fabAnimator.withLayer() // enables GPU layer for animation performance
        fabAnimator.start()
    }

    private fun applyColorTints(isSelected: Boolean) {
        val bgTint = if (isSelected) selectedTint else unselectedTint
        val iconTint = if (isSelected) selectedImageTint else unselectedImageTint
        mainFab.backgroundTintList = ColorStateList.valueOf(bgTint)
        mainFab.setSupportImageTintList(ColorStateList.valueOf(iconTint))
    }

    /**
     * Assumes the clicked view is an action button whose tag is the action's String tag. The
     * delayed callOnClick toggles the main button, which closes the menu when it is open.
     */
    override fun onClick(view: View) {
        actionClickListener?.onActionClick(view as FloatingActionButton, view.tag as String)

        view.postDelayed({ mainFab.callOnClick() }, 100L)
    }

    /**
     * Returns true only when the overlay is visible and a toggle was triggered.
     */
    fun collapseIfOpen(): Boolean {
        return if (fabShadow.visibility == View.VISIBLE) {
            mainFab.callOnClick()
            true
        } else {
            false
        }
    }

    /**
     * Views are removed from both lists, so hidden actions are detached too.
     */
    fun removeViews() {
        coordinatorLayout.removeView(mainFab)
        coordinatorLayout.removeView(fabShadow)
        actionViews.forEach { actionView -> actionView?.let { coordinatorLayout.removeView(it) } }
        hiddenActionViews.forEach { actionView ->
            actionView?.let {
                coordinatorLayout.removeView(
                    it
                )
            }
        }
    }

    /**
     * Hiding moves the view into hiddenActionViews at the same index and closes the gap in the
     * margins. Showing moves it back to its original index, but the view stays GONE until the next
     * expand animates it. An unknown tag, or a request for the state the action already has,
     * changes nothing.
     */
    fun setActionVisible(tag: String, visible: Boolean) {
        var matchingViewIndex = -1
        var matchingView: View? = null
        for (i in 0 until actionViews.size) {
            val view: View? = actionViews[i]
            if (view != null && view.tag == tag) {
                matchingViewIndex = i
                matchingView = view
                break
            }
        }

        if (visible) {
            if (matchingView != null) {
                return
            }
            for (i in 0 until hiddenActionViews.size) {
                val view: View? = hiddenActionViews[i]
                if (view != null && view.tag == tag) {
                    actionViews[i] = view
                    hiddenActionViews[i] = null
                    updateActionMargins()
                    return
                }
            }
        } else {
            if (matchingView == null) {
                return
            }
            matchingView.visibility = View.GONE
            hiddenActionViews[matchingViewIndex] = matchingView
            actionViews[matchingViewIndex] = null
            updateActionMargins()
        }
    }

    /**
     * The view object is created as soon as the Builder is constructed. build attaches it with the
     * actions in the order they were added.
     */
    class Builder(
        context: Context
    ) {
        private val actions: MutableList<FabAction> = ArrayList()
        private val fabView: FabActionsView = FabActionsView(context)

        fun addAction(action: FabAction): Builder {
            actions.add(action)
            return this
        }

        fun build(coordinatorLayout: CoordinatorLayout): FabActionsView {
            fabView.attachToLayout(coordinatorLayout, actions)
            return fabView
        }

        fun setAnchorId(anchorId: Int): Builder {
            fabView.anchorId = anchorId
            return this
        }

        fun setActionClickListener(listener: OnActionClickListener?): Builder {
            fabView.actionClickListener = listener
            return this
        }

        fun setToggleListener(listener: OnToggleListener?): Builder {
            fabView.toggleListener = listener
            return this
        }
    }

    /**
     * Receives the clicked action button and its tag.
     */
    interface OnActionClickListener {
        fun onActionClick(fab: FloatingActionButton, actionTag: String)
    }

    /**
     * isOpened is the main button's new selected state after the toggle.
     */
    interface OnToggleListener {
        fun onToggle(fab: FloatingActionButton, isOpened: Boolean)
    }

    companion object
}
