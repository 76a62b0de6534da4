/*
 * View holder with no binding logic, for rows whose layout needs no data.
 */
package ralrimex.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
