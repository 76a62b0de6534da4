/*
 * Converts DynamicData into an ItemPair of view items built by the ItemFactory, then gives each
 * item analytics data and branding styles. buildScreenModel must run first, since it stores the
 * data's tracking namespace in trackingNamespace, which every later mapping call attaches to its
 * items. Top-level stack and extra elements go through mapElementTree. A cell element has its
 * children mapped through mapElements and mapElement with the cell passed as parent, and is then
 * built with those children. Null inputs are logged and become empty lists or empty LayoutElement
 * placeholders.
 */
package analytics

import android.graphics.Color
import android.view.Gravity
import androidx.annotation.CallSuper
import app.layout.elements.BaseItem
import app.layout.elements.ColorItem
import app.layout.elements.ItemFactory
import app.layout.elements.ItemPair
import app.layout.elements.LayoutElement
import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.layoutapi.domain.model.Element
import text.toTitleCase
import timber.log.Timber

abstract class BaseElementMapper(private val viewModelFactory: ItemFactory) {

    /**
     * Shared by all mapping calls and set only by buildScreenModel; a null data argument returns
     * early and leaves the value from the previous call in place.
     */
    @JvmField
    var trackingNamespace: String? = null

    /**
     * Overrides must call this implementation, since it is what sets trackingNamespace before any
     * element is mapped.
     */
    @CallSuper
    open fun buildScreenModel(data: DynamicData?): ItemPair {
        if (data == null) {
            Timber.d("Dynamic data is null")
            return ItemPair(emptyList<BaseItem>(), emptyList<BaseItem>())
        }
        trackingNamespace = data.trackingNamespace

        val stack = mapElementList(data.stack)
        val extra = mapElementList(data.extra)
        return ItemPair(stack, extra)
    }
    /**
     * Maps each top-level element through mapElementTree in order, so the result has one item per
     * input element, null entries included.
     */
    protected open fun mapElementList(elements: List<Element>?): List<BaseItem> {
        if (elements == null) {
            Timber.d("ElementsList is null")
            return emptyList()
        }
        val items: MutableList<BaseItem> = ArrayList(elements.size)
        for (element in elements) {
            items.add(mapElementTree(element))
        }
        return items
    }

    /* parentElement - needed only to extract style */
    open fun mapElement(element: Element?, parentElement: CellElement): BaseItem {
        // A null element becomes an empty LayoutElement instead of being dropped, keeping the item
        // count equal to the input count.
        if (element == null) {
            Timber.e("Element is null")
            return LayoutElement()
        }
        val oviaElement = viewModelFactory.createItem(element)
        // Each item carries the namespace current at mapping time together with its element's
        // text.
        oviaElement.setAnalyticsData(trackingNamespace, element.text)
        applyAccessibleBrandingStyles(oviaElement, parentElement)
        return oviaElement
    }

    fun mapElements(elements: List<Element>?, parentElement: CellElement): List<BaseItem> {
        if (elements == null) {
            Timber.d("ElementsList is null")
            return emptyList()
        }
        val items: MutableList<BaseItem> = ArrayList(elements.size)
        for (element in elements) {
            items.add(mapElement(element, parentElement))
        }
        return items
    }

    open fun mapElementTree(element: Element?): BaseItem {
        if (element == null) {
            Timber.e("Element is null")
            return LayoutElement()
        }
        // cell element type
        if (element.typeOrDefault == 4) {
            // Elements of type 4 are handled as cells; if the cast fails, the error is logged and
            // the element falls through to be built as an ordinary item below.
            try {
                val cellElement = element as CellElement
                val children = mapElements(cellElement.elementCollection, cellElement)
                val oviaElement = viewModelFactory.createCellItem(cellElement, children)
                // A cell's analytics data has no text of its own, while its children carry their
                // texts.
                oviaElement.setAnalyticsData(trackingNamespace, null)
                applyAccessibleBrandingStyles(oviaElement)
                return oviaElement
            } catch (ex: ClassCastException) {
                // We have a cell type element but it's not a cell element instance.
                Timber.e(ex)
            }
        }
        val oviaElement = viewModelFactory.createItem(element)
        oviaElement.setAnalyticsData(trackingNamespace, element.text)
        applyAccessibleBrandingStyles(oviaElement)
        return oviaElement
    }

    /**
     * Replaces custom colors of color items with the branding color and applies
     * the colors, sizes and gravity of the text style of layout elements.
     *
     * @param oviaElement element
     */
    protected open fun applyAccessibleBrandingStyles(oviaElement: BaseItem, element: CellElement? = null) {
        // Color items get the branding color for a custom text color and for any background that
        // is not white; a white background is kept.
        if (oviaElement is ColorItem) {
            if (oviaElement.hasCustomTextColor()) {
                oviaElement.setColorResId(Colors.BRANDING)
            }
            if (oviaElement.backgroundColor.getColorValue() != Color.WHITE) {
                oviaElement.setBackgroundColorResId(Colors.BRANDING)
            }
            if (oviaElement.textColor.isValid() && oviaElement.textColor.getColorValue() != Color.WHITE) {
                // An overridden non-white text color is replaced with the branding color
                oviaElement.setTextColorResId(Colors.BRANDING)
            } else {
                // Text colors that are invalid or white fall to the default text color.
                oviaElement.setTextColorResId(Colors.DEFAULT_TEXT)
            }
        } else if (oviaElement is LayoutElement) {
            // Layout elements are styled by title; a title with no case here leaves the element
            // unchanged, and an empty title only gets the text color.
            when (oviaElement.title) {
                "icon" -> {
                    oviaElement.setTextColorResId(Colors.BRANDED_ICON)
                }
                "" -> {
                    oviaElement.setTextColorResId(Colors.TEXT)
                }
                "headlineBold" -> {
                    oviaElement.setVariant("bold")
                }
                "headline" -> {
                    oviaElement.setVariant("semi_bold")
                    oviaElement.setTextColorResId(Colors.TEXT)
                    // A headline's text is title-cased; a null text stays null.
                    oviaElement.title4 = oviaElement.title4?.let { it.toTitleCase() }
                    oviaElement.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    oviaElement.width = Dimens.FULL_SIZE
                    oviaElement.height = Dimens.WRAP_CONTENT
                    oviaElement.setBackgroundColorResId(Colors.BRANDED_HEADER)
                }
                "subheadline" -> {
                    oviaElement.setTextColorResId(Colors.TEXT)
                    oviaElement.weight = Dimens.HEADER
                    oviaElement.width = Dimens.WRAP_CONTENT
                    oviaElement.height = Dimens.WRAP_CONTENT
                }
                "centeredText" -> {
                    oviaElement.width = Dimens.ZERO
                    oviaElement.height = Dimens.ZERO
                    oviaElement.weight = Dimens.WEIGHT_SUBELEMENT
                }
                "centeredHeadline" -> {
                    oviaElement.weight = Dimens.WEIGHT_TITLE
                    oviaElement.gravity = Gravity.CENTER
                    oviaElement.width = Dimens.MATCH_PARENT
                    oviaElement.height = Dimens.ZERO
                }
                "cobrandingText" -> {
                    oviaElement.gravity = Gravity.CENTER
                    oviaElement.weight = Dimens.HEADER
                    oviaElement.width = Dimens.ZERO
                    oviaElement.height = Dimens.ZERO
                }
                "paragraph" -> {
                    oviaElement.width = Dimens.ZERO
                    oviaElement.height = Dimens.ZERO
                }
            }
        }
    }
}
