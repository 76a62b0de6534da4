package app.layout.elements

import android.view.Gravity
import android.view.ViewGroup
import analytics.DrawableIds
import com.britezo.layoutapi.domain.model.Element
import com.britezo.ovia.domain.model.OviaActor

open class LayoutElement : BaseItem {
    private var variant: String? = null
    var title4: String? = null
    var height = ViewGroup.LayoutParams.MATCH_PARENT
    var width = ViewGroup.LayoutParams.MATCH_PARENT
    var gravity = Gravity.START
    var isVisible = false
        private set
    /**
     * -1 means no weight. Any other value, including 0, counts as a weight.
     */
    var weight = -1
    var checked: Boolean? = null
    /**
     * Dimension ids of the text size and the top and bottom padding; -1 keeps the view's own.
     */
    var textSizeResId = -1
    var paddingTopResId = -1
    var paddingBottomResId = -1
    private var actor: OviaActor? = null
    /**
     * Until the default styling is turned off, an element without an icon of its own asks for the
     * default one.
     */
    private var defaultStyleEnabled = true

    /**
     * A no-arg element gets layout type 1 and has no actor, text or variant.
     */
    constructor() {
        setLayoutType(1)
    }

    constructor(element: Element) : super(element) {
        actor = element.onSelect
        title4 = element.text
        variant = element.font
    }

    override fun getActor(): OviaActor? = actor

    override fun getViewType(): Int = DrawableIds.drawableId

    /**
     * A null or blank variant falls back to "primary", so this never returns null.
     */
    fun getVariant(): String {
        return variant?.takeIf { it.isNotBlank() } ?: "primary"
    }

    fun setVariant(variant: String?) {
        this.variant = variant
    }

    /**
     * Needs text plus an explicitly set variant matching one of the two icon-font names.
     */
    fun usesIconFont(): Boolean {
        return title4 != null && variant != null && (getVariant() == "Font Awesome" || getVariant() == "Britezo")
    }

    fun shouldShowDefaultIcon(): Boolean = defaultStyleEnabled

    fun setDefaultStyleEnabled(enabled: Boolean) {
        defaultStyleEnabled = enabled
    }

    fun hasWeight(): Boolean {
        return weight != -1
    }
}
