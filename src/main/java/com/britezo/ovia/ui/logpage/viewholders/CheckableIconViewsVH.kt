package com.britezo.ovia.ui.logpage.viewholders

import logstate.LogPageState
import logstate.MultiSelectState
import logstate.SingleSelectState
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.dordevan.views.checkable.CheckableIconView
import com.britezo.ovia.data.model.logpage.ButtonRowItem
import com.britezo.ovia.utils.ThemeAttrUtils
import buttonrow.ButtonRowModel
import viewholder.BaseViewHolder

class CheckableIconViewsVH(
    rootView: View,
    fragmentManager: FragmentManager
) : BaseViewHolder(rootView) {
    private val container: LinearLayout = rootView as LinearLayout
    private lateinit var rowModel: ButtonRowModel
    private val inputHandler = InputDialogHandler(fragmentManager, rootView.context)
    /**
     * A one-shot flag that swallows exactly one listener callback, the one caused by the
     * programmatic toggle() below.
     */
    private var isInteractive = true
    // Whether any of the icons have secondary text.
    private var hasSecondaryText = false

    override fun bind(data: Any) {
        bind(data as ButtonRowModel)
    }

    fun bind(model: ButtonRowModel) {
        rowModel = model
        // True if any item has non-empty secondary text. It must be computed before the loop,
        // since bindIcon reads it for every icon.
        hasSecondaryText = model.items.any{ it.secondaryText?.isNotEmpty() == true }
        // model.items must have at least childCount entries, or items[i] throws.
        for (i in 0 until container.childCount) {
            val icon = container.getChildAt(i) as CheckableIconView
            val item = model.items[i]
            val isChecked = isItemChecked(model.state, item)
            bindIcon(icon, item, isChecked)
        }
    }

    private val checkListener = fun (iconView:CheckableIconView, isChecked: Boolean) {
        // Skip the checkListener once if isInteractive is false
        if (!isInteractive) {
            // Resetting here means only the next callback is skipped, and later taps are handled
            // normally.
            isInteractive = true
        } else {
            // This layout has no leading views, so the child index equals the item index.
            val index = container.indexOfChild(iconView)
            val command = rowModel.commandAt(index)
            val item = rowModel.items[index]
            if (item.inputType != -1 && command != null) {
                // Only the checking tap opens the dialog. Unchecking an input-type item does
                // nothing, because the branch below requires inputType == -1.
                if (isChecked) {
                    // Items with an input type open the input dialog
                    inputHandler.show(item, command, currentValue = null)
                    // Skip the callback triggered by the toggle below
                    isInteractive = false
                    // reset back to unchecked
                    iconView.toggle()
                }
            }

            // Items without an input type explicitly select or clear
            if (command != null && item.inputType == -1) {
                // If the item is currently checked and being unchecked, clear the item.
                // If the item is currently unchecked and being checked, select the item.
                if (isItemChecked(rowModel.state, item)) {
                    command.clear()
                } else {
                    command.select()
                }
            }
        }
    }

    private fun isItemChecked(state: LogPageState, item: ButtonRowItem): Boolean {
        return when (state) {
            is MultiSelectState -> state.valueFor(item.dataPid2) == item.dataValue
            is SingleSelectState -> state.containsValue(item.dataValue)
            else -> false
        }
    }

    private fun bindIcon(icon: CheckableIconView, item: ButtonRowItem, isChecked: Boolean) {
        with(icon) {
            setColors(
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.accentDarkColorAttr),
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.accentLightColorAttr),
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.textColorAttr),
                ThemeAttrUtils.getThemeColor(itemView.context, item.colorCategory.iconColorAttr)
            )
            iconText = item.icon
            text = item.primaryText
            // If one or more secondary text values exist in the views, ensure we reserve size
            // in all of them, blank or not.
            secondaryText = item.secondaryText ?: if (hasSecondaryText) " " else ""
            // Remove listener before setting checked, to prevent repeat calls
            setOnCheckedChangeListener(null)
            // Setting isChecked with the listener attached would run checkListener and issue a
            // select or clear, or open the input dialog.
            this.isChecked = isChecked
            setOnCheckedChangeListener(checkListener)
        }
    }
}
