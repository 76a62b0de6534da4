package app.fabmenu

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
import app.accessibility.ViewAccessibilityUtils
import app.resources.AppColors
import app.resources.R
import com.squareup.phrase.Phrase
import app.ui.ViewUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.utils.ThemeAttrUtils

/**
 * Speed dial FAB [CoordinatorLayout] to show [FabAction]s
 *
 * @see FabAction
 */
class FabMenu private constructor(
    context: Context
) : View.OnClickListener {

    private val baseOffset: Int =
        context.resources.getDimensionPixelSize(R.dimen.fabBaseOffset)

    /**
     * A guard view to trap focus when the menu is opened and send it back to the fab.
     */
    private val focusGuard = View(context).apply {
        // A 1x1 size keeps the view in the hierarchy so it can hold focus, while taking almost no
        // space.
        layoutParams = ViewGroup.LayoutParams(1, 1)
    }

    /**
     * The vertical bottom margin offset of the first fab action
     */
    private val startMargin =
        context.resources.getDimensionPixelSize(R.dimen.fabStartMarginOffset) + baseOffset

    /**
     * The vertical spacing offset between fab actions
     */
    private val itemSpacing: Int =
        context.resources.getDimensionPixelSize(R.dimen.fabItemSpacingOffset) + baseOffset

    /**
     * These are set in setupLayout and read before build throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var mainFab: FloatingActionButton
    private lateinit var fabShadow: View
    private var actionListener: OnActionClickListener? = null
    private var toggleListener: OnToggleListener? = null
    /**
     * Zero means no anchor. It is read only during build, so changing it afterwards has no effect.
     */
    private var anchorId: Int = 0
    private var unselectedTint: Int = 0
    private var selectedTint: Int = 0
    private var unselectedIconTint: Int = 0
    private var selectedIconTint: Int = 0
    private var actionViews: MutableList<View?> = mutableListOf()
    private var extraViews: MutableList<View?> = mutableListOf()

    companion object {
        const val MAX_ACTIONS = 8
    }

    fun interface OnActionClickListener {
        fun onActionClick(fab: FloatingActionButton, tag: String)
    }

    fun interface OnToggleListener {
        fun onToggle(fab: FloatingActionButton, isOpened: Boolean)
    }

    class Builder(context: Context) {
        private val menu = FabMenu(context)
        private val actions = mutableListOf<FabAction>()

        fun addAction(action: FabAction): Builder = apply { actions.add(action) }

        fun setAnchorId(anchorId: Int): Builder = apply { menu.anchorId = anchorId }

        fun setActionListener(listener: OnActionClickListener?): Builder = apply {
            menu.actionListener = listener
        }

        fun setToggleListener(listener: OnToggleListener?): Builder = apply {
            menu.toggleListener = listener
        }

        /**
         * Setters must be called before build, because the layout reads anchorId while it is being
         * built.
         */
        fun build(coordinatorLayout: CoordinatorLayout): FabMenu {
            menu.setupLayout(coordinatorLayout, actions)
            return menu
        }
    }

    private fun animateItem(
        view: View,
        index: Int,
        expanding: Boolean
    ): ViewPropertyAnimator {
        // For example, with baseOffset 10 px and itemSpacing 40 px, index 2 starts 90 px below its
        // resting place.
        val offset = (baseOffset + index * itemSpacing).toFloat()

        if (expanding) {
            view.translationY = offset
            view.alpha = 0f
        } else {
            view.translationY = 0f
            view.alpha = 1f
        }

        return view.animate().apply {
            translationY(if (expanding) 0f else offset)
            alpha(if (expanding) 1f else 0f)
            if (expanding) {
                // View.animate() returns the same animator on every call, and setListener replaces
                // the old listener, so a collapse's GONE listener cannot fire after a later
                // expand.
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        view.visibility = View.VISIBLE
                        // Alpha is reset here because a collapse that was still running may have
                        // left the view at some other alpha.
                        view.alpha = 0f
                    }
                })
            } else {
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                    }
                })
            }
        }
    }


    /**
     * The container is inflated first, because setupFab looks up mainFab and shadowOverlay inside
     * it and the other steps use mainFab.
     */
    private fun setupLayout(
        layout: CoordinatorLayout,
        actions: List<FabAction>
    ) {
        coordinatorLayout = layout

        val inflater = LayoutInflater.from(layout.context)
        inflater.inflate(R.layout.fab_menu_container, coordinatorLayout, true)
        setupFab(layout.context)
        createActionViews(layout.context, actions)
        attachFocusGuard()
    }

    /**
     * Create the view for each action / speed dial item.
     */
    private fun createActionViews(
        context: Context,
        actions: List<FabAction>
    ) {
        val inflater = LayoutInflater.from(context)
        actionViews = arrayOfNulls<View>(actions.size).toMutableList()
        extraViews = arrayOfNulls<View>(actions.size).toMutableList()
        val focusTrap = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, 1)
        }

        coordinatorLayout.addView(focusTrap)
        extraViews.add(focusTrap)
        // Accessibility order is mainFab, then each action in list order, then focusTrap after the
        // last action.
        var previousAccessibilityId = -1

        actions.forEachIndexed { index, action ->
            val itemView = inflater.inflate(
                R.layout.fab_action_item,
                coordinatorLayout,
                false
            )

            val label = itemView.findViewById<TextView>(R.id.fabActionLabel)
            val subFab = itemView.findViewById<FloatingActionButton>(R.id.fabActionButton)
            val defaultDescription = Phrase.from(
                context.getString(R.string.fabActionDescription)
            )
                .put("data_type", action.label)
                .format()
            val contentDescription = action.description ?: defaultDescription
            subFab.contentDescription = contentDescription
            label.text = action.label
            subFab.backgroundTintList = action.createTintList(context)
            subFab.setImageResource(action.iconRes)
            subFab.tag = action.tag
            subFab.setOnClickListener(this)
            itemView.visibility = View.GONE
            itemView.tag = action.tag
            actionViews[index] = itemView
            subFab.id = View.generateViewId()
            // The first action follows the main button, and each later action follows the one
            // before it.
            if (index == 0) previousAccessibilityId = R.id.mainFab
            subFab.accessibilityTraversalAfter = previousAccessibilityId
            previousAccessibilityId = subFab.id

            if (index == actions.size - 1) {
                focusTrap.accessibilityTraversalAfter = subFab.id
                // The delegate goes on the last action: while the menu is open, focusTrap becomes
                // focusable once that action gets accessibility focus.
                installAccessibility(subFab, focusTrap)
            }
            coordinatorLayout.addView(itemView)
        }

        stackActionViews()
    }

    /**
     * Setup the function to toggle the menu
     */
    private fun setupFab(context: Context) {
        mainFab = coordinatorLayout.findViewById(R.id.mainFab)
        fabShadow = coordinatorLayout.findViewById(R.id.shadowOverlay)
        unselectedTint = ThemeAttrUtils.getThemeAttrData(context, AppColors.UNSELECTED_TINT)
        selectedTint = ThemeAttrUtils.getThemeAttrData(context, AppColors.SELECTED_TINT)
        unselectedIconTint = ThemeAttrUtils.getThemeAttrData(context, AppColors.UNSELECTED_ICON_TINT)
        selectedIconTint = ThemeAttrUtils.getThemeAttrData(context, AppColors.SELECTED_ICON_TINT)
        val shadowColor = ContextCompat.getColor(context, R.color.fabShadowColor)
        fabShadow.background = ColorDrawable(shadowColor).apply {
            // Alpha uses the 0–255 range, so 180 makes the overlay about 70% opaque.
            alpha = 180
        }

        val touchListener = View.OnTouchListener { view, motionEvent ->
            // close the menu when a user touches the screen while the menu is open
            fabShadow.setOnTouchListener(null)
            mainFab.callOnClick()
            view.performClick()
            // true to consume the event
            true
        }

        if (anchorId != 0) {
            val params =
                mainFab.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorId = anchorId
        }

        // Click listener for fab to toggle menu
        mainFab.isSelected = false
        mainFab.setOnClickListener {
            // isSelected is the only record of whether the menu is expanded. The tint, the
            // delegates and the main-button rotation all read it.
            mainFab.isSelected = !mainFab.isSelected
            val expanded = mainFab.isSelected
            if (expanded) {
                fabShadow.setOnTouchListener(touchListener)
                mainFab.contentDescription = mainFab.resources.getString(
                    R.string.fabMenuClose
                )
                // The guard can take focus only while the menu is open.
                focusGuard.focusable = View.FOCUSABLE
                focusGuard.isFocusableInTouchMode = true
            } else {
                // invoke when shadow overlay is hidden
                fabShadow.setOnTouchListener(null)
                mainFab.contentDescription = mainFab.resources.getString(
                    R.string.fabMenuOpen
                )
                focusGuard.focusable = View.NOT_FOCUSABLE
                focusGuard.isFocusableInTouchMode = false
            }

            animateExpanded(expanded)
            toggleListener?.onToggle(mainFab, expanded)
        }
    }

    /**
     * Lets [fabAction] take focus while the fab menu is expanded and hands the focus
     * to [fab] when [fabAction] loses it. When the fab menu is closed, the fab action
     * can no longer be focused.
     */
    private fun installAccessibility(fab: FloatingActionButton, fabAction: View) {
        fab.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                // When host gains accessibility focus while the menu is open, fabAction becomes
                // focusable.
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    // allow the action item to have focus when the fab menu is expanded
                    if (mainFab.isSelected) {
                        fabAction.isFocusableInTouchMode = true
                        fabAction.isFocusable = true
                    }
                }

                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    // when the fab action clears focus, focus the fab if TalkBack is enabled
                    if (fabAction.isAccessibilityFocused) {
                        ViewAccessibilityUtils.focusWhenTalkBackEnabled(fab) { isTalkBackEnabled(fab.context) }
                    }

                    fabAction.isFocusableInTouchMode = false
                    fabAction.isFocusable = false
                }
            }
        }
    }

    /**
     * Put a focus guard view to trap focus when the menu is opened and send focus
     * back to the fab. @See [focusGuard]
     */
    private fun attachFocusGuard() {
        coordinatorLayout.addView(focusGuard)
        // The guard comes just before the main button in traversal order. When it is reached,
        // focus returns to the main button.
        focusGuard.accessibilityTraversalBefore = mainFab.id
        installAccessibility(mainFab, focusGuard)
    }

    /**
     * Animation logic to handle expanding and collapsing the fab menu.
     */
    private fun animateExpanded(expanded: Boolean) {
        // Initial alpha value for the shadow overlay
        val initialAlpha = if (expanded) 0f else 1f
        // Set the overlay alpha for how we are animating
        fabShadow.alpha = initialAlpha

        // Animate the overlay to the target alpha
        val overlayAnimator = fabShadow.animate()
            .alpha(if (expanded) 1f else 0f)

        // change the colors of the main fab button after a short delay
        mainFab.postDelayed({
            // This runs 150 ms later using the expanded value captured here, so the colors change
            // partway through the rotation.
            val backgroundTint = if (expanded) selectedTint else unselectedTint
            val iconTint = if (expanded) selectedIconTint else unselectedIconTint

            mainFab.backgroundTintList = ColorStateList.valueOf(backgroundTint)
            mainFab.supportImageTintList = ColorStateList.valueOf(iconTint)
        }, 150)

        overlayAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Show or hide the overlay when the animation starts
                ViewUtils.setVisibleOrGone(fabShadow, expanded)
            }
        })

        overlayAnimator.start()

        // Null slots are skipped without using an index, so the offsets follow the order of the
        // actions that are shown.
        var visibleIndex = 0
        actionViews.forEach { view ->
            if (view != null) {
                animateItem(view, visibleIndex, expanded).start()
                visibleIndex++
            }
        }
        val fabAnimator = mainFab.animate().apply {
            // 135 degrees turns a plus icon into an ×.
            rotation(if (expanded) 135f else 0f)
            // withLayer uses a hardware layer only while the rotation runs.
            withLayer()
        }
        fabAnimator.start()
    }

    override fun onClick(view: View) {
        actionListener?.onActionClick(
            view as FloatingActionButton,
            view.tag as String
        )

        // close the fab menu after a short delay
        view.postDelayed({
            // callOnClick toggles rather than closes, so this closes the menu only if it is still
            // open when the 100 ms have passed.
            if (mainFab.isSelected) mainFab.callOnClick()
        }, 100)
    }

    /**
     * When [FabMenu] is open (see [mainFab])
     * collapse it if so.
     *
     * @return true if the menu was open and is now collapsed as a result.
     */
    fun closeIfOpen(): Boolean {
        // The overlay is visible only while the menu is expanded.
        val opened = (fabShadow.visibility == View.VISIBLE)
        if (opened) {
            mainFab.callOnClick()
        }
        return opened
    }

    fun removeViews() {
        coordinatorLayout.removeView(mainFab)
        coordinatorLayout.removeView(fabShadow)
        coordinatorLayout.removeView(focusGuard)

        actionViews.forEach { view ->
            view?.let { coordinatorLayout.removeView(it) }
        }

        extraViews.forEach { view ->
            view?.let { coordinatorLayout.removeView(it) }
        }
    }

    /**
     * Stacks the action views above each other using their bottom margins.
     */
    private fun stackActionViews() {
        // Action i gets bottomMargin startMargin + i * itemSpacing. With startMargin 60 and
        // itemSpacing 40, the margins are 60, 100, 140.
        var bottomMargin = startMargin

        actionViews.forEach { item ->
            item?.let { view ->
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.bottomMargin = bottomMargin
                }
                bottomMargin += itemSpacing
            }
        }
    }

}
