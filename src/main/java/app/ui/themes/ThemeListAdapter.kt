package app.ui.themes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.weightchart.resources.LayoutIds
import com.britezo.ovia.ui.fragment.settings.themes.ThemeOptionAdapter

/**
 * An extension of ThemeOptionAdapter
 * that adds the color theme item view
 */
class ThemeListAdapter(data: List<ThemeOption?>) : ThemeOptionAdapter(data) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // View type 6 inflates the color theme layout and gets a ColorThemeViewHolder. Every
            // other type falls back to ThemeOptionAdapter.
            6 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.COLOR_THEME_ITEM, parent, false)
                ColorThemeViewHolder(view, this)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }


    companion object {
        @JvmField
        val VIEW_TYPE = ThemeOptionAdapter.VIEW_TYPE
    }
}
