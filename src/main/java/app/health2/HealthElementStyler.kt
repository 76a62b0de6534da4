/*
 * Adjusts colors, text variants, gravity and weights of layout elements after the base mapper has
 * styled them. The single override first lets the superclass apply its branding, then changes the
 * element by its runtime type. Large cells get a card background, color items get fixed text and
 * separator colors, and layout elements are styled by their title.
 */
package app.health2

import android.view.Gravity
import analytics.BaseElementMapper
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.ColorItem
import app.layout.elements.LayoutElement
import app.spans.SpannableTextUtils
import calendar.ids.ChecklistColors
import calendar.ids.ChecklistDimens
import com.britezo.layoutapi.domain.model.CellElement
import app.checklist.ChecklistCellFactory

/**
 * Class to set appearance attributes
 */
open class HealthElementStyler(healthViewModelFactory: ChecklistCellFactory) : BaseElementMapper(healthViewModelFactory) {

    /**
     * Branches are tested in order, so an element matching more than one type only gets the first
     * branch's styles; small cells and layout elements with other titles keep the superclass
     * styling.
     */
    override fun applyAccessibleBrandingStyles(oviaElement: BaseItem, element: CellElement?) {
        super.applyAccessibleBrandingStyles(oviaElement, element)
        if (oviaElement is CellItem) {
            if (oviaElement.cellSize.isLarge) {
                oviaElement.setBackgroundColorResId(ChecklistColors.CARD_BACKGROUND)
            }
        } else if (oviaElement is ColorItem) {
            oviaElement.setVariant("semi_bold")
            oviaElement.setColorResId(ChecklistColors.SCORE_TEXT_COLOR)
            oviaElement.setBackgroundColorResId(ChecklistColors.SEPARATOR)
            oviaElement.setTextColorResId(ChecklistColors.SCORE_TEXT_COLOR)
        } else if (oviaElement is LayoutElement) {
            when (oviaElement.title) {
                "icon" -> {
                    // The default icon is set only when title4 holds no text yet and the element
                    // asks for it, so a supplied icon is never replaced.
                    if (oviaElement.title4.isNullOrBlank()) {
                        if (oviaElement.shouldShowDefaultIcon()) {
                            oviaElement.setVariant("Britezo")
                            // The escaped code point is turned into a single character, shown with
                            // the "Britezo" variant.
                            oviaElement.title4 =
                                SpannableTextUtils.unescapeUnicodeChar("\\ue940")
                            oviaElement.setTextColorResId(ChecklistColors.TIMER)
                            oviaElement.setDefaultStyleEnabled(false)
                        }
                    }
                }
                "notification" -> {
                    // Notification and assignment elements share the same weight but differ in
                    // gravity and text color.
                    oviaElement.gravity = Gravity.CENTER
                    oviaElement.weight = ChecklistDimens.WEIGHT_COLOR_ITEM
                    oviaElement.setTextColorResId(ChecklistColors.SEPARATOR)
                }
                "assignment" -> {
                    oviaElement.weight = ChecklistDimens.WEIGHT_COLOR_ITEM
                    oviaElement.gravity = Gravity.END
                    oviaElement.setTextColorResId(ChecklistColors.ASSIGN)
                }
            }
        }
    }

}
