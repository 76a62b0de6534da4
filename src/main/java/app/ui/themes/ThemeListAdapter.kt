package app.ui.themes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings.views.TypedItem
import app.weightchart.resources.LayoutIds
import com.britezo.ovia.ui.fragment.settings.themes.ThemeOptionAdapter

/**
 * An extension of ThemeOptionAdapter
 * that adds the color theme item view
 */
class ThemeListAdapter(data: List<TypedItem>) : ThemeOptionAdapter(data.toMutableList()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 6 inflates the color theme layout and gets a ColorThemeViewHolder. Every
            // other type falls back to ThemeOptionAdapter.
            VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.COLOR_THEME_ITEM, parent, false)
                ColorThemeViewHolder(view, this)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }


    companion object {
        /**
         * The view type of the color theme rows (ColorThemeItem.getType()).
         */
        const val VIEW_TYPE = 6
    }
}
