/*
 * Binds a row model of button items onto a fixed set of checkable chip views and turns chip taps
 * into commands. bind stores the model, then walks the container's children from an offset,
 * pairing each chip with the item at the same shifted index and setting its colors, text and
 * checked state. The check listener maps a tapped chip back to its item through the same offset,
 * opening an input dialog for items with an input type and otherwise selecting or clearing. bind
 * must run before any tap, because the listener reads the lateinit model.
 */
package com.britezo.ovia.ui.logpage.viewholders

import logstate.LogPageState
import logstate.MultiSelectState
import logstate.SingleSelectState
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dordevan.views.checkable.CheckableChipView
import com.britezo.ovia.data.model.logpage.ButtonRowItem
import com.britezo.ovia.utils.ThemeAttrUtils
import buttonrow.ButtonRowModel
import viewholder.BaseViewHolder
import res.ViewIds

/**
 * ViewHolder to handle binding [ButtonRowItem] to a series of [CheckableChipView].
 */
class CheckableChipsVH(
        rootView: View,
        fragmentManager: FragmentManager,
        private val isCompact: Boolean = false
) : BaseViewHolder(rootView) {
    private lateinit var rowModel: ButtonRowModel
    private val emptyView: View = rootView.findViewById(ViewIds.emptyView)
    private val inputHandler = InputDialogHandler(fragmentManager, rootView.context)
    // If not compact, don't include the optional extra 2 view wrapper
    private val chipContainer = if (isCompact) (rootView as ViewGroup).getChildAt(0) as ViewGroup else rootView as ViewGroup
    /**
     * In the non-compact layout the first two children of the root are not chips, so the chip at
     * child index 2 maps to items[0]; the compact layout uses the inner group directly with no
     * offset.
     */
    private val indexOffset = if (isCompact) 0 else 2

    override fun bind(data: Any) {
        bind(data as ButtonRowModel)
    }

    fun bind(model: ButtonRowModel) {
        rowModel = model
        // The loop count comes from the child views, not the items, so the model needs at least
        // childCount minus indexOffset items or the index lookup throws.
        for (i in indexOffset until chipContainer.childCount) {
            val chip = chipContainer.getChildAt(i) as CheckableChipView
            val item = model.items[i - indexOffset]
            val isChecked = isItemChecked(model.state, item)
            bindChip(chip, item, isChecked)
        }
        emptyView.visibility = if (model.isHidden) View.GONE else View.VISIBLE
    }

    private val checkListener = fun (chipView:CheckableChipView, isChecked: Boolean) {
        // Subtract extra views added when full width
        val index = chipContainer.indexOfChild(chipView) - indexOffset
        val item = rowModel.items[index]
        val command = rowModel.commandAt(index)

        // When the item has no command, the tap does nothing.
        if (item.inputType != -1 && command != null) {
            // Items with an input type open the input dialog
            inputHandler.show(item, command, currentValue = null)
        } else if (command != null) {
            // If the item is currently checked and being unchecked, clear the item.
            // If the item is currently unchecked and being checked, select the item.
            if (isItemChecked(rowModel.state, item)) {
                command.clear()
            } else {
                command.select()
            }
        }
    }

    private fun isItemChecked(state: LogPageState, item: ButtonRowItem): Boolean {
        // MultiSelectState matches the value stored under the item's dataPid2 key,
        // SingleSelectState only checks that the value is present, and any other state counts as
        // unchecked.
        return when (state) {
            is MultiSelectState -> state.valueFor(item.dataPid2) == item.dataValue
            is SingleSelectState -> state.containsValue(item.dataValue)
            else -> false
        }
    }

    private fun bindChip(chip: CheckableChipView, item: ButtonRowItem, isChecked: Boolean) {
        with(chip) {
            setColors(
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.accentDarkColorAttr),
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.accentLightColorAttr),
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.textColorAttr),
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.iconColorAttr)
            )
            iconText = item.icon
            text = item.primaryText
            setAnimateText(!isCompact)
            // Remove listener before setting checked, to prevent repeat calls
            setOnCheckedChangeListener(null)
            this.isChecked = isChecked
            setOnCheckedChangeListener(checkListener)
        }
    }

    companion object {
        const val MAX_VISIBLE_CHIPS = 8
    }
}
