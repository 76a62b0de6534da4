/*
 * Shows a list of untyped items in a RecyclerView, turning each Article into an ArticleViewHolder
 * that reports taps to the listener given at construction. setItems replaces the whole list and
 * redraws every row, and clearItems empties it.
 */
package app.article.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import com.britezo.ovia.data.model.Article

internal open class ArticleListAdapter(private val listener: ArticleClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<*>? = null

    fun setItems(data: List<*>?) {
        items = data
        notifyDataSetChanged()
    }

    fun clearItems() = setItems(null)

    /**
     * A null list counts as empty, so no rows show before the first setItems.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val item = items?.get(position)
        // Type 0 is the only type onCreateViewHolder builds; any other entry, null included, maps
        // to -1, which makes onCreateViewHolder throw.
        return if (item is Article) 0 else -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.let {
            val item = it[position]
            if (item != null) {
                if (holder is ArticleViewHolder) {
                    holder.bind(item as Article)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ArticleViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.articleListItem, parent, false),
                listener
            )
            else -> throw Exception("View type $viewType not supported")
        }
    }
}
