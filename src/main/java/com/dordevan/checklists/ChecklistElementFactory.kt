/*
 * Turns layout elements into display items for the checklist screen, on top of BaseElementMapper's
 * defaults. mapElement handles single elements: type 2 becomes a SizedElement, and type 5 becomes
 * a ToggleItem whose selected state is recorded in checkedItems. mapElementList walks a list of
 * elements, adds extra items, and sets headline spacing based on the element that follows.
 * applyAccessibleBrandingStyles then sets colours, gravity, text variants and padding by the
 * item's title. checkedItems fills as mapping runs, so callers must read it after mapping has
 * finished.
 */
package com.dordevan.checklists

import android.util.Pair
import android.util.SparseBooleanArray
import android.view.Gravity
import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.Element
import app.checklist.ChecklistCellFactory
import analytics.BaseElementMapper
import app.layout.elements.BaseItem
import app.layout.elements.ExpandableItem
import app.layout.elements.LayoutElement
import app.layout.elements.SizedElement
import app.layout.elements.ToggleItem

class ChecklistElementFactory(viewModelFactory: ChecklistCellFactory) : BaseElementMapper(viewModelFactory) {

    /**
     * Maps a position to a toggle's selected state. Only this class replaces the array, and
     * nothing here clears it, so entries from earlier mapping runs remain.
     */
    var checkedItems = SparseBooleanArray()
        private set

    override fun mapElement(element: Element?, parentElement: CellElement): BaseItem {
        // A null element is passed to the base mapper as null.
        element ?: return super.mapElement(null, parentElement)
        return when (element.typeOrDefault) {
            2 -> {
                val name = element.name
                when (name) {
                    "backgroundImage" -> {
                        // This changes the type on the caller's element object itself. The element
                        // still falls through below and is wrapped as a SizedElement.
                        element.type = 0
                    }

                    // logo gets its own size
                    "logo" -> return SizedElement(element).apply {
                        // The pair holds two dimension resource IDs used to size the logo.
                        setSizeDpDimenId(Pair(R.dimen.simple_checklist_logo_size, R.dimen.x32))
                    }
                }
                SizedElement(element)
            }

            5 -> ToggleItem(element).also {
                if (parentElement.name == "checklistItem" &&
                    parentElement.onBatch != null
                ) {
                    // The position comes from parsing the parent batch actor's name as an integer.
                    // For example, actorName "3" with isSelected true records 3 → true. A name
                    // that is not numeric makes toInt throw.
                    val pos = parentElement.onBatch!!.actorName.toInt()
                    checkedItems.append(pos, element.isSelected)
                }
            }

            else -> super.mapElement(element, parentElement)
        }
    }


    override fun mapElementList(list: List<Element>?): List<BaseItem> {
        list ?: return super.mapElementList(null)
        val result = mutableListOf<BaseItem>()
        // Each element's item is added first, then extras based on its name. For example,
        // [headline, subheadline, checklistItem] yields four items: the headline with small bottom
        // padding, the subheadline, the checklist item, and then an ExpandableItem(true).
        list.forEachIndexed { i, el ->
            val item = mapElementTree(el)
            result += item
            when (el?.name) {
                "checklistItem" -> result += ExpandableItem(true)
                "headline" -> {
                    // bottom spacing depends on whether a subheadline follows
                    val nextEl = list.getOrNull(i + 1)
                    // The cast below requires a headline's item to be a LayoutElement.
                    val size = if (nextEl?.name == "subheadline") R.dimen.checklist_header_padding_small
                    else R.dimen.checklist_header_padding
                    (item as LayoutElement).paddingBottomResId = size
                }
            }

        }
        return result
    }

    override fun applyAccessibleBrandingStyles(oviaElement: BaseItem, element: CellElement?)
    {
        // The base styling runs first, so the title-specific settings below override it.
        super.applyAccessibleBrandingStyles(oviaElement, element)
        if (oviaElement is LayoutElement) {
            when (oviaElement.title) {
                "centeredItalicSponsor" -> {
                    oviaElement.gravity = Gravity.CENTER
                    oviaElement.setVariant("primary_italic")
                    oviaElement.textSizeResId = R.dimen.checklist_sponsor_text_size
                    oviaElement.setTextColorResId(R.color.plum)
                }
                "headline" -> {
                    oviaElement.setVariant("primary")
                    oviaElement.setBackgroundColorResId(R.color.teal_200)
                    oviaElement.setTextColorResId(R.color.white)
                    // The headline's text (title4) is upper-cased; a null text stays null.
                    oviaElement.title4 = oviaElement.title4?.uppercase()
                    // The headline gets normal top padding here. Its bottom padding is chosen in
                    // mapElementList.
                    oviaElement.paddingTopResId = R.dimen.checklist_header_padding
                }
                "subheadline" -> {
                    oviaElement.setBackgroundColorResId(R.color.teal_200)
                    oviaElement.setTextColorResId(R.color.white)
                    oviaElement.paddingBottomResId = R.dimen.checklist_header_padding
                    // The subheadline's small top padding pairs with the small bottom padding
                    // given to a headline that precedes it.
                    oviaElement.paddingTopResId = R.dimen.checklist_header_padding_small
                }
                "centeredText" -> {
                    oviaElement.setTextColorResId(R.color.plum)
                    oviaElement.gravity = Gravity.CENTER
                }
                "saveButton" -> {
                    oviaElement.setTextColorResId(R.color.white)
                    oviaElement.setBackgroundColorResId(R.color.teal_200)
                }
            }
        }
    }
}
