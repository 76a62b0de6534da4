/*
 * Renders a SubtitleItem row and reports how much of the row is on screen, so a scroll listener
 * can tell its model when the row is fully visible. bindModel sets the icon, the title, the
 * optional subtitle, the colors and the padding. It also hides and collapses rows that are not
 * dismissible. visibleRatio measures the row's global visible rectangle against its parent's.
 * applyHighlight then calls the model's onFullyVisible when the listener passes the highlight
 * alpha.
 */
package more.adapter

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.icons.IconFont
import app.menu.SubtitleItem
import app.resources.DimenIds
import app.resources.ViewIds
import app.ui.AnimatedViewHolder
import app.visibility.VisibilityAware
import app.visibility.VisibilityListener
import com.britezo.ovia.utils.ThemeAttrUtils

class DefaultItemViewHolder(itemView: View, private val clickListener: MoreItemClickListener)
    : AnimatedViewHolder(itemView), View.OnClickListener, VisibilityAware {

    private lateinit var model: SubtitleItem

    private val icon: ImageView = itemView.findViewById(ViewIds.itemIcon)
    private val titleView: TextView = itemView.findViewById(ViewIds.itemTitle)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.itemSubtitle)
    private val extraView: TextView = itemView.findViewById(ViewIds.itemExtra)

    private var visibilityCallback: VisibilityListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    /**
     * The scroll listener passes its full threshold, 0.9, as alpha when highlighting, so
     * onFullyVisible runs each time scrolling stops with this row more than 90% visible, possibly
     * many times per model.
     */
    override fun applyHighlight(highlight: Boolean, alpha: Float) {
        if (highlight && alpha == 0.9F) {
            model.onFullyVisible()
        }
    }

    private fun getVisibleRect(): Rect {
        val r = Rect()
        itemView.getGlobalVisibleRect(r, Point())
        return r
    }

    /**
     * Returns null while the row is detached, which makes visibleRatio report zero.
     */
    private fun getParentVisibleRect(): Rect? {
        val view = itemView
        if (view.parent == null) {
            return null
        }
        val parentRect = Rect()
        (view.parent as View).getGlobalVisibleRect(parentRect, Point())
        return parentRect
    }

    override fun visibleRatio(): Float {
        val rect = getVisibleRect()
        val parentRect = getParentVisibleRect()
        // intersect narrows parentRect to the overlap, but only rect is used after this test.
        return if (parentRect == null || !parentRect.contains(rect) && !parentRect.intersect(rect)) {
            0f
        } else {
            // Example: a 1080x200 row with 1080x100 showing gives 108000 / 216000 = 0.5.
            val visibleArea = (rect.height() * rect.width()).toFloat()
            val itemArea = (itemView.width * itemView.height).toFloat()
            // A view without a measured size counts as fully visible
            if (itemArea <= 0f) 1f else visibleArea / itemArea
        }
    }

    /**
     * Returns the model's hash code, which the scroll listener only compares against NO_POSITION.
     */
    override fun position(): Int {
        return model.hashCode()
    }

    override fun setVisibilityListener(listener: VisibilityListener) {
        visibilityCallback = listener
    }

    override fun bind(item: Any) {
        bindModel(item as SubtitleItem)
    }

    fun bindModel(model: SubtitleItem) {
        this.model = model
        icon.setImageResource(IconFont.getInstance().icons.findIcon(model.icon))
        titleView.text = model.title

        val context = itemView.context

        val themeTextColorPrimary = ThemeAttrUtils.getThemeAttrData(context, android.R.attr.textColorPrimary)

        // Rows without a badge color use the theme's primary text color. The subtitle falls back
        // the same way below.
        val badgeColor = model.badgeColor?.getColorValue() ?: themeTextColorPrimary
        titleView.setTextColor(badgeColor)

        val horizontalMargin = itemView.resources.getDimensionPixelOffset(DimenIds.horizontalPadding)
        val verticalMargin: Int
        // A null or empty subtitle hides the subtitle view and picks the padding meant for rows
        // without one.
        if (model.subtitle.isNullOrEmpty()) {
            subtitleView.visibility = View.GONE
            verticalMargin = itemView.resources.getDimensionPixelOffset(DimenIds.verticalPaddingWithoutSubtitle)
        } else {
            subtitleView.visibility = View.VISIBLE
            subtitleView.text = model.subtitle
            val badgeTextColor = model.badgeTextColor?.getColorValue() ?: themeTextColorPrimary
            subtitleView.setTextColor(badgeTextColor)
            verticalMargin = itemView.resources.getDimensionPixelOffset(DimenIds.verticalPaddingWithSubtitle)
        }

        extraView.setVisibility(if (model.visible) View.VISIBLE else View.GONE)
        // Non-dismissible rows are made GONE with 0x0 layout params, so they take no space in the
        // list. Dismissible rows are restored to full width, since holders are reused.
        if (model.dismissible) {
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        }
        // Padding goes on last, once the vertical value has been picked from the subtitle branch.
        itemView.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
    }

    override fun onClick(v: View) {
        clickListener.onItemClick(v, model)
    }
}
