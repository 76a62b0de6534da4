/*
 * Shows a card's actions as a row of icon buttons and moves extra actions into a popup menu.
 * setActions stores the list, and updateActions binds the first maxVisibleActions actions that
 * have icons to buttons 1 onward and gathers the rest into overflowActions. Button 0 shows
 * overflowAction and opens the menu, while a single leftover action with an icon takes the spare
 * last button instead. onClick uses the CardAction stored under the R.id.action tag to tell the
 * two cases apart, and reports choices through OnActionClickListener.
 */
package com.britezo.ovia.timeline.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.britezo.ovia.model.CardAction
import res.BR
import res.R

class TimelineItemActionsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    /**
     * Placeholder action bound to the overflow button; setActionColorCategory changes only its
     * colorCategory.
     */
    private val overflowAction = CardAction(resources.getString(R.string.u_show_all),
            "", resources.getString(R.string.ic_more_horizontal))
    private var buttonLayoutRes: Int = R.layout.timeline_bar_action_button

    /**
     * Holds maxVisibleActions + 2 bindings in child order: index 0 is the overflow button, 1 to
     * maxVisibleActions are inline actions, and the last index is the spare slot.
     */
    private val buttons: MutableList<ViewDataBinding> = mutableListOf()
    /**
     * Actions not shown inline, in input order; a list index doubles as the popup item order,
     * which maps a menu click back to its action.
     */
    private val overflowActions: MutableList<CardAction> = mutableListOf()

    private var actions: List<CardAction>? = null
    private var actionListener: OnActionClickListener? = null

    private var maxVisibleActions = 0

    init {
        val a =
            context.theme.obtainStyledAttributes(
                attrs, R.styleable.TimelineItemActionsBar, defStyleAttr, defStyleRes
            )
        // Defaults to 1 when the attribute is absent, which gives three buttons.
        maxVisibleActions = a.getInt(R.styleable.TimelineItemActionsBar_maxActions, 1)
        a.recycle()
        createButtons()
    }

    /**
     * Inflates one button per visible action, plus the overflow button and one spare slot.
     */
    @Suppress("MagicNumber")
    private fun createButtons() {
        removeAllViews()
        buttons.clear()
        val layoutInflater = LayoutInflater.from(context)
        val lp = resources.getDimension(R.dimen.action_button_size).toInt()
        val buttonSize = ViewGroup.LayoutParams(lp, lp)
        // The range is inclusive, so maxVisibleActions + 2 buttons are made; for example, 2 gives
        // buttons 0 to 3.
        for (i in 0..maxVisibleActions + 1) {
            val button = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, buttonLayoutRes,
                    parent as? ViewGroup, false)
            button.root.layoutParams = buttonSize
            addView(button.root)
            buttons.add(button)
            button.root.setOnClickListener(this)
        }
    }

    @Suppress("MagicNumber")
    private fun updateActions() {
        // Each rebind starts with all buttons hidden and an empty overflow list, so actions from
        // an earlier list never stay visible.
        hideAllButtons()
        overflowActions.clear()
        actions?.let {
            if (it.isEmpty()) {
                visibility = View.GONE
                return
            } else {
                // Button 0 is reserved for the overflow menu
                var actionIndex = 1
                // An action goes inline only if it has an icon and a slot is free, so an action
                // without an icon always overflows; with max 2 and [A without icon, B, C, D], B
                // and C fill buttons 1 and 2, while A and D go to the menu.
                it.forEach { action ->
                    if (action.isInlineAction(actionIndex)) {
                        bindAction(buttons[actionIndex], action)
                        actionIndex++
                    } else {
                        overflowActions.add(action)
                    }
                }
                // An icon action overflows only once the inline slots are full, so actionIndex is
                // maxVisibleActions + 1 here; with max 2 and three icon actions, buttons 1 to 3
                // show them and no menu button appears.
                if(overflowActions.size == 1 && overflowActions[0].hasIcon()) {
                    bindAction(buttons[actionIndex], overflowActions[0])
                } else if(overflowActions.isNotEmpty()){
                    bindOverflowButton(buttons[0])
                }
                visibility = View.VISIBLE
            }
        } ?: run {
            visibility = View.GONE
            return
        }
    }

    private fun hideAllButtons() {
        buttons.forEach { button -> button.root.visibility = View.GONE }
    }

    private fun CardAction.hasIcon(): Boolean = icon.isNotEmpty()

    private fun bindAction(button: ViewDataBinding, action: CardAction) {
        button.setVariable(BR.action, action)
        button.executePendingBindings()
        // onClick reads this tag to send the click straight to the listener.
        button.root.setTag(R.id.action, action)
        button.root.contentDescription = action.title
        button.root.visibility = View.VISIBLE
    }


    private fun bindOverflowButton(button: ViewDataBinding) {
        button.setVariable(BR.action, overflowAction)
        button.executePendingBindings()
        // A null tag makes onClick open the overflow menu for this button.
        button.root.setTag(R.id.action, null)
        button.root.contentDescription = overflowAction.title
        button.root.visibility = View.VISIBLE
    }

    /**
     * index is a 1-based position in buttons, so index - 1 counts the inline actions already
     * placed.
     */
    private fun CardAction.isInlineAction(index: Int): Boolean =
        index - 1 < maxVisibleActions && hasIcon()

    @Suppress("FunctionOnlyReturningConstant")
    private fun showOverflowMenu(actionButton: View) {
        val popupMenu = PopupMenu(actionButton.context, actionButton)
        // Untitled actions are left out of the menu; every item shares id 0, so the
        // overflowActions index is stored as the item order.
        overflowActions.forEachIndexed { index, action ->
            if (action.title.isNotEmpty()) {
                popupMenu.menu.add(0, 0, index, action.title)
            }
        }
        popupMenu.setOnMenuItemClickListener {
            // it.order is that overflowActions index, so the lookup stays correct even when
            // untitled actions were skipped.
            actionListener?.onActionClick(overflowActions[it.order], actionButton)
            return@setOnMenuItemClickListener false
        }
        popupMenu.show()
    }

    override fun onClick(view: View) {
        val tag = view.getTag(R.id.action)
        if (tag is CardAction) {
            actionListener?.onActionClick(tag, view)
        } else if (overflowActions.isNotEmpty()) {
            showOverflowMenu(view)
        }
    }

    fun setActionColorCategory(colorCategoryString: String?) {
        // A null string leaves the current category unchanged.
        colorCategoryString?.let {
            overflowAction.colorCategory = TimelineColorCategory.fromString(it)
        }
    }

    fun setActions(actions: List<CardAction>?) {
        this.actions = actions
        updateActions()
    }

    fun setMaxVisibleActions(maxActions: Int) {
        // buttons.size - 2 equals the current maxVisibleActions, so an unchanged value skips
        // re-inflating.
        if (maxActions == buttons.size - 2) {
            return
        }
        maxVisibleActions = maxActions
        createButtons()
        // The fresh buttons have no bindings, so the stored actions are bound again here.
        updateActions()
    }

    fun setOnActionClickListener(listener: OnActionClickListener?) {
        this.actionListener = listener
    }

    interface OnActionClickListener {
        fun onActionClick(action: CardAction, view: View)
    }
}
