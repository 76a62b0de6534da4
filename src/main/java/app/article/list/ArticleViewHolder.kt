/*
 * Binds one Article to a list row: title text and typeface, an accessibility description from a
 * string template, a top divider hidden on the first row, and an image loaded by Coil with a
 * themed color placeholder. Taps go to the optional ArticleClickListener along with the holder's
 * current adapter position. bind must run before any tap, since onClick reads the lateinit model.
 */
package app.article.list

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources.AppColors
import app.resources.StringRes2
import app.resources.ViewIds
import com.squareup.phrase.Phrase
import app.ui.AnimatedViewHolder
import app.ui.ViewUtils
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import com.britezo.fonts.Font
import com.britezo.ovia.data.model.Article
import com.britezo.ovia.utils.ThemeAttrUtils

internal open class ArticleViewHolder(
    itemView: View,
    private val listener: ArticleClickListener? = null
) : AnimatedViewHolder(itemView), View.OnClickListener {

    private val imageView = itemView.findViewById<ImageView>(ViewIds.itemIcon)
    private val titleView = itemView.findViewById<TextView>(ViewIds.titleText)
    private val divider = itemView.findViewById<View>(ViewIds.topDivider)
    private val context: Context get() = itemView.context

    private var bold = false
    /**
     * Built once per holder from the theme attribute and reused for every image request this
     * holder makes.
     */
    private val placeholder = ColorDrawable(ThemeAttrUtils.getThemeAttrData(context, AppColors.placeholder))
    private var dividerEnabled = true

    lateinit var model: Article

    /**
     * Generic entry point; any argument that is not an Article throws a ClassCastException.
     */
    override fun bind(o: Any?) {
        bind(o as Article)
    }

    open fun bind(model: Article) {
        itemView.setOnClickListener(this)

        // Show or hide the divider
        ViewUtils.setVisibleOrInvisible(divider, bindingAdapterPosition != 0 && dividerEnabled)

        this.model = model

        var typeface: Font = Font.SEMI_BOLD
        if (bold) {
            typeface = Font.BOLD
        }
        titleView.typeface = typeface.get(context)
        titleView.text = model.text
        // The template's description placeholder is filled with the article text and set on the
        // whole row.
        itemView.contentDescription = Phrase.from(itemView.context, StringRes2.articleContentDescription)
            .put("description", model.text)
            .format()
            .toString()

        val url = model.image
        val loader = Coil.imageLoader(imageView.context)
        // The request draws into imageView, scales the image to fit inside the view, and shows the
        // placeholder until loading ends.
        val cancel = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
            .scale(Scale.FIT)
            .placeholder(placeholder)
            .build()
        loader.enqueue(cancel)
    }

    override fun onClick(v: View) {
        // The position is read at tap time, so it reflects moves since bind and is NO_POSITION
        // (-1) when the row is no longer bound to an adapter item.
        listener?.onArticleClicked(model, bindingAdapterPosition)
    }
}
