/*
 * Maps layout elements into display items with health-specific sizes, colors and state. Image
 * elements are handled before the base mapping. All other elements go through the base class first
 * and are then adjusted when they form a "benefits" cell. Branding style overrides are layered on
 * after the base styling.
 */
package app.health

import android.util.Pair
import app.checklist.ChecklistCellFactory
import app.health2.HealthElementStyler
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.LayoutElement
import app.layout.elements.SizedElement
import app.spans.SpannableTextUtils
import calendar.ids.ChecklistColors
import calendar.ids.ChecklistDimens
import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.Element

/**
 * Element factory that applies health-specific sizing and styling.
 */
open class HealthCellElementFactory(healthViewModelFactory: ChecklistCellFactory) :
        HealthElementStyler(healthViewModelFactory) {

    override fun applyAccessibleBrandingStyles(oviaElement: BaseItem, element: CellElement?) {
        super.applyAccessibleBrandingStyles(oviaElement, element)
        // Runs after the base styling, so the text (title4), color and weight set here are applied
        // last.
        if (oviaElement is LayoutElement &&
                (ELEMENT_1_ID == oviaElement.title || ELEMENT_2_ID == oviaElement.title)) {
            // Only elements titled with ELEMENT_1_ID or ELEMENT_2_ID get title4 unescaped and
            // their color and weight replaced.
            oviaElement.title4 = SpannableTextUtils.unescapeUnicodeChar(oviaElement.title4)
            oviaElement.setTextColorResId(ChecklistColors.OW_TEXT_PRIMARY)
            oviaElement.weight = ChecklistDimens.OW_TEXT_WEIGHT_SEMI_BOLD
        }
    }

    override fun mapElementTree(element: Element?): BaseItem {
        // Only type 2 elements with a non-null imageUrl become sized images, and they skip the
        // base mapping entirely.
        val url = if (element != null && element.type == 2) element.imageUrl else null
        if (element != null && url != null) {
            val imageElement = SizedElement(element)
            // Icon dimensions are the default; a URL containing the logo file name replaces them
            // with logo dimensions.
            imageElement.setSizeDpDimenId(Pair(ChecklistDimens.OW_HEALTH_ICON_WIDTH,
                    ChecklistDimens.OW_HEALTH_ICON_HEIGHT))
            if (url.contains("ovia-health.png")) {
                imageElement.setSizeDpDimenId(Pair(ChecklistDimens.OW_HEALTH_LOGO_WIDTH, ChecklistDimens.OW_HEALTH_LOGO_HEIGHT))
            }
            return imageElement
        }
        val layoutElement = super.mapElementTree(element)
        if (layoutElement !is CellItem) {
            return layoutElement
        }
        if ("benefits" == layoutElement.title) {
            val element1 = layoutElement.children[0] as? LayoutElement
            if (element1 != null) {
                var cellElement = element as? CellElement
                // The checkbox mirrors enrollment only when the user may change it; otherwise
                // checked keeps whatever the base mapping set, while the text color below is
                // applied either way.
                if (cellElement != null && cellElement.canUserModifyEnrollment) {
                    element1.checked = cellElement.isEnrolled
                }
                element1.setTextColorResId(ChecklistColors.OW_TEXT_THIRD)
            }
        }
        return layoutElement
    }

    companion object {
        private const val ELEMENT_1_ID = "icon"
        private const val ELEMENT_2_ID = "chevron"
    }
}
