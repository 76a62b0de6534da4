/*
 * Lays out a cell's children in a vertical, centred column and can draw a background image fetched
 * from the URL in a child titled "backgroundImage". Each bind cancels any earlier image request
 * and clears the background before the base bind runs, then starts a new request whose image is
 * cropped and applied. Child views get zero margins, except colour items.
 */
package ui.cells

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import analytics.ActorListener
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.ColorItem
import app.layout.elements.ItemModel
import app.layout.elements.SizedElement
import app.viewholder.AdapterFactoryBase
import app.viewholder.ContainerViewHolder
import coil.request.ImageRequest
import coil.request.Disposable
import com.britezo.ovia.domain.model.OviaActor
import androidx.core.graphics.drawable.toBitmap
import coil.target.Target
import coil.Coil

class ColumnCell(parent: ViewGroup, childTypes: List<Int>?, actorListener: ActorListener?)
    : ContainerViewHolder(parent, childTypes, actorListener) {

    /**
     * Pending image load for the current bind, kept so the next bind can cancel it.
     */
    private var backgroundRequest: Disposable? = null

    init {
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER
    }

    override fun bindActor(view: View, actor: OviaActor?, model: ItemModel) {
        // Cleared before the base bind, which may set the model's own background colour.
        backgroundRequest?.dispose()
        backgroundRequest = null
        container.setBackground(null)
        super.bindActor(view, actor, model)
        val backgroundUrl = ((model as CellItem).children.find {
            (it as BaseItem).title == "backgroundImage"
        } as? SizedElement)
                ?.heading ?: ""
        if (backgroundUrl.isNotEmpty()) {
            val request = ImageRequest.Builder(view.context)
                    .data(backgroundUrl)
                    .target(object : Target {
                        override fun onStart(drawable: Drawable?) {}
                        override fun onSuccess(drawable: Drawable) {
                            // Use only the top 60% of the image as the background
                            val bitmap = drawable.toBitmap()
                            // Full width, top 60% of the height: a 400×1000 bitmap becomes
                            // 400×600.
                            val tBitmap = Bitmap.createBitmap(bitmap,/*x*/ 0, 0,  bitmap.width,  (bitmap.height * 0.6).toInt())
                            val drawable = BitmapDrawable(view.context.resources, tBitmap)
                            drawable.gravity = Gravity.FILL
                            container.setBackground(drawable)
                        }

                        override fun onError(drawable: Drawable?) {}
                    })
                    .build()
            backgroundRequest = Coil.imageLoader(view.context).enqueue(request)
        }
    }

    override fun createChildFactory(): AdapterFactoryBase {
        return CellViewHolderFactory(actorListener)
    }

    override fun applyPadding() {
        // Only bottom padding is applied; the other three sides are zero.
        container.setPadding(0, 0, 0, itemPadding)
    }

    override fun applyChildLayout(childView: View, childData: BaseItem, index: Int) {
        if (childData !is ColorItem) {
            // Assumes the child sits in a LinearLayout; colour items keep whatever margins they
            // already have.
            val layoutParams = (childView.layoutParams as LinearLayout.LayoutParams)
            layoutParams.setMargins(0, 0, 0, 0)
            childView.layoutParams = layoutParams
        }
    }

}
