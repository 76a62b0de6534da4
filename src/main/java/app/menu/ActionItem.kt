package app.menu

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.icons.IconFont
import app.settings.views.TypedItem
import com.britezo.ovia.utils.IconCodeProvider

/**
 * Simple model class that represents an action item. <br></br>
 * Each consumer can assign arbitrary action id and title. The only exceptions are the dismiss,
 * back and next action ids
 */
class ActionItem(
    /**
     * @return actionId
     */
    val actionId: Int,
    /**
     * Returns action text ([CharSequence] so it may also represent spannable text)
     *
     * @return [CharSequence] representing the action text
     */
    var text: CharSequence,
    /**
     * Icon for this action, resolved to a drawable in [loadIcon]
     */
    private val iconResource: IconCodeProvider,
    private var isEnabled: Boolean = true
) : TypedItem {

    /**
     * View type 1, distinct from the other TypedItem kinds.
     */
    override fun getType(): Int = 1

    /**
     * true if action is selected
     */
    private var isSelected: Boolean = false

    /**
     * true if action is pending
     */
    var isPending: Boolean = false

    fun isSelected(): Boolean {
        return isSelected
    }

    fun isBackAction(): Boolean {
        // -11, -12 and -1 are reserved for back, next and dismiss. Other actions must not reuse
        // these ids.
        return actionId == -11
    }

    fun isNextAction(): Boolean {
        return actionId == -12
    }

    fun isDismissAction(): Boolean {
        return actionId == -1
    }

    fun isEnabled(): Boolean {
        return isEnabled
    }

    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * The icon code is resolved against the given context's resources on every call, then mapped
     * to a drawable resource through IconFont.
     */
    fun loadIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(
            context,
            IconFont.INSTANCE.icons.findIcon(iconResource.get(context.resources))
        )
    }

    companion object {
        const val DEFAULT_PADDING = 8
    }
}
